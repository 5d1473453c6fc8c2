/*
 * Shows one diary and its comments in a single RecyclerView whose adapter reads the
 * DiaryDetailPresenter's item list directly. Every change the presenter or this activity makes to
 * that list must therefore be followed by the matching adapter notify call. The diary comes either
 * whole in the intent or by id, and it becomes current only in showDiary, which rebuilds the list,
 * asks for the counters and restarts paging. Comment pages are requested in onProgress and
 * reported back through showPageInfo or showError. The bottom bar, the share board and the comment
 * thread screen all act on the diaryModel field that showDiary sets.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.DiaryEditView;
import com.elrebex.diary.callback.DiaryVisibilityView;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.presenter.DiaryActionPresenter;
import com.elrebex.diary.presenter.DiaryDetailPresenter;
import com.elrebex.diary.presenter.SharePresenter;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.dialog.shareboard.DefaultShareBoard;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.UserInfo;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Native diary detail: the diary's pictures, its author, tags and comments in one list, with a
 * bottom bar for like, collect, comment and use. The diary comes as EXTRA_DIARY_DETAIL_MODEL or is
 * loaded by EXTRA_DIARY_ID.
 */
public class NewDiaryDetailActivity extends BaseActivity implements DiaryEditView, DiaryVisibilityView, ProgressDialogView, ProgressListener, ModelListAdapter.OnItemEventListener {
    MaterialRecyclerView mRvDiaryPic;
    View mBottomToolBar;
    BadgeImageView mIvLike;
    BadgeImageView mIvCollect;
    BadgeImageView mIvComment;
    ImageView mIvPlay;
    View mContainer;
    TextView mTvUse;
    TextView mTvTitle;
    ImageView mIvRootDiary;
    TextView mTvRootUserName;
    View mTitleBar;

    private DiaryDetailPresenter detailPresenter;
    private DiaryActionPresenter actionPresenter;
    private SharePresenter sharePresenter;
    private ModelListAdapter adapter;
    /**
     * Null until showDiary accepts a model; onProgress, clickUse and clickMore do nothing while it
     * is null.
     */
    private DiaryModel diaryModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_new_diary_detail);
        ButterKnife.bind(this);
        detailPresenter = new DiaryDetailPresenter(this);
        actionPresenter = new DiaryActionPresenter(this, this);
        sharePresenter = new SharePresenter(this, this);
        // The adapter holds the presenter's own list, not a copy, so inserts and removals below
        // touch the data the adapter draws.
        adapter = new ModelListAdapter(detailPresenter.getItems());
        adapter.setItemEventListener(this);
        mRvDiaryPic.setLayoutManager(new LinearLayoutManager(this));
        mRvDiaryPic.setAdapter(adapter);
        // The list calls onProgress to ask for a page; the answer comes back as showPageInfo or
        // showError.
        mRvDiaryPic.setMaterialPageApiListener(this);
        // The use button shows unless the caller passes false; an absent extra counts as allowed.
        mTvUse.setVisibility(getIntent().getBooleanExtra("EXTRA_DIARY_ALLOW_USE", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // A model passed whole is shown at once, with no request for the diary.
        DiaryModel model = (DiaryModel) getIntent().getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL");
        if (model != null) {
            showDiary(model);
            return;
        }
        long diaryId = getIntent().getLongExtra("EXTRA_DIARY_ID", 0);
        // 0 is the default of an absent id extra, so a page started with neither extra closes at
        // once.
        if (diaryId == 0) {
            finish();
            return;
        }
        detailPresenter.loadDiary(diaryId);
    }

    @Override
    public void showDiary(DiaryModel model) {
        // A null diary also closes the page, whether it came from the intent or was loaded by id.
        if (model == null) {
            finish();
            return;
        }
        diaryModel = model;
        mTvTitle.setText(model.getDiaryTitle());
        // A root row appears only for a diary based on another one, e.g. diary 42 with root 17
        // shows it, while root 0 or root 42 (itself) hides it.
        boolean hasRoot = model.getRootDiaryId() != 0 && model.getRootDiaryId() != model.getDiaryId();
        mIvRootDiary.setVisibility(hasRoot ? View.VISIBLE : View.GONE);
        mTvRootUserName.setVisibility(hasRoot ? View.VISIBLE : View.GONE);
        // Own diary reads "修改" (edit), anyone else's "套用" (apply), matching the two branches of
        // clickUse.
        mTvUse.setText(UserManager.getInstance().isCurrentUser(model.getUser()) ? "修改" : "套用");
        // The list is emptied and rebuilt so a second showDiary leaves no items from the first;
        // the whole-set notify is needed because every position changed.
        detailPresenter.getItems().clear();
        detailPresenter.appendDiaryItems(false);
        adapter.notifyDataSetChanged();
        detailPresenter.loadDiaryAttr();
        // Paging restarts only after the diary items are in place, so comment pages land after
        // them.
        mRvDiaryPic.refreshFirstPage();
    }

    @Override
    public void onProgress(int page, int pageSize) {
        // No comments are asked for until a diary is current, since the request needs its id.
        if (diaryModel != null) {
            detailPresenter.loadComments(diaryModel.getDiaryId(), page, pageSize);
        }
    }

    @Override
    public void showPageInfo(int page, int startIndex, int itemCount, boolean isLastPage) {
        // startIndex and itemCount describe items the presenter has already added to the shared
        // list, e.g. 10 comments appended after 25 items give 25 and 10.
        adapter.notifyItemRangeInserted(startIndex, itemCount);
        mRvDiaryPic.finishPageWithLastFlag(page, isLastPage);
        // Only the first page scrolls, to the index getMode returns, so later pages never pull the
        // view back.
        if (page == 1 && getIntent().getBooleanExtra("EXTRA_SCROLL_TO_COMMENT", false)) {
            mRvDiaryPic.scrollToPosition(detailPresenter.getMode());
        }
    }

    @Override
    public void showError(int page) {
        mRvDiaryPic.restorePage(page, false);
    }

    @Override
    public void showDiaryAttr(DiaryAttrModel attr) {
        mIvLike.setBadgeNumber(attr.getLikeNum());
        mIvCollect.setBadgeNumber(attr.getCollectionNum());
        mIvComment.setBadgeNumber(attr.getDiscussNum());
        mIvLike.setSelected(attr.isLike());
        mIvCollect.setSelected(attr.isCollection());
    }

    @Override
    public DiaryModel getDiary() {
        return diaryModel;
    }

    @Override
    public boolean isItemSelected(IModel material) {
        return detailPresenter.getItems().contains(material);
    }

    @Override
    public void onItemChanged(IModel model, int position) {
        // the presenter's native ad takes this slot, before the comments title
        detailPresenter.getItems().add(position, model);
        adapter.notifyItemInserted(position);
    }

    /** A comment was sent: the server's answer (its data) goes in as the newest comment, or as a reply of the comment it answers. */
    @Override
    public void onItemUpdated(String action, IModel model) {
        try {
            // The action string is JSON whose "data" holds the new reply or comment; bad JSON or a
            // missing "data" is only printed, and nothing is added.
            String data = new JSONObject(action).getString("data");
            if (model instanceof CommentModel) {
                CommentModel comment = (CommentModel) model;
                List<ReplyCommentModel> replyList = comment.getReplyList();
                if (replyList == null) {
                    replyList = new ArrayList<>();
                    comment.setReplyList(replyList);
                }
                // Index 0 puts the new reply first, and replyNum grows by one with it.
                replyList.add(0, new Gson().fromJson(data, ReplyCommentModel.class));
                comment.setReplyNum(comment.getReplyNum() + 1);
                adapter.notifyItemChanged(detailPresenter.getItems().indexOf(comment));
            } else if (model instanceof DiaryModel) {
                // A reply to the diary itself becomes a top-level comment at the getMode index,
                // the same place the scroll in showPageInfo goes to.
                int position = detailPresenter.getMode();
                detailPresenter.getItems().add(position, new Gson().fromJson(data, CommentModel.class));
                adapter.notifyItemInserted(position);
                mIvComment.setBadgeNumber(mIvComment.getBadgeNumber() + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The presenter removed a deleted comment at this position (-1: not in the list). */
    @Override
    public void onItemClick(IModel data, int position) {
        if (position >= 0) {
            adapter.notifyItemRemoved(position);
            // The badge never drops below zero, e.g. 0 stays 0 after a removal.
            mIvComment.setBadgeNumber(Math.max(0, mIvComment.getBadgeNumber() - 1));
        }
    }

    @Override
    public void onItemEventNotify(String action, View view, IModel model, int position) {
        // Whether the current user wrote the diary; the comment menu and the comment thread screen
        // both get it.
        boolean owner = diaryModel != null && UserManager.getInstance().isCurrentUser(diaryModel.getUser());
        if (model instanceof CommentModel && "click".equals(action)) {
            detailPresenter.showMoreMenu(model, owner);
        } else if (model instanceof CommentModel && "all_reply_click".equals(action)) {
            Intent intent = new Intent(this, CommentDetailActivity.class);
            intent.putExtra("EXTRA_CONTENT_OWNER", owner);
            intent.putExtra("EXTRA_COMMENT_MODEL", model);
            intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary");
            // Request 1019 is matched in onActivityResult, which copies the thread's reply changes
            // back into the list.
            startActivityForResult(intent, 1019);
        } else if (model instanceof UserInfo) {
            IntentNavigator.startUserHomeWithInfo(this, (UserInfo) model);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public View getHeaderView() {
        return mContainer;
    }

    @Override
    public void showLoading(String text) {
        showMessageDialog(text);
    }

    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    @Override
    public void onDiaryPublished(DiaryModel diary, boolean liked) {
        mIvLike.setSelected(liked);
        // The new count comes from the badge, not the server: 7 with a like gives 8, with an
        // unlike 6; it is also written into diaryModel.
        int likeNum = mIvLike.getBadgeNumber() + (liked ? 1 : -1);
        diaryModel.setLikeNum(likeNum);
        mIvLike.setBadgeNumber(likeNum);
    }

    @Override
    public void onDiaryVisibilityChanged(DiaryModel diary, boolean collected) {
        mIvCollect.setSelected(collected);
        // Same ±1 step for collections, but here only the badge changes, not diaryModel.
        mIvCollect.setBadgeNumber(mIvCollect.getBadgeNumber() + (collected ? 1 : -1));
    }

    void clickLike() {
        // The pulse runs before the request, so it plays whatever the outcome.
        actionPresenter.pulseView(mIvLike);
        actionPresenter.toggleDiaryState(diaryModel);
    }

    void clickCollect() {
        actionPresenter.pulseView(mIvCollect);
        actionPresenter.collectDiary(diaryModel);
    }

    void clickComment() {
        detailPresenter.showInput(diaryModel);
    }

    void clickPlay() {
        IntentNavigator.startDiaryBookWebByDiary(this, diaryModel);
    }

    void clickUse() {
        if (diaryModel == null) {
            return;
        }
        // Authors edit their own diary; anyone else starts a new diary with this one as a
        // template.
        if (UserManager.getInstance().isCurrentUser(diaryModel.getUser())) {
            IntentNavigator.startDiaryEdit(this, diaryModel);
        } else {
            IntentNavigator.startDiaryWithTemplateFlag(this, diaryModel, true, null);
        }
    }

    void clickRootDiary() {
        // Opens another instance of this page by id only, so it goes through the id path of
        // initData.
        Intent intent = new Intent(this, NewDiaryDetailActivity.class);
        intent.putExtra("EXTRA_DIARY_ID", diaryModel.getRootDiaryId());
        startActivity(intent);
    }

    void clickClose() {
        finish();
    }

    void clickMore() {
        if (diaryModel == null) {
            return;
        }
        boolean ownDiary = UserManager.getInstance().isCurrentUser(diaryModel.getUser());
        // The board is built with the inverse of ownership, so it differs between one's own
        // diaries and others'.
        DefaultShareBoard shareBoard = new DefaultShareBoard(this, !ownDiary);
        shareBoard.setListener(new ShareBoard.ShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel itemModel) {
                // Share items go out by their type; of the function items only copy link and
                // report are handled, others are ignored.
                if (itemModel.isShareItem()) {
                    sharePresenter.shareDiaryByType(itemModel.type, diaryModel);
                } else if (itemModel.type == ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK) {
                    sharePresenter.copyDiaryLink(diaryModel);
                } else if (itemModel.type == ShareBoardItemModel.TYPE_FUNCTION_REPORT) {
                    detailPresenter.showReportDialog();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        shareBoard.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019 && resultCode == RESULT_OK && data != null) {
            // the thread may have gained or lost replies there
            CommentModel back = (CommentModel) data.getSerializableExtra("EXTRA_COMMENT_MODEL");
            // A returned comment is matched by discussId because it is a separate deserialized
            // object, so its replies are copied onto the instance the list holds; a null comment
            // or one no longer listed is ignored.
            int position = back == null ? -1 : detailPresenter.findCommentIndex(back.getDiscussId());
            if (position >= 0) {
                CommentModel shown = (CommentModel) detailPresenter.getItems().get(position);
                shown.setReplyNum(back.getReplyNum());
                shown.setReplyList(back.getReplyList());
                adapter.notifyItemChanged(position);
            }
        }
        if (requestCode == 1014 && resultCode == RESULT_OK) {
            // A successful 1014 result is passed on unchanged to this page's caller, and this page
            // closes.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open comment input; the page closes only when there
        // was none.
        if (!detailPresenter.dismissInputWindow()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; pending presenter requests are dropped and the share SDK is
        // released.
        detailPresenter.clearSubscriptions();
        UMShareAPI.get(this).release();
    }
}
