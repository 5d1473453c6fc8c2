/*
 * Picks a CommentListPresenter subclass from the detail type and binds its item list to a paged
 * MaterialRecyclerView. It then either shows the comment passed in or fetches it by id. The list
 * asks for reply pages through onProgress, and the presenter reports back through the ActivityView
 * callbacks: showPageInfo and showError for paging, onItemClick for a removed reply, onItemUpdated
 * for a sent one. The title count is adjusted locally on each removal or send. Back first closes
 * the presenter's input window and only then returns the updated comment.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.ActivityView;
import com.elrebex.diary.presenter.CommentListPresenter;
import com.elrebex.diary.presenter.DiaryBookCommentPresenter;
import com.elrebex.diary.presenter.DynamicCommentPresenter;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment with all its replies, under a diary, a diary book or a dynamic
 * (EXTRA_COMMENT_DETAIL_TYPE). The comment comes as EXTRA_COMMENT_MODEL, or by id as
 * EXTRA_COMMENT_ID from messages and pushes (the parent's id; 0 for a top-level comment, which
 * then is EXTRA_REPLY_ID). On leaving, the comment goes back as
 * EXTRA_COMMENT_MODEL so the caller can update its row.
 */
public class CommentDetailActivity extends BaseActivity implements ActivityView, ProgressListener,
        ModelListAdapter.OnItemEventListener, View.OnClickListener
{
    private MaterialRecyclerView mRvComment;
    private TextView mTvTitle;

    private CommentListPresenter presenter;
    private ModelListAdapter adapter;
    private CommentModel comment;
    /**
     * From EXTRA_CONTENT_OWNER and false when absent; it widens the more menu to every reply.
     */
    private boolean contentOwner;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_comment_detail);
        mRvComment = (MaterialRecyclerView) findViewById(R.id.rv_comment);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        Intent intent = getIntent();
        contentOwner = intent.getBooleanExtra("EXTRA_CONTENT_OWNER", false);
        String type = intent.getStringExtra("EXTRA_COMMENT_DETAIL_TYPE");
        // Any type other than diary_book or dynamic, including no type at all, falls back to the
        // base presenter.
        if (TextUtils.equals(type, "diary_book"))
        {
            presenter = new DiaryBookCommentPresenter(this);
        }
        else if (TextUtils.equals(type, "dynamic"))
        {
            presenter = new DynamicCommentPresenter(this);
        }
        else
        {
            presenter = new CommentListPresenter(this);
        }

        // The adapter wraps the presenter's own list, so the presenter fills and trims it and this
        // class only signals which rows changed.
        adapter = new ModelListAdapter(presenter.getItems());
        adapter.setItemEventListener(this);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.setAdapter(adapter);
        // Reply pages are requested through onProgress; the first request comes from
        // refreshFirstPage in showComment.
        mRvComment.setMaterialPageApiListener(this);

        CommentModel model = (CommentModel) intent.getSerializableExtra("EXTRA_COMMENT_MODEL");
        if (model != null)
        {
            showComment(model);
            return;
        }

        // Example: EXTRA_COMMENT_ID 0 with EXTRA_REPLY_ID 42 fetches comment 42. With both at 0
        // the screen closes with a toast.
        long commentId = intent.getLongExtra("EXTRA_COMMENT_ID", 0L);
        if (commentId == 0L)
        {
            commentId = intent.getLongExtra("EXTRA_REPLY_ID", 0L);
        }
        if (commentId == 0L)
        {
            ToastUtil.show("评论不存在");
            finish();
            return;
        }
        addSubscription(ApiClient.getInstance().getComment(commentId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<CommentModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<CommentModel> response)
                    {
                        // A null response, a failed one and one without data are all treated as a
                        // deleted comment and close the screen.
                        if (response != null && response.isSucceed() && response.getData() != null)
                        {
                            showComment(response.getData());
                        }
                        else
                        {
                            ToastUtil.show("评论已删除");
                            finish();
                        }
                    }
                }));
    }

    private void showComment(CommentModel model)
    {
        comment = model;
        // the replies are listed below it, so its row shows no preview of them
        model.setInCommentDetail(true);
        // The title shows the count carried by the model, such as 12条回复, not the number of replies
        // loaded.
        mTvTitle.setText(model.getReplyNum() + "条回复");
        presenter.setComment(model);
        adapter.notifyDataSetChanged();
        // Redraws with the comment now set on the presenter, then requests page 1 of the replies.
        mRvComment.refreshFirstPage();
    }

    @Override
    public void onProgress(int page, int pageSize)
    {
        presenter.loadReplies(page, pageSize);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.tv_comment && comment != null)
        {
            presenter.showInput(comment);
        }
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position)
    {
        if (!"click".equals(eventName))
        {
            return;
        }
        if (model instanceof CommentModel || model instanceof ReplyCommentModel)
        {
            // The owner of the diary, book or dynamic may delete any reply; others only their own.
            presenter.showMoreMenu(model, contentOwner);
        }
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public void showPageInfo(int page, int startIndex, int itemCount, boolean hasReachLimit)
    {
        // The first page replaces the replies shown before, so the whole list is redrawn.
        if (page == 1)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyItemRangeInserted(startIndex, itemCount);
        }
        mRvComment.finishPageWithLastFlag(page, hasReachLimit);
    }

    @Override
    public void showError(int page)
    {
        // Rolls the page counter back by one, so a failed page 3 leaves the list at page 2.
        mRvComment.restorePage(page - 1, false);
    }

    @Override
    public void onItemClick(IModel data, int position)
    {
        // The presenter removed a deleted reply at this position.
        adapter.notifyItemRemoved(position);
        if (comment != null)
        {
            // Clamped at zero so the title never shows a negative count. Example: 1 becomes 0, and
            // 0 stays 0.
            comment.setReplyNum(Math.max(0, comment.getReplyNum() - 1));
            mTvTitle.setText(comment.getReplyNum() + "条回复");
        }
    }

    @Override
    public void onItemUpdated(String action, IModel model)
    {
        // A reply was sent: the list is loaded again from the first page with it.
        if (comment != null)
        {
            // The count is raised before the reload, so the title is already right while page 1 is
            // fetched again.
            comment.setReplyNum(comment.getReplyNum() + 1);
            mTvTitle.setText(comment.getReplyNum() + "条回复");
        }
        mRvComment.refreshFirstPage();
    }

    @Override
    public View getHeaderView()
    {
        return mRvComment;
    }

    @Override
    public void showLoading(String text)
    {
        showMessageDialog(text);
    }

    @Override
    public void hideLoading()
    {
        dismissMessageDialog();
    }

    @Override
    public void onBackPressed()
    {
        // An open reply input takes the back key first; a second press leaves.
        if (presenter != null && presenter.dismissInputWindow())
        {
            return;
        }
        if (comment != null)
        {
            // the caller's row previews the first two replies as they now stand
            List<ReplyCommentModel> replies = new ArrayList<>();
            // Scans in list order and keeps the first two reply entries, skipping items of other
            // types; with fewer loaded, fewer are kept.
            for (IModel item : presenter.getItems())
            {
                if (item instanceof ReplyCommentModel && replies.size() < 2)
                {
                    replies.add((ReplyCommentModel) item);
                }
            }
            comment.setReplyList(replies);
            Intent data = new Intent();
            data.putExtra("EXTRA_COMMENT_MODEL", comment);
            // When the comment never arrived, no result is set and the caller gets the default
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
        {
            // The presenter's own subscriptions end with the screen; the fetch started in initData
            // is held by addSubscription instead.
            presenter.clearSubscriptions();
        }
    }
}
