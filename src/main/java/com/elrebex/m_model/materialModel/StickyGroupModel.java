/*
 * Holds a sticker pack from the server and also serves as a pager tab. The same stickyGroupId and
 * name provide the material id, tab key and tab title. The purchase and ownership flags have
 * setters, so local code can change them without refetching. localType, thumbRes and the id are
 * set locally to build the recently used group.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.CategoryModel;

/**
 * 贴纸组: a sticker pack, also a category of the sticker pager. localType 3 with a thumbRes marks
 * the local "recently used" group, id -1.
 */
public class StickyGroupModel extends CategoryModel implements BaseMaterialModel
{
    private long stickyGroupId;
    private String stickyGroupName;
    private String stickyGroupDesc;
    private String thumbUrl;
    private String smallThumbUrl;
    private float price;
    private int needVip;
    private boolean isBuy;
    private boolean isMine;
    private boolean isRecommend;
    private int localType;
    /**
     * 0 unless set, which is the value every server group has.
     */
    private int thumbRes;

    @Override
    public long getMaterialId() {
        return stickyGroupId;
    }

    @Override
    public int getModelType() {
        // Fixed constant that tells sticker-group entries apart from other IModel kinds.
        return 3;
    }

    @Override
    public String getTypeName() {
        return stickyGroupName;
    }

    @Override
    public long getTypeId() {
        // Returns the same value as getMaterialId, so a group's tab key and its material id always
        // match.
        return stickyGroupId;
    }

    public long getStickyGroupId() {
        return stickyGroupId;
    }

    public void setStickyGroupId(long stickyGroupId) {
        // Settable so the local recently used group can take id -1.
        this.stickyGroupId = stickyGroupId;
    }

    public String getStickyGroupName() {
        return stickyGroupName;
    }

    public void setStickyGroupDesc(String stickyGroupDesc) {
        this.stickyGroupDesc = stickyGroupDesc;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public float getPrice() {
        return price;
    }

    public int getNeedVip() {
        return needVip;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public void setThumbRes(int thumbRes) {
        this.thumbRes = thumbRes;
    }
}
