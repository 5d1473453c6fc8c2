/*
 * Reuses the reply-thread list of CommentListPresenter for comments on a diary book. Replies are
 * fetched by the book id and discussion id instead of the diary id. A new comment is posted
 * against the diary book id taken from its target.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.callback.ActivityView;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

import rx.Observable;

public class DiaryBookCommentPresenter extends CommentListPresenter
{
    public DiaryBookCommentPresenter(ActivityView host)
    {
        super(host);
    }

    @Override
    protected Observable<BaseResponse<List<ReplyCommentModel>>> fetchReplies(int pageNo, int pageSize)
        {
            // Calls getReplies rather than getReplyList. comment is non-null here because
            // loadReplies checks it before calling this hook.
            return ApiClient.getInstance().getReplies(pageNo, pageSize, comment.getDiaryBookId(), comment.getDiscussId());
        }

    @Override
    public void sendCommentRequest(IModel targetModel, String content, long commentId, Long replyId, int publish_image)
    {
        // Targets of any other type, or null, leave objectId at 0 and are still submitted.
        long objectId = 0;
        if(targetModel instanceof CommentModel)
        {
            objectId = ((CommentModel)targetModel).getDiaryBookId();
        }
        else if(targetModel instanceof ReplyCommentModel)
        {
            objectId = ((ReplyCommentModel)targetModel).getDiaryBookId();
        }
        else if(targetModel instanceof DiaryBookModel)
        {
            objectId = ((DiaryBookModel)targetModel).getDiaryBookId();
        }

        submitDiscuss(targetModel, objectId, content, commentId, replyId, publish_image);
    }

}
