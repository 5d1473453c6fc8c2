package com.elrebex.m_model.model;

/**
 * Counts and flags for a diary; isLike and isCollection are stored as ints.
 */
public class DiaryRelatedCountModel
{
    /**
     * 讨论人数
     */
    private int discussNum;

    /**
     * 点赞人数
     */
    private int likeNum;

    /**
     * 被收藏数
     */
    private int collectionNum;

    /**
     * 当前用户是否喜欢
     */
    private int isLike;

    /**
     * 当前用户是否收藏
     */
    private int isCollection;

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other value reads as false.
     */
    public boolean isCollection() {
        return isCollection == 1;
    }

    /**
     * Writes 1 or 0, so a round trip through the setter always yields 0 or 1.
     */
    public void setCollection(boolean collection) {
        isCollection = collection ? 1 : 0;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    public void setLike(boolean like) {
        isLike = like ? 1 : 0;
    }
}
