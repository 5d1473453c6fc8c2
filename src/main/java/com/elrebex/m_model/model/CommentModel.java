/*
 * Holds one comment as filled from the server, with the author and the first replies embedded.
 * replyList holds only those first replies, so replyNum, not the list size, gives the total. Which
 * of diaryId, diaryBookId and userShareId is set shows what was commented on.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * 评论: a comment on a diary, a diary book (diaryBookId > 0) or a post (userShareId > 0), with
 * its first replies.
 */
public class CommentModel implements IModel
{
    private long discussId;
    private long parentDiscussId;
    private long diaryId;
    private long diaryBookId;
    /**
     * Both userShareId and diaryBookId default to 0 when absent, so a diary comment has both at 0.
     */
    private long userShareId;
    private long userId;
    private String discussContent;
    private String createDatetime;
    private int replyNum;
    private UserInfo user;
    private List<ReplyCommentModel> replyList;
    //是否显示在评论详情中
    private transient boolean isInCommentDetail;

    @Override
    public int getModelType() {
        return 39;
    }

    public long getDiscussId() {
        return discussId;
    }

    public void setDiscussId(long discussId) {
        this.discussId = discussId;
    }

    public long getParentDiscussId() {
        return parentDiscussId;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    public long getDiaryBookId() {
        return diaryBookId;
    }

    public long getUserShareId() {
        return userShareId;
    }

    public long getUserId() {
        return userId;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public int getReplyNum() {
        return replyNum;
    }

    /**
     * Lets the reply count change locally without refetching the comment.
     */
    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public List<ReplyCommentModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyCommentModel> replyList) {
        this.replyList = replyList;
    }

    public boolean isInCommentDetail() {
        return isInCommentDetail;
    }

    public void setInCommentDetail(boolean inCommentDetail) {
        isInCommentDetail = inCommentDetail;
    }
}
