/*
 * Serves comments on user shares: it fetches reply pages for the current comment and sends
 * replies, both through the CommentListPresenter base. sendCommentRequest takes the share id from
 * whichever of three model types the reply target is. It leaves the id at 0 for any other type,
 * and then hands it to submitSubReply.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.callback.ActivityView;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;

import java.util.List;

import rx.Observable;

/**
 * 评论Presenter
 */
public class DynamicCommentPresenter extends CommentListPresenter
{
    public DynamicCommentPresenter(ActivityView view)
    {
        super(view);
    }

    @Override
    protected Observable<BaseResponse<List<ReplyCommentModel>>> fetchReplies(int page, int limit)
    {
        // Pages are keyed by the inherited comment's share id and discuss id, so comment must be
        // set before any page is fetched.
        return ApiClient.getInstance().getReplyPage(page, limit, comment.getUserShareId(), comment.getDiscussId());
    }

    @Override
    public void sendCommentRequest(IModel replyTarget, String text, long discussId, Long pid, int displayFlag)
    {
        long userShareId = 0L;
        if (replyTarget instanceof CommentModel)
        {
            userShareId = ((CommentModel) replyTarget).getUserShareId();
        }
        else if (replyTarget instanceof ReplyCommentModel)
        {
            userShareId = ((ReplyCommentModel) replyTarget).getUserShareId();
        }
        else if (replyTarget instanceof DynamicModel)
        {
            userShareId = ((DynamicModel) replyTarget).userShareId;
        }

        submitSubReply(replyTarget, userShareId, text, discussId, pid, displayFlag);
    }
}
