/*
 * Holds one wallpaper material's fields and presents it to BaseMaterialModel as fixed material
 * type 4, keyed by the wallpaper id. A paper wallpaper is built from a header image, a repeated
 * middle image and a footer image. converToWallpaperModel copies the parts needed to apply the
 * wallpaper into a WallpaperModel. getDownloadUrl gathers whichever of the three image URLs are
 * present so they can be downloaded.
 */
package com.elrebex.m_model.materialModel;

import android.text.TextUtils;

import com.elrebex.m_model.serializeModel.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

public class WallpaperMaterialModel implements BaseMaterialModel {

    private String wallpaperColor;
    private String wallpaperTag;
    private String wallpaperName;
    private String wallpaperDesc;
    private String wallpaperType; // 背景类型
    private long wallpaperTypeId; // 背景类型ID
    private long wallpaperId; // 背景ID
    private int needVip;
    /**
     * Selection flag held on the model itself; converToWallpaperModel does not copy it.
     */
    private boolean isSelect;
    private String headImgUrl; // 纸张头部背景
    private String middleImgUrl; // 纸张中间重复背景
    private String footerImgUrl; // 纸张底部背景
    private String thumbUrl;
    private String smallThumbUrl;
    private float price;

    /**
     * Builds a new WallpaperModel on each call, copying only the type string (as the mode), the
     * id, the color and the three image URLs. Name, tag, description, thumbnails, price, VIP flag
     * and selection are not carried over.
     */
    public WallpaperModel converToWallpaperModel(){
        WallpaperModel wallpaperModel=new WallpaperModel();
        wallpaperModel.setMode(this.getWallpaperType());
        wallpaperModel.setResId(this.getWallpaperId());
        wallpaperModel.setColor(this.getWallpaperColor());
        wallpaperModel.setHeaderImageURL(this.getHeadImgUrl());
        wallpaperModel.setMiddleImageURL(this.getMiddleImgUrl());
        wallpaperModel.setFooterImageURL(this.getFooterImgUrl());
        return wallpaperModel;
    }

    /**
     * 获取下载链接
     */
    public List<String> getDownloadUrl() {
        // Builds a fresh list on each call, in head, middle, footer order, and skips any URL that
        // is null or empty. For example, head "a", empty middle and footer "c" give ["a", "c"], so
        // a list position does not tell which part it is. With all three empty the result is an
        // empty list, never null.
        List<String> bgUrlList = new ArrayList<>();
        if(!TextUtils.isEmpty(headImgUrl)) {
            bgUrlList.add(headImgUrl);
        }

        if(!TextUtils.isEmpty(middleImgUrl)) {
            bgUrlList.add(middleImgUrl);
        }

        if(!TextUtils.isEmpty(footerImgUrl)) {
            bgUrlList.add(footerImgUrl);
        }

        return bgUrlList;
    }

    public String getFooterImgUrl() {
        return footerImgUrl;
    }

    public void setFooterImgUrl(String footerImgUrl) {
        this.footerImgUrl = footerImgUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Constant, with no setter, so every wallpaper reports type 4 whatever its fields hold.
     */
    @Override
    public int getModelType() {
        return 4;
    }

    /**
     * Delegates to wallpaperId, so two instances with the same wallpaper id report the same
     * material id.
     */
    @Override
    public long getMaterialId() {
        return getWallpaperId();
    }

    public String getMiddleImgUrl() {
        return middleImgUrl;
    }

    public void setMiddleImgUrl(String middleImgUrl) {
        this.middleImgUrl = middleImgUrl;
    }

    public int getNeedVip() {
        return needVip;
    }

    public void setNeedVip(int needVip) {
        this.needVip = needVip;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getWallpaperColor() {
        return wallpaperColor;
    }

    public void setWallpaperColor(String wallpaperColor) {
        this.wallpaperColor = wallpaperColor;
    }

    public String getWallpaperDesc() {
        return wallpaperDesc;
    }

    public void setWallpaperDesc(String wallpaperDesc) {
        this.wallpaperDesc = wallpaperDesc;
    }

    public long getWallpaperId() {
        return wallpaperId;
    }

    public void setWallpaperId(long wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public String getWallpaperTag() {
        return wallpaperTag;
    }

    public void setWallpaperTag(String wallpaperTag) {
        this.wallpaperTag = wallpaperTag;
    }

    public String getWallpaperType() {
        return wallpaperType;
    }

    public void setWallpaperType(String wallpaperType) {
        this.wallpaperType = wallpaperType;
    }

    public long getWallpaperTypeId() {
        return wallpaperTypeId;
    }

    public void setWallpaperTypeId(long wallpaperTypeId) {
        this.wallpaperTypeId = wallpaperTypeId;
    }
}
