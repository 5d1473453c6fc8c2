/*
 * One sticker filled from the server, linked back to its pack by stickyGroupId. Only needVip has a
 * setter, so it is the one value local code can change.
 */
package com.elrebex.m_model.materialModel;

/**
 * 贴纸: one sticker of a sticky group.
 */
public class StickyMaterialModel implements BaseMaterialModel
{
    private long stickyId;
    /**
     * Matches getStickyGroupId of the StickyGroupModel this sticker belongs to.
     */
    private long stickyGroupId;
    private String thumbUrl;
    private String smallThumbUrl;
    //是否可以改变颜色
    private boolean canchangecolor;
    private int needVip;

    @Override
    public long getMaterialId() {
        return stickyId;
    }

    @Override
    public int getModelType() {
        // Fixed constant that tells single stickers apart from sticker groups, which return 3.
        return 1;
    }

    public long getStickyId() {
        return stickyId;
    }

    public long getStickyGroupId() {
        return stickyGroupId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public boolean isCanchangecolor() {
        return canchangecolor;
    }

    public int getNeedVip() {
        return needVip;
    }

    public void setNeedVip(int needVip) {
        this.needVip = needVip;
    }
}
