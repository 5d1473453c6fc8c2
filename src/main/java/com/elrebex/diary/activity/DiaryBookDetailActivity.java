/*
 * Shows a diary book's detail page: title, like and comment counters with badges, and a paged list
 * of items that ends in a footer. The book comes from the launching intent either as a full model,
 * used at once, or as an id. In the id case, DiaryBookDetailPresenter loads the book and returns
 * it through showDiaryBook. Only once the model is known does initPresenters set up the list and
 * the scroll toggle between title bar and bottom tool bar. The adapter shares the presenter's item
 * list, which grows through onProgress and showPageInfo and changes as comments are added or
 * removed; DiaryBookRecommendPresenter handles the more-menu actions.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.DiaryBookView2;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.presenter.DiaryBookDetailPresenter;
import com.elrebex.diary.presenter.DiaryBookRecommendPresenter;
import com.elrebex.diary.presenter.ScrollToggleHelper;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.FooterLoadingView;
import com.elrebex.diary.ui.dialog.shareboard.DiaryBookShareBoard;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryBookDetailActivity extends BaseActivity implements DiaryBookView2, ProgressDialogView, ProgressListener, ModelListAdapter.OnItemEventListener {
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.rv_diary_book_detail)
    MaterialRecyclerView mRvDiaryBookDetail;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_like)
    BadgeImageView mIvLike;
    @BindView(R.id.iv_comment)
    BadgeImageView mIvComment;
    @BindView(R.id.bottom_tool_bar)
    View mBottomToolBar;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.container)
    View mContainer;

    /**
     * Book id from the intent. A value of 0 means none was supplied, which initViews treats as an
     * argument error.
     */
    private long diaryBookId;
    /**
     * Null until a model arrives from the intent or from showDiaryBook. The open and play handlers
     * return early while it is null.
     */
    private DiaryBookModel diaryBookModel;

    /**
     * Created in initViews before parseIntent, so it exists for every later callback. Its item
     * list is the one the adapter displays.
     */
    private DiaryBookDetailPresenter diaryBookPresenter;

    private HeaderFooterSelectableAdapter diaryBookAdapter;
    /**
     * Created lazily and reused as the footer while not all items are loaded.
     */
    private FooterLoadingView footerLoadingView;
    /**
     * Inflated once and reused. onItemEventNotify compares the clicked view with this exact
     * instance to detect a footer click.
     */
    private View footerView;
    private DiaryBookRecommendPresenter detailPresenter;

    /**
     * A serialized model takes priority. The id extra is read only when no model is present, and
     * it defaults to 0 when absent.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        diaryBookModel = (DiaryBookModel) intent.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        if (diaryBookModel != null) {
            diaryBookId = diaryBookModel.getDiaryBookId();
        } else {
            diaryBookId = intent.getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
        }
    }

    private void showTitle() {
        mTvTitle.setText(diaryBookModel.getDiaryBookTitle());
    }

    /**
     * The adapter is built on the presenter's own item list, so items added to that list appear
     * once the adapter is notified. The adapter must exist before refreshFooter, which sets its
     * footer. refreshFirstPage comes last so the first page loads into a fully wired list.
     */
    private void setupRecyclerView() {
        diaryBookAdapter = new HeaderFooterSelectableAdapter(diaryBookPresenter.getItems());
        diaryBookAdapter.setItemEventListener(this);
        mRvDiaryBookDetail.setAdapter(diaryBookAdapter);
        mRvDiaryBookDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvDiaryBookDetail.setMaterialPageApiListener(this);
        refreshFooter();
        setupItemDecoration();
        mRvDiaryBookDetail.refreshFirstPage();
    }

    private void setupItemDecoration() {
        mRvDiaryBookDetail.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item is pushed down by the header height so it starts below the
                // header. The last item gets 47dp at the bottom, leaving room above the bottom
                // tool bar. With a single item, both offsets apply.
                int position = parent.getChildAdapterPosition(view);

                int top = 0;
                int bottom = 0;
                if (position == 0) {
                    top = getResources().getDimensionPixelSize(R.dimen.material_detail_header_height);
                }
                if (position == state.getItemCount() - 1) {
                    bottom = DensityUtil.dp2px(47.0F);
                }
                outRect.set(0, top, 0, bottom);
            }
        });
    }

    /**
     * Requires diaryBookModel to be set, because showTitle reads it. setDiaryBook must run before
     * setupRecyclerView so the adapter sees the book's items.
     */
    private void initPresenters() {
        showTitle();
        diaryBookPresenter.setDiaryBook(diaryBookModel);
        detailPresenter = new DiaryBookRecommendPresenter(this, this);
        setupRecyclerView();

        ScrollToggleHelper toggleHelper = new ScrollToggleHelper();
        toggleHelper.attach(mBottomToolBar, mTitleBar, mRvDiaryBookDetail);
    }

    /**
     * Treats the window as having a navigation bar when the decor height exceeds the screen height.
     */
    private boolean hasNavigationBar() {
        Rect rect = new Rect();
        final View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getHeight();
        return (screenHeight - DensityUtil.getScreenHeight()) > 0;
    }

    /**
     * Serves as the keyboard offset for the comment menu. Returns 0 when hasNavigationBar finds
     * the decor no taller than the screen.
     */
    private int getNavigationBarHeight() {
        if (hasNavigationBar()) {
            return DensityUtil.getNavigationBarHeight(this);
        }
        return 0;
    }

    /**
     * Picks the footer from the presenter's load state: the inflated footer view once all items
     * are loaded, otherwise the loading view, whose state follows whether the last page was
     * reached. It is called after each change to the list so the footer matches the new state.
     */
    private void refreshFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.relayout_material_footer, mRvDiaryBookDetail, false);
        }
        diaryBookAdapter.setFooterView(footerView);

        if (diaryBookPresenter.isAllLoaded()) {
            if (footerView == null) {
                footerView = LayoutInflater.from(this).inflate(R.layout.relayout_material_footer, mRvDiaryBookDetail, false);
            }
            diaryBookAdapter.setFooterView(footerView);
        } else {
            if (footerLoadingView == null) {
                footerLoadingView = new FooterLoadingView(this);
            }
            boolean lastPage = diaryBookPresenter.isLastPage();
            // setLoadDone receives lastPage, so it shows a loading state while more pages remain.
            footerLoadingView.setLoadDone(lastPage);
            diaryBookAdapter.setFooterView(footerLoadingView);
        }
    }

    @Override
    public void showDiaryBook(DiaryBookModel diaryBookModel) {
        if (diaryBookModel != null) {
            this.diaryBookModel = diaryBookModel;
            initPresenters();
            //获取状态
            diaryBookPresenter.loadDiaryAttr();
        } else {
            ToastUtil.show("获取数据失败");
            finish();
        }
    }

    @Override
    public void showPageInfo(int requestType, int startPosition, int count, boolean lastPage) {
        diaryBookAdapter.notifyItemRangeInserted(startPosition, count);
        mRvDiaryBookDetail.restorePage(requestType, lastPage);
        refreshFooter();
    }

    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    @Override
    public void onProgress(final int offset, final int limit) {
        diaryBookPresenter.loadComments(diaryBookModel.getDiaryBookId(), offset, limit);
    }

    @Override
    public void onItemUpdated(String action, IModel model) {
        int selectedPosition = diaryBookPresenter.getMode();

        try {
            // action must be a JSON object with a string "data" field. If parsing fails or the
            // field is absent, the JSONException is caught below before any model or view has
            // changed.
            JSONObject obj = new JSONObject(action);
            String data = obj.getString("data");

            // A reply to an existing comment is prepended to that comment's reply list, which is
            // created if absent, and the comment's reply count rises by one.
            if (model instanceof CommentModel) {
                ReplyCommentModel replyCommentModel = new Gson().fromJson(data, ReplyCommentModel.class);
                List<ReplyCommentModel> replyList = ((CommentModel) model).getReplyList();
                if (replyList == null) {
                    replyList = new ArrayList<>();
                    ((CommentModel) model).setReplyList(replyList);
                }
                ((CommentModel) model).setReplyNum(((CommentModel) model).getReplyNum() + 1);
                replyList.add(0, replyCommentModel);

                // The whole list is redrawn because the changed comment's adapter position is not
                // known here.
                diaryBookAdapter.notifyDataSetChanged();
            } else if (model instanceof DiaryBookModel) {
                // A new top-level comment is inserted into the shared item list at the position
                // taken from getMode. The comment badge grows by one, for example from 4 to 5.
                Gson gson = new Gson();
                CommentModel commentModel = gson.fromJson(data, CommentModel.class);
                List<IModel> items = diaryBookPresenter.getItems();
                items.add(selectedPosition, commentModel);
                diaryBookAdapter.notifyItemInserted(selectedPosition);
                mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() + 1);

                refreshFooter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(int requestType) {
        mRvDiaryBookDetail.finishPage(requestType);
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_diary_book_detail);
        ButterKnife.bind(this);
        diaryBookPresenter = new DiaryBookDetailPresenter(this);

        parseIntent();

        if (diaryBookModel != null) {
            initPresenters();
        } else if (diaryBookId != 0) {
            diaryBookPresenter.loadDiaryBook(diaryBookId);
        } else {
            ToastUtil.show("参数错误");
            finish();
        }
    }

    @Override
    public View getHeaderView() {
        return mContainer;
    }

    @Override
    public void setLoading(boolean loading) {
        if (mIvLike.isSelected() == loading) {
            return;
        }

        mIvLike.setSelected(loading);
        int badgeCount = mIvLike.getBadgeNumber();
        mIvLike.setBadgeNumber(loading ? badgeCount + 1 : badgeCount - 1);
    }

    @Override
    public void onItemClick(IModel model, int position) {
        diaryBookAdapter.notifyItemRemoved(position);
        if (model instanceof CommentModel) {
            int badgeNumber = mIvComment.getBadgeNumber() - 1 - ((CommentModel) model).getReplyNum();
            mIvComment.setBadgeNumber(badgeNumber);
        }
        //更新留言显示
        refreshFooter();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.iv_comment)
    void clickComment() {
        if (UserManager.getInstance().isLoggedIn()) {
            diaryBookPresenter.showInput(diaryBookModel);
        } else {
            //登录
            IntentNavigator.startUserActivity(this, false);
        }
    }

    @OnClick(R.id.iv_like)
    void clickLike() {
        diaryBookPresenter.playBounceAnimation(mIvLike);
        diaryBookPresenter.checkCollected();
    }

    @OnClick(R.id.iv_more)
    void clickMore() {
        ShareBoard shareBoard = new DiaryBookShareBoard(this, diaryBookModel);
        shareBoard.setListener(new ShareBoard.ShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel item) {
                if (item.isShareItem()) {
                    detailPresenter.shareDiaryBookByType(item.type, diaryBookModel);
                } else {
                    switch (item.type) {
                        case ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK:
                            detailPresenter.copyDiaryBookLink(diaryBookModel);
                            break;
                        case ShareBoardItemModel.TYPE_FUNCTION_PUBLISH:
                            detailPresenter.submitRecommend(diaryBookModel);
                            break;
                        case ShareBoardItemModel.TYPE_FUNCTION_PRINT: {
                            IntentNavigator.startDiaryBookWebView(DiaryBookDetailActivity.this, diaryBookId);
                            break;
                        }
                        case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_PUBLISH:
                            detailPresenter.removeRecommend(diaryBookModel);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        shareBoard.show();
    }

    @OnClick(R.id.iv_open)
    void clickOpen() {
        if (diaryBookModel == null) {
            return;
        }

        Intent intent;
        if (UserManager.getInstance().isCurrentUser(diaryBookModel.getUser())) {
            intent = new Intent(this, DiaryBookActivity.class);
        } else {
            intent = new Intent(this, OthersDiaryBookActivity.class);
            ArrayList<DiaryBookModel> diaryBookList = new ArrayList<>();
            diaryBookList.add(diaryBookModel);
            intent.putExtra("EXTRA_DIARY_BOOK_LIST", diaryBookList);
        }
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookModel);
        startActivity(intent);
    }

    @OnClick(R.id.iv_play)
    void clickPlay() {
        if (diaryBookModel == null) {
            return;
        }
        IntentNavigator.startDiaryBookWeb(this, diaryBookModel);
    }

    @Override
    public void showDiaryAttr(DiaryAttrModel diaryAttrModel) {
        mIvLike.setSelected(diaryAttrModel.isLike());
        mIvLike.setBadgeNumber(diaryAttrModel.getLikeNum());

        mIvComment.setBadgeNumber(diaryAttrModel.getDiscussNum());

        // 刷新关注状态
        List<IModel> list = diaryBookPresenter.getItems();
        for (int i = 0; i < list.size(); ++i) {
            IModel model = list.get(i);
            if (model instanceof UserInfo) {
                ((UserInfo) model).setFollowStatus(diaryAttrModel.isFollow() ? 1 : 0);
                diaryBookAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019) {
            if (resultCode == RESULT_OK && data != null) {
                CommentModel commentModel = (CommentModel) data.getSerializableExtra("EXTRA_COMMENT_MODEL");
                int selectedPosition = -1;
                if (commentModel != null) {
                    selectedPosition = diaryBookPresenter.indexOfComment(commentModel.getDiscussId());
                }
                CommentModel targetModel = null;
                IModel model;
                if (selectedPosition >= 0 && selectedPosition < diaryBookPresenter.getItems().size()) {
                    model = diaryBookPresenter.getItems().get(selectedPosition);
                    if (model instanceof CommentModel) {
                        targetModel = (CommentModel) model;
                    }
                }
                if (targetModel != null) {
                    targetModel.setReplyNum(commentModel.getReplyNum());
                    targetModel.setReplyList(commentModel.getReplyList());
                    diaryBookAdapter.notifyItemChanged(selectedPosition);
                }
            }
        }

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        diaryBookPresenter.clearSubscriptions();
    }

    @Override
    public void onItemEventNotify(String action, View view, IModel model, int position) {
        if (model instanceof CommentModel) {
            if ("click".equals(action)) {
                View ivReply = view.findViewById(R.id.iv_reply);
                int padding = getResources().getDimensionPixelSize(R.dimen.list_padding);
                // Space left below the reply icon: visible list height minus the row's top, the
                // icon height and the list padding. For example, 1800 - 1200 - 60 - 40 = 500
                // pixels. The presenter gets this value together with the navigation bar height as
                // keyboard offset.
                int y = (int) (mRvDiaryBookDetail.computeVerticalScrollExtent() - view.getY() - ivReply.getHeight() - padding);

                diaryBookPresenter.setKeyboardOffset(getNavigationBarHeight());
                diaryBookPresenter.setScrollOffset(y);

                diaryBookPresenter.showMoreMenu(model, UserManager.getInstance().isCurrentUser(diaryBookModel.getUser()));
            } else if ("all_reply_click".equals(action)) {
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("EXTRA_CONTENT_OWNER", UserManager.getInstance().isCurrentUser(diaryBookModel.getUser()));
                intent.putExtra("EXTRA_COMMENT_MODEL", model);
                startActivityForResult(intent, 1019);
            }
        } else if (model instanceof UserInfo) {
            IntentNavigator.startUserHomeWithInfo(this, (UserInfo) model);
        } else if (TextUtils.equals("footer_click", action) && view == footerView) {
            clickComment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        diaryBookPresenter.loadDiaryAttr();
    }

    @Override
    public void showLoading(String msg) {
        showMessageDialog(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
