/*
 * Holds the server response for one sticker group and exposes that group's stickers through the
 * generic getResult method inherited from MaterialResponse. The nested DataBean carries the
 * group's metadata together with its sticker list. getResult reads the list through getData, so it
 * yields null both when no data block is set and when the data block has no sticker list.
 */
package com.elrebex.m_model.apiModel;

import com.elrebex.m_model.materialModel.StickyMaterialModel;

import java.util.List;

/*
* 描述：贴纸组API响应实体类
*/
public class StickyApiResponse extends MaterialResponse<StickyMaterialModel> {

    /**
     * Single group payload; it is null unless it has been set, and getResult depends on that null
     * check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns the bean's own list rather than a copy, so a caller that edits it changes the data
     * bean; on a missing data block the result is null, not an empty list, so callers must
     * null-check.
     */
    @Override
    public List<StickyMaterialModel> getResult() {
        if(getData() != null) {
            return getData().getStickyList();
        }

        return null;
    }

    /**
     * Plain holder for one sticker group; every getter returns its field exactly as stored, with
     * no defaults or validation applied.
     */
    public static class DataBean {

        private int needVip;
        private float price;
        private int recommendStatus;
        private long stickyGroupCategoryId;
        private String stickyGroupDesc;
        private String stickyGroupIcon;
        private long stickyGroupIconFileId;
        private long stickyGroupId;
        private String stickyGroupName;
        private int stickyGroupStatus;
        private long stickyGroupThumbFileId;
        private String stickyGroupThumbUrl;
        private int stickySort;
        /**
         * The list that getResult hands out; it may be null or empty, and getResult passes either
         * through unchanged.
         */
        private List<StickyMaterialModel> stickyList;

        public int getNeedVip() {
            return needVip;
        }

        public void setNeedVip(int needVip) {
            this.needVip = needVip;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public void setRecommendStatus(int recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public long getStickyGroupCategoryId() {
            return stickyGroupCategoryId;
        }

        public void setStickyGroupCategoryId(long stickyGroupCategoryId) {
            this.stickyGroupCategoryId = stickyGroupCategoryId;
        }

        public String getStickyGroupDesc() {
            return stickyGroupDesc;
        }

        public void setStickyGroupDesc(String stickyGroupDesc) {
            this.stickyGroupDesc = stickyGroupDesc;
        }

        public Object getStickyGroupIcon() {
            return stickyGroupIcon;
        }

        public void setStickyGroupIcon(String stickyGroupIcon) {
            this.stickyGroupIcon = stickyGroupIcon;
        }

        /**
         * The long field is autoboxed to a Long on return, so callers receive an Object and must
         * cast it before numeric use; the same holds for the other getters declared as Object.
         */
        public Object getStickyGroupIconFileId() {
            return stickyGroupIconFileId;
        }

        public void setStickyGroupIconFileId(long stickyGroupIconFileId) {
            this.stickyGroupIconFileId = stickyGroupIconFileId;
        }

        public long getStickyGroupId() {
            return stickyGroupId;
        }

        public void setStickyGroupId(long stickyGroupId) {
            this.stickyGroupId = stickyGroupId;
        }

        public String getStickyGroupName() {
            return stickyGroupName;
        }

        public void setStickyGroupName(String stickyGroupName) {
            this.stickyGroupName = stickyGroupName;
        }

        public Object getStickyGroupStatus() {
            return stickyGroupStatus;
        }

        public void setStickyGroupStatus(int stickyGroupStatus) {
            this.stickyGroupStatus = stickyGroupStatus;
        }

        public Object getStickyGroupThumbFileId() {
            return stickyGroupThumbFileId;
        }

        public void setStickyGroupThumbFileId(long stickyGroupThumbFileId) {
            this.stickyGroupThumbFileId = stickyGroupThumbFileId;
        }

        public String getStickyGroupThumbUrl() {
            return stickyGroupThumbUrl;
        }

        public void setStickyGroupThumbUrl(String stickyGroupThumbUrl) {
            this.stickyGroupThumbUrl = stickyGroupThumbUrl;
        }

        public int getStickySort() {
            return stickySort;
        }

        public void setStickySort(int stickySort) {
            this.stickySort = stickySort;
        }

        public List<StickyMaterialModel> getStickyList() {
            return stickyList;
        }

        public void setStickyList(List<StickyMaterialModel> stickyList) {
            this.stickyList = stickyList;
        }
    }
}
