/*
 * Describes one typeface material: its download URL and images, price, purchase and ownership
 * flags, and a download Status that starts at NO_DOWNLOAD. It satisfies BaseMaterialModel with
 * typefaceId as the material id and a model type that defaults to 6 but can be changed.
 * createDefaultTypefaceModel builds the built-in default entry, with id -1, type 26 and status
 * DOWNLOADED, so that entry counts as already downloaded.
 */
package com.elrebex.m_model.materialModel.typeface;

import com.elrebex.m_model.materialModel.BaseMaterialModel;

public class TypefaceMaterialModel implements BaseMaterialModel {
    /*******************************默认字体数据************************************/
    public static final int SYSTEM_TYPEFACE_ID = 0;//系统自带字体ID
    /**
     * A new instance has typefaceId 0, which equals SYSTEM_TYPEFACE_ID until setTypefaceId is
     * called; only the factory assigns -1.
     */
    public static final int DEFAULT_TYPEFACE_ID = -1;//默认字体ID

    private int allowFree;
    private String downloadUrl;
    private boolean isBuy;
    private boolean isMine;
    /**
     * Unlike the wallpaper model, this type can be changed: getModelType returns whatever
     * setModelType stored last, for example 26 for the default entry.
     */
    private int modelType = 6;
    private float price;
    private Status mStatus = Status.NO_DOWNLOAD;
    private long typefaceId;

    private String imgUrl;
    private String typefaceDesc;
    private String typefaceName;
    private String smallThumbUrl;
    private String smallThumbUrl2;
    private long typefaceSize;
    private int size;
    public String copyright;
    /**
     * Marked transient, so Java serialization skips it and a deserialized instance reads false.
     */
    public transient boolean isSelect;
    /**
     * Public with no accessors; this class does not enforce any range on it, and nothing here
     * keeps it in step with mStatus.
     */
    public int downloadProgress;

    public enum Status {
        DOWNLOADING, NO_DOWNLOAD, PAUSE, DOWNLOADED, APPLIED
    }

    /**
     * Returns a new instance on each call, so callers may change it without affecting other
     * default entries.
     */
    public static TypefaceMaterialModel createDefaultTypefaceModel(){
        TypefaceMaterialModel typefaceMaterialModel = new TypefaceMaterialModel();
        typefaceMaterialModel.setTypefaceId(TypefaceMaterialModel.DEFAULT_TYPEFACE_ID);
        typefaceMaterialModel.setModelType(26);
        typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
        return typefaceMaterialModel;
    }

    public int getAllowFree() {
        return allowFree;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns typefaceId directly, so the default entry reports material id -1 and an instance
     * never given an id reports 0.
     */
    @Override
    public long getMaterialId() {
        return typefaceId;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    public float getPrice() {
        return price;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public String getSmallThumbUrl2() {
        return smallThumbUrl2;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getTypefaceDesc() {
        return typefaceDesc;
    }

    public long getTypefaceId() {
        return typefaceId;
    }


    public String getTypefaceName() {
        return typefaceName;
    }



    public boolean isBuy() {
        return isBuy;
    }



    public boolean isMine() {
        return isMine;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAllowFree(int allowFree) {
        this.allowFree = allowFree;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setSmallThumbUrl2(String smallThumbUrl2) {
        this.smallThumbUrl2 = smallThumbUrl2;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    public void setTypefaceDesc(String typefaceDesc) {
        this.typefaceDesc = typefaceDesc;
    }

    public void setTypefaceId(long typefaceId) {
        this.typefaceId = typefaceId;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

}
