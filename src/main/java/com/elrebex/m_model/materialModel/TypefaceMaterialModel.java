package com.elrebex.m_model.materialModel;

/**
 * Typeface material; typefaceId 0 is the system font and -1 means no font set.
 */
public class TypefaceMaterialModel implements BaseMaterialModel
{
    //系统字体id
    public static final int SYSTEM_TYPEFACE_ID = 0;
    //未设置字体
    public static final int DEFAULT_TYPEFACE_ID = -1;

    //字体状态
    public enum Status
    {
        /**
         * 正在下载
         */
        DOWNLOADING,
        /**
         * 没有下载
         */
        NO_DOWNLOAD,
        /**
         * 下载暂停或错误
         */
        PAUSE,
        /**
         * 已经下载
         */
        DOWNLOADED,
        /**
         * 已经被应用
         */
        APPLIED
    }

    /**
     * 商店字体Tag
     */
    private boolean isShopTypeface = false;

    /**
     * String字体描述
     */
    private String typefaceDesc;

    /**
     * 字体id
     */
    private long typefaceId;

    /**
     * 字体名字
     */
    private String typefaceName;

    /**
     * 字体下载地址
     */
    private String downloadUrl;

    /**
     * 字帖的图片
     */
    private String imgUrl;

    /**
     * @see #imgUrl
     */
    @Deprecated
    private String thumbUrl;

    /**
     * 价格
     */
    private float price;

    /**
     * 字体大小
     */
    private int size;

    /**
     * 字帖预览小图
     */
    private String smallThumbUrl;

    /**
     * 字帖预览小图2
     */
    private String smallThumbUrl2;

    /**
     * 字体的下载状态
     */
    private Status mStatus = Status.NO_DOWNLOAD;

    /**
     * 当前素材是否已经被购买
     */
    private transient boolean isUserBuy;

    /**
     * 字体大小
     */
    private long typefaceSize;

    /**
     * 是否选中
     */
    private transient boolean isSelect;

    /**
     * The material id is the typeface id, so the sentinel ids 0 and -1 appear here too.
     */
    @Override
    public long getMaterialId() {
        return getTypefaceId();
    }

    /**
     * 设置字体状态
     *
     * @param status 字体状态
     */
    public void setStatus(Status status) {
        // New instances start as NO_DOWNLOAD until a status is set.
        mStatus = status;
    }

    /**
     * 获取字体状态
     *
     * @return 字体状态
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * isUserBuy is transient, so Gson neither writes nor reads it and it resets to false after
     * deserialization.
     */
    public boolean isUserBuy() {
        return isUserBuy;
    }

    public void setUserBuy(boolean userBuy) {
        isUserBuy = userBuy;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public String getSmallThumbUrl2() {
        return smallThumbUrl2;
    }

    public void setSmallThumbUrl2(String smallThumbUrl2) {
        this.smallThumbUrl2 = smallThumbUrl2;
    }

    /**
     * typefaceSize is a separate long field from size; they are stored and set independently.
     */
    public long getTypefaceSize() {
        return typefaceSize;
    }

    public void setTypefaceSize(long typefaceSize) {
        this.typefaceSize = typefaceSize;
    }

    /**
     * isSelect is transient: selection state exists only in memory and is lost on serialization.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public String getTypefaceDesc() {
        return typefaceDesc;
    }

    public void setTypefaceDesc(String typefaceDesc) {
        this.typefaceDesc = typefaceDesc;
    }

    public long getTypefaceId() {
        return typefaceId;
    }

    public void setTypefaceId(long typefaceId) {
        this.typefaceId = typefaceId;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Deprecated
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Deprecated
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Model type 6 identifies typefaces; subclasses such as EditPagerTypefaceModel override it.
     */
    @Override
    public int getModelType() {
        return 6;
    }

    public boolean isShopTypeface() {
        return isShopTypeface;
    }

    public void setShopTypeface(boolean shopTypeface) {
        isShopTypeface = shopTypeface;
    }
}
