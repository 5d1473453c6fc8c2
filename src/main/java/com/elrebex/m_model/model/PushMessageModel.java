/*
 * Holds one notification as a message-centre row of type 38. The related diary, book or post is
 * reached through diaryId, diaryBookId or userShareId, and targetUrl serves the web-page kind.
 * Only hasRead has a setter, so the read state is the one field the app changes after the row is
 * filled.
 */
package com.elrebex.m_model.model;

/**
 * 消息: a notification of the message centre. pushType says what happened (7 a comment or reply,
 * 6 a web page, 3 a new fan, 10 VIP...); the diary, book or post it is about is given by its id.
 */
public class PushMessageModel implements IModel
{
    private int pushType;
    private String title;
    private String body;
    private String createDatetime;
    private String targetUrl;
    /**
     * The ids are primitives, so an id that was never sent stays 0 rather than null. Use the push
     * type to know which id applies.
     */
    private long diaryId;
    private long diaryBookId;
    private long userShareId;
    private String diaryBookCover;
    private DiaryModel diary;
    private CommentModel discuss;
    private UserInfo fromUser;
    private boolean hasRead;

    @Override
    public int getModelType() {
        return 38;
    }

    public int getPushType() {
        return pushType;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getTargetUrl() {
        return targetUrl;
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

    public String getDiaryBookCover() {
        return diaryBookCover;
    }

    public DiaryModel getDiary() {
        return diary;
    }

    public CommentModel getDiscuss() {
        return discuss;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
