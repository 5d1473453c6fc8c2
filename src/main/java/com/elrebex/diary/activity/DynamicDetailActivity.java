/*
 * Shows one dynamic, chosen by the id in the EXTRA_DYNAMIC_ID extra, as a three-column list of the
 * presenter's items (user, photos, comments), with a bottom bar of comment and like badges and
 * share, report and delete actions. DynamicDetailPresenter holds the item list and does the
 * loading. It calls back through the view interfaces implemented here (showAttr, showPageInfo,
 * onItemUpdated, onItemClick), and those callbacks update the adapter and badges.
 * MaterialRecyclerView drives paging by calling onProgress, and each change to the comments ends
 * in updateFooter so the footer matches the empty or last-page state. On back, a changed like
 * state is returned to the caller.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.DynamicDetailListAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.DiaryAttrView;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.model.DynamicDetailPhotoModel;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.presenter.DynamicDetailPresenter;
import com.elrebex.diary.presenter.ScrollToggleHelper;
import com.elrebex.diary.presenter.SharePresenter;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.FooterLoadingView;
import com.elrebex.diary.ui.dialog.ReportDialog;
import com.elrebex.diary.ui.dialog.shareboard.DynamicShareBoard;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ShareUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.UserInfo;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailActivity extends BaseActivity implements DiaryAttrView, ProgressListener,
        ModelListAdapter.OnItemEventListener, ProgressDialogView
{
    @BindView(R.id.rv_dynamic_detail)
    MaterialRecyclerView mRvDynamicDetail;
    @BindView(R.id.btm_tool_bar)
    View mBottomToolBar;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.btn_comment)
    BadgeImageView mIvComment;
    @BindView(R.id.btn_like)
    BadgeImageView mIvLike;
    @BindView(R.id.container)
    View mContainer;

    /**
     * Id of the dynamic shown. A missing extra reads as 0, and initViews then finishes the
     * activity.
     */
    private long dynamicId;
    private DynamicDetailPresenter presenter;
    private DynamicDetailListAdapter adapter;
    private SharePresenter sharePresenter;

    /**
     * Footer used while comments exist. updateFooter marks it done on the last page.
     */
    private FooterLoadingView loadingFooterView;
    /**
     * Inflated once in updateFooter and reused, so the item decoration and onItemEventNotify can
     * recognise it by identity.
     */
    private View emptyFooterView;

    /**
     * Like state last reported by showAttr. onBackPressed compares it with the like button's
     * selection to decide whether to return a result.
     */
    private boolean liked;

    @Override
    public void initViews()
    {
        super.initViews();
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // the content view.
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);

        //获取动态id
        Intent intent = getIntent();
        dynamicId = intent.getLongExtra("EXTRA_DYNAMIC_ID", 0);
        // With no valid id nothing else is created, which is why onDestroy checks both presenters
        // for null.
        if(dynamicId == 0)
        {
            ToastUtil.showShortToast("参数错误");
            finish();
            return;
        }

        //分享请求管理
        sharePresenter = new SharePresenter(this, this);
        //初始化列表数据
        presenter = new DynamicDetailPresenter(this, dynamicId);
        // The adapter is built over the presenter's item list. Later code edits the list returned
        // by presenter.getItems() and then notifies this adapter.
        adapter = new DynamicDetailListAdapter(presenter.getItems());
        adapter.setItemEventListener(this);
        //初始化列表View
        mRvDynamicDetail.setLayoutManager(new GridLayoutManager(this, 3));
        mRvDynamicDetail.setAdapter(adapter);
        //添加分页监听
        mRvDynamicDetail.setMaterialPageApiListener(this);
        new ScrollToggleHelper().attach(mBottomToolBar, mTitleBar, mRvDynamicDetail);
        initItemDecoration();
    }

    /**
     * Compares the window height minus the status bar with the visible display frame. For example,
     * a 1920 px decor view with a 60 px status bar gives 1860, and a visible frame of 1100 px
     * returns true.
     */
    private boolean isKeyboardShowing()
    {
        // 获取当前屏幕内容的高度
        Rect r = new Rect();
        View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = decorView.getHeight() - DensityUtil.getStatusBarHeight();
        // 可见区域高度小于去掉状态栏后的窗口高度，说明底部有遮挡
        return screenHeight > r.height();
    }

    /**
     * Returns the navigation bar height when isKeyboardShowing is true and 0 otherwise.
     * onItemEventNotify passes the value to the presenter as the keyboard offset.
     */
    private int getKeyboardHeight()
    {
        if(isKeyboardShowing())
        {
            return DensityUtil.getNavigationBarHeight(this);
        }
        else
        {
            return 0;
        }
    }

    private void initItemDecoration()
    {
        mRvDynamicDetail.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // The position is -1 for a view the adapter no longer tracks. That case skips the
                // model lookup below but still gets the footer check.
                int position = parent.getChildAdapterPosition(view);

                int top = 0;
                // Only the first item gets the comment_margin gap above it.
                if(position == 0)
                {
                    top = DynamicDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.comment_margin);
                }

                // 页脚底部留出工具条的高度
                int bottom = 0;
                // The footer is found as the first child of the item view: either any
                // FooterLoadingView or the inflated empty view. It gets bottom space equal to the
                // tool bar height, which keeps it clear of the bottom bar.
                if(view instanceof ViewGroup)
                {
                    View childAt = ((ViewGroup) view).getChildAt(0);
                    if(childAt != null && (childAt instanceof FooterLoadingView || childAt == emptyFooterView))
                    {
                        bottom = DynamicDetailActivity.this.mBottomToolBar.getHeight();
                    }
                }

                outRect.set(0, top, 0, bottom);

                List<IModel> modelList = presenter.getItems();
                // Positions outside the presenter's list keep the offsets set above.
                if(position < 0 || position >= modelList.size())
                {
                    return;
                }

                IModel model = modelList.get(position);
                // Photos get 3 dp on every side, replacing the top and bottom values. The user
                // item keeps those values but takes a 15 dp top.
                if(model instanceof DynamicDetailPhotoModel)
                {
                    int spacing = DensityUtil.dpToPx(3.0F);
                    outRect.set(spacing, spacing, spacing, spacing);
                }
                else if(model instanceof UserInfo)
                {
                    outRect.top = DensityUtil.dpToPx(15.0F);
                }
            }
        });
    }

    @Override
    public View getHeaderView()
    {
        return mContainer;
    }

    /**
     * Each page request from MaterialRecyclerView loads the matching offset and limit of comments
     * for this dynamic.
     */
    @Override
    public void onProgress(int offset, int limit)
    {
        // 加载评论
        presenter.loadComments(dynamicId, offset, limit);
    }

    @Override
    public void showError(int position)
    {
        mRvDynamicDetail.finishPage(position);
    }

    @Override
    public void setAttrLoading(boolean collect)
    {
        // Applies a like change at once by selecting or clearing the button and moving the badge
        // by one. A badge of 5 becomes 6 when collect is true and 4 when it is false.
        mIvLike.setSelected(collect);
        int number = mIvLike.getBadgeNumber();
        number += collect ? 1 : -1;
        mIvLike.setBadgeNumber(number);
    }

    @Override
    public void showAttr(DiaryAttrModel diaryAttrModel)
    {
        // Takes the badges and like state from the loaded attributes and resets liked, so a later
        // back press reports only changes made after this point.
        mIvComment.setBadgeNumber(diaryAttrModel.getDiscussNum());
        mIvLike.setBadgeNumber(diaryAttrModel.getLikeNum());
        mIvLike.setSelected(diaryAttrModel.isLike());
        liked = diaryAttrModel.isLike();
        // 刷新关注状态
        UserInfo userInfo = presenter.getUser();
        int index = presenter.findUserIndex();
        // The follow flag is written into the user item and only that row is redrawn. Nothing
        // happens when the presenter has no user or cannot find its index.
        if(userInfo != null && index >= 0)
        {
            userInfo.setFollowStatus(diaryAttrModel.isFollow() ? 1 : 0);
            adapter.notifyItemChanged(index);
        }
    }

    @OnClick(R.id.btn_comment)
    void clickComment()
    {
        DynamicModel dynamicModel = presenter.getDynamic();
        // Does nothing until the presenter holds the dynamic.
        if(dynamicModel == null)
        {
            return;
        }
        presenter.showInputWindow(dynamicModel, false);
    }

    @OnClick(R.id.btn_like)
    void clickLike()
    {
        // Only asks the presenter; the button and badge are not touched in this method.
        presenter.loadCollectStatus();
    }

    @OnClick(R.id.btn_share)
    void clickShare()
    {
        final ShareBoard shareBoard = new DynamicShareBoard(this, presenter.getDynamic());
        shareBoard.setListener(new ShareBoard.ShareBoardListener()
        {
            @Override
            public void onItemSelected(ShareBoardItemModel shareBoardItemModel)
            {
                // The dynamic is read again when an item is chosen, so the action uses the
                // presenter's current value.
                DynamicModel dynamicModel = presenter.getDynamic();
                if(dynamicModel == null)
                {
                    return;
                }

                // Share targets get the dynamic's share URL, its first image URL (empty when there
                // are none), its topic name and a title built from the current user's name. Every
                // other item is a local action chosen by type below.
                if(shareBoardItemModel.isShareItem())
                {
                    String url = "";
                    if(dynamicModel.getUrlStringList().size() > 0)
                    {
                        url = dynamicModel.getUrlStringList().get(0);
                    }
                    String topicName = dynamicModel.topicName;
                    String detailTitle = String.format("来自%s的分享", UserManager.getInstance().getUserInfo().getName());
                    sharePresenter.shareWebPageByType(shareBoardItemModel.type, dynamicModel.shareUrl, url, topicName, detailTitle);
                    return;
                }

                switch(shareBoardItemModel.type)
                {
                    case ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK:
                        ShareUtils.copyToClipboard(DynamicDetailActivity.this, dynamicModel.shareUrl, true);
                        break;
                    case ShareBoardItemModel.TYPE_FUNCTION_REPORT:
                        showReportDialog();
                        break;
                    case ShareBoardItemModel.TYPE_FUNCTION_DELETE:
                        presenter.deleteDynamic();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
        shareBoard.show();
    }

    @OnClick(R.id.btn_back)
    void clickBack()
    {
        onBackPressed();
    }

    @Override
    public void onItemUpdated(String commentJson, IModel commentModel)
    {
        // New top-level comments are inserted at the index returned by presenter.getMode().
        int addCommentIndex = presenter.getMode();
        try
        {
            JSONObject jsonObject = new JSONObject(commentJson);
            // The posted item is read from the data field. A JSONException is only printed, and
            // nothing is updated.
            commentJson = jsonObject.getString("data");
            // A CommentModel target means a reply. The reply goes to the head of that comment's
            // reply list, which is created if null, and the reply count rises by one. The whole
            // list is redrawn because the row position is not known here.
            if(commentModel instanceof CommentModel)
            {
                // 追加回复
                ReplyCommentModel replyCommentModel = new Gson().fromJson(commentJson, ReplyCommentModel.class);
                List<ReplyCommentModel> replyCommentModels = ((CommentModel)commentModel).getReplyList();
                if(replyCommentModels == null)
                {
                    replyCommentModels = new ArrayList<>();
                    ((CommentModel)commentModel).setReplyList(replyCommentModels);
                }

                // 更新评论回复数量
                ((CommentModel)commentModel).setReplyNum(((CommentModel)commentModel).getReplyNum() + 1);
                replyCommentModels.add(0, replyCommentModel);

                adapter.notifyDataSetChanged();
            }
            else if(commentModel instanceof DynamicModel)
            {
                // 添加评论
                CommentModel newCommentModel = new Gson().fromJson(commentJson, CommentModel.class);
                // A DynamicModel target means a new comment. It is inserted into the presenter's
                // list, the adapter is told of the insertion, the comment badge rises by one, and
                // the footer is rebuilt, which swaps the empty view for the loading footer on the
                // first comment.
                presenter.getItems().add(addCommentIndex, newCommentModel);
                adapter.notifyItemInserted(addCommentIndex);
                mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() + 1);
                // 更新EmptyView
                updateFooter();
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showPageInfo(int i, int startPosition, int itemCount, boolean lastPage)
    {
        // Announces the inserted range first, then tells the list whether this was the last page,
        // then rebuilds the footer from the presenter's state.
        adapter.notifyItemRangeInserted(startPosition, itemCount);
        mRvDynamicDetail.finishPageWithLastFlag(i, lastPage);
        // 刷新EmptyView
        updateFooter();
    }

    @Override
    public void onItemClick(IModel model, int index)
    {
        // Runs after an item is removed. The comment badge drops by the comment plus its replies,
        // so a badge of 10 with a removed comment carrying 3 replies becomes 6.
        adapter.notifyItemRemoved(index);
        if(model instanceof CommentModel)
        {
            mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() - 1 - ((CommentModel)model).getReplyNum());
        }
        updateFooter();
    }

    @Override
    public void onAttrSaved()
    {
        // Redraws the list and reloads the first comment page and the attributes. 300 ms later it
        // runs the comment and/or share action if the starting intent asked for them through
        // EXTRA_ACTION_COMMENT or EXTRA_ACTION_SHARE.
        adapter.notifyDataSetChanged();
        mRvDynamicDetail.refreshFirstPage();
        presenter.loadDiaryAttr();

        mRvDynamicDetail.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(getIntent().getBooleanExtra("EXTRA_ACTION_COMMENT", false))
                {
                    clickComment();
                }
                if(getIntent().getBooleanExtra("EXTRA_ACTION_SHARE", false))
                {
                    clickShare();
                }
            }
        }, 300);
    }

    public void showReportDialog()
    {
        DynamicModel dynamicModel = presenter.getDynamic();
        if(dynamicModel == null)
        {
            return;
        }

        ReportDialog dialog = new ReportDialog(this);
        dialog.setListener(new ReportDialog.OnReportListener()
        {
            @Override
            public void onReport(IModel model, int reportType, String otherType)
            {
                // Only the report type reaches the presenter; the model and other-type text from
                // the dialog are not used.
                presenter.report(reportType);
            }
        });
        dialog.showWithModel(dynamicModel);
    }

    private void updateFooter()
    {
        // Uses the empty view when there are no comments, otherwise the loading footer set to done
        // on the last page. Each footer is created once and reused.
        if(presenter.isCommentsEmpty())
        {
            if(null == emptyFooterView)
            {
                emptyFooterView = LayoutInflater.from(this).inflate(R.layout.cursor_comment_empty_view, mRvDynamicDetail, false);
            }
            adapter.setFooterView(emptyFooterView);
        }
        else
        {
            if(null == loadingFooterView)
            {
                loadingFooterView = new FooterLoadingView(this);
            }
            final boolean lastPage = presenter.isLastPage();
            loadingFooterView.setLoadDone(lastPage);
            adapter.setFooterView(loadingFooterView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so share callbacks started from this screen
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading(String message)
    {
        showMessageDialog(message);
    }

    @Override
    public void hideLoading()
    {
        dismissMessageDialog();
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public void onBackPressed()
    {
        // A result is set only when the like state differs from the one last loaded.
        // EXTRA_LIKE_STATUS is 1 for liked and -1 for unliked, and it is sent with the id.
        if(mIvLike.isSelected() != liked)
        {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DYNAMIC_ID", dynamicId);
            intent.putExtra("EXTRA_LIKE_STATUS", mIvLike.isSelected() ? 1 : -1);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null checks cover the early finish in initViews, where neither presenter is created.
        if(sharePresenter != null)
        {
            sharePresenter.clearSubscriptions();
        }
        if(presenter != null)
        {
            presenter.clearSubscriptions();
        }
    }

    @Override
    public void onItemEventNotify(String action, View v, IModel model, int position)
    {
        if(model instanceof CommentModel)
        {
            if("click".equals(action))
            {
                // For a comment click, this measures the distance from the row's bottom view to
                // the bottom of the visible list. An extent of 1800 px, a row at y 600, a 120 px
                // bottom view and a 40 px margin give 1040. Both offsets are stored before the
                // menu opens, and the menu is told whether the current user is
                // presenter.getUser().
                View bottomView = v.findViewById(R.id.topic_bottom_view);
                int offset = getResources().getDimensionPixelSize(R.dimen.margin_large);
                int scrollDistance = (int)(mRvDynamicDetail.computeVerticalScrollExtent() - v.getY() - bottomView.getHeight() - offset);
                presenter.setKeyboardOffset(getKeyboardHeight());
                presenter.setScrollOffset(scrollDistance);
                presenter.showMoreMenu(model, UserManager.getInstance().isCurrentUser(presenter.getUser()));
            }
            else if("all_reply_click".equals(action))
            {
                // Opens the comment's full replies with the comment, a dynamic type and the
                // ownership flag, under request code 1019.
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_MODEL", (CommentModel)model);
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "dynamic");
                intent.putExtra("EXTRA_CONTENT_OWNER", UserManager.getInstance().isCurrentUser(presenter.getUser()));
                startActivityForResult(intent, 1019);
            }
        }
        else if(model instanceof UserInfo)
        {
            if(TextUtils.equals("click", action))
            {
                // A tap on the user row opens that user's home page.
                Intent userHomeIntent = new Intent(this, UserHomeActivity.class);
                userHomeIntent.putExtra("EXTRA_USER_ID", ((UserInfo) model).getId());
                startActivity(userHomeIntent);
            }
        }
        else if(TextUtils.equals("footer_click", action) && v == emptyFooterView)
        {
            // Only the empty footer, matched by identity, opens comment input on a footer click.
            clickComment();
        }
    }
}
