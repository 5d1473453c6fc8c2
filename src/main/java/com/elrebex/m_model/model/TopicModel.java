/*
 * Extends the horizontal diary list model with a topic's id, texts, images and counts, and
 * overrides the row type with 44.
 */
package com.elrebex.m_model.model;

/**
 * 专题: a topic diaries are posted to. isFollow is 1 when the current user follows it.
 */
public class TopicModel extends HorizontalDiaryListModel
{
    private long topicId;
    private String topicName;
    private String topicDesc;
    private String imgUrl;
    private String thumbImgUrl;
    private int diaryCount;
    private int clickNum;
    /**
     * This is the only field with a setter, so following or unfollowing updates the topic in
     * place; for example, call setIsFollow(1) after a follow and setIsFollow(0) after an unfollow.
     */
    private int isFollow;

    @Override
    public int getModelType() {
        return 44;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public int getClickNum() {
        return clickNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
