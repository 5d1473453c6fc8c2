/*
 * Holds one reply as a comment-thread row of type 40. The author is in user, and the user being
 * answered is in replyUser. The discuss, diary, book and post ids say which thread and which
 * content the reply belongs to, so the app can find it again when it opens that thread.
 */
package com.elrebex.m_model.model;

/**
 * 回复: a reply inside a comment thread. discussType 1 is a reply to another reply, shown with the
 * replied user.
 */
public class ReplyCommentModel implements IModel
{
    private long discussId;
    private long parentDiscussId;
    private long diaryId;
    private long diaryBookId;
    private long userShareId;
    private long userId;
    private int discussType;
    private String discussContent;
    private String createDatetime;
    private UserInfo user;
    private UserInfo replyUser;
    //是否是要定位的回复
    private transient boolean isTarget;

    @Override
    public int getModelType() {
        return 40;
    }

    public long getDiscussId() {
        return discussId;
    }

    public long getParentDiscussId() {
        return parentDiscussId;
    }

    public long getDiaryId() {
        return diaryId;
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

    public int getDiscussType() {
        return discussType;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserInfo getReplyUser() {
        return replyUser;
    }

    public boolean isTarget() {
        return isTarget;
    }

    public void setTarget(boolean target) {
        isTarget = target;
    }
}
