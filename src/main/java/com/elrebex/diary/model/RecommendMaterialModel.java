/*
 * Holds the discover page's recommended materials in five lists by kind: colors, filters, sticky
 * groups, templates and wallpapers. Every bean implements both IBaseRecommendMaterialModel and
 * BaseMaterialModel, stores a material id, group id, image URL and VIP flag, and returns its own
 * model type code. Each list stays null until its setter runs, and the getters return the stored
 * list itself, so a caller's changes to it show up here.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.materialModel.BaseMaterialModel;

import java.util.List;

/**
 * 发现页 推荐素材 model
 */
public class RecommendMaterialModel {

    private List<ColorBean> color;
    private List<FilterBean> filter;
    private List<StickyGroupBean> stickyGroup;
    private List<TemplateBean> template;
    private List<WallpaperBean> wallpaper;

    public List<ColorBean> getColor() {
        return color;
    }

    public List<FilterBean> getFilter() {
        return filter;
    }

    public List<StickyGroupBean> getStickyGroup() {
        return stickyGroup;
    }

    public List<TemplateBean> getTemplate() {
        return template;
    }

    public List<WallpaperBean> getWallpaper() {
        return wallpaper;
    }

    public void setColor(List<ColorBean> color) {
        this.color = color;
    }

    public void setFilter(List<FilterBean> filter) {
        this.filter = filter;
    }

    public void setStickyGroup(List<StickyGroupBean> stickyGroup) {
        this.stickyGroup = stickyGroup;
    }

    public void setTemplate(List<TemplateBean> template) {
        this.template = template;
    }

    public void setWallpaper(List<WallpaperBean> wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * Only the color bean also carries a title and subtitle, which are not part of the shared
     * interface.
     */
    public static class ColorBean implements IBaseRecommendMaterialModel,BaseMaterialModel {

        private long materialId;
        private long groupId;
        private String imgUrl;
        private String title;
        private String subTitle;
        /**
         * Starts at 0 and changes only through setIsVip; every bean uses the same default.
         */
        private int isVip = 0;

        /**
         * Each bean returns a different fixed code (56, 57, 3, 20, 4), so callers can tell the
         * kinds apart by it.
         */
        @Override
        public int getModelType() {
            return 56;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Here the material id and group id are separate fields, unlike the sticky group bean,
         * where both getters report the group id.
         */
        @Override
        public long getMaterialId() {
            return materialId;
        }

        @Override
        public long getGroupId() {
            return groupId;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int getIsVip() {
            return isVip;
        }

        /**
         * Setters store values without checks; any long or int, negatives included, is kept.
         */
        @Override
        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

    /**
     * Same fields and accessors as the color bean without title and subtitle; model type 57.
     */
    public static class FilterBean implements IBaseRecommendMaterialModel, BaseMaterialModel {

        private long materialId;
        private long groupId;
        private String imgUrl;
        private int isVip = 0;

        @Override
        public int getModelType() {
            return 57;
        }

        @Override
        public long getMaterialId() {
            return materialId;
        }

        @Override
        public long getGroupId() {
            return groupId;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int getIsVip() {
            return isVip;
        }

        @Override
        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

    /**
     * Sticky group bean, model type 3, with the same fields as the filter bean.
     */
    public static class StickyGroupBean implements IBaseRecommendMaterialModel,BaseMaterialModel {

        private long materialId;
        private long groupId;
        private String imgUrl;
        private int isVip = 0;

        @Override
        public int getModelType() {
            return 3;
        }

        // 贴纸组以组 id 作为素材 id
        @Override
        public long getMaterialId() {
            return groupId;
        }

        @Override
        public long getGroupId() {
            return groupId;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int getIsVip() {
            return isVip;
        }

        /**
         * The value stored here is not what getMaterialId reports: after setMaterialId(5) and
         * setGroupId(9), getMaterialId returns 9, so only setGroupId changes the reported id.
         */
        @Override
        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        /**
         * Changes both getGroupId and getMaterialId, since both read this field.
         */
        @Override
        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

    /**
     * Template bean, model type 20, with plain fields matching the filter bean.
     */
    public static class TemplateBean implements IBaseRecommendMaterialModel,BaseMaterialModel {

        private long materialId;
        private long groupId;
        private String imgUrl;
        private int isVip = 0;

        @Override
        public int getModelType() {
            return 20;
        }

        @Override
        public long getMaterialId() {
            return materialId;
        }

        @Override
        public long getGroupId() {
            return groupId;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int getIsVip() {
            return isVip;
        }

        @Override
        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

    /**
     * Wallpaper bean, model type 4, with plain fields matching the filter bean.
     */
    public static class WallpaperBean implements IBaseRecommendMaterialModel,BaseMaterialModel {

        private long materialId;
        private long groupId;
        private String imgUrl;
        private int isVip = 0;

        @Override
        public int getModelType() {
            return 4;
        }

        @Override
        public long getMaterialId() {
            return materialId;
        }

        @Override
        public long getGroupId() {
            return groupId;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public int getIsVip() {
            return isVip;
        }

        @Override
        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

    /**
     * Shared accessors that let callers read and set the ids, image URL and VIP flag of any of the
     * five beans without knowing its kind.
     */
    public interface IBaseRecommendMaterialModel {
        long getMaterialId();
        long getGroupId();
        String getImgUrl();
        int getIsVip();
        void setMaterialId(long id);
        void setGroupId(long id);
        void setImgUrl(String url);
        void setIsVip(int isVip);
    }
}
