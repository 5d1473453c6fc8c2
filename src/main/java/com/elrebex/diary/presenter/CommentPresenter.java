/*
 * Adapts the shared comment presenter of the comment package, whose simple name this class repeats
 * and so must extend by full name. Sending a comment first resolves the diary book id of whatever
 * was replied to.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.callback.ActivityView;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class CommentPresenter extends com.elrebex.diary.presenter.comment.CommentPresenter
{
    public CommentPresenter(ActivityView host)
    {
        super(host);
    }

    @Override
    public void sendCommentRequest(IModel targetModel, String content, long commentId, Long replyId, int publish_image)
    {
        // Comments, replies and diary books each carry a diary book id; any other target, or null,
        // leaves it 0 and submitDiscuss still runs.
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
