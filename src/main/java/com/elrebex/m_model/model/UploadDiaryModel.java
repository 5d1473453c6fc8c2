/*
 * Builder collects the form values with defaults, and build() copies them into a new
 * UploadDiaryModel through the private constructor, the only way to make one. The model has only
 * getters, so a built form cannot change; the builder can be changed and built again to make
 * another form. For example, new Builder().diaryTitle("Trip").build() gives title "Trip", every id
 * and type 0, all other texts "", version "1.0" and platform "android".
 */
package com.elrebex.m_model.model;

/**
 * The form of a diary upload; each value goes into one part of the multipart request, so the
 * texts start out empty rather than null.
 */
public class UploadDiaryModel
{
    private String createTime;
    private long diaryBookId;
    private long diaryId;
    /**
     * This id, like the others, stays 0 when not set; nothing here checks that any id is non-zero.
     */
    private long rootDiaryId;
    private long userId;
    //手帐压缩包的本地路径
    private String diaryPackage;
    private String diaryTitle;
    private String description;
    private String diaryTag;
    private String diaryTopic;
    private String language;
    private String publishDatetime;
    private String smallThumbUrl;
    private int type;
    private String version;
    private String platform;

    /**
     * Copies every builder field one by one. A field added to both classes must also be copied
     * here, or the model keeps that field's default.
     */
    private UploadDiaryModel(Builder builder)
    {
        createTime = builder.createTime;
        diaryBookId = builder.diaryBookId;
        diaryId = builder.diaryId;
        rootDiaryId = builder.rootDiaryId;
        userId = builder.userId;
        diaryPackage = builder.diaryPackage;
        diaryTitle = builder.diaryTitle;
        description = builder.description;
        diaryTag = builder.diaryTag;
        diaryTopic = builder.diaryTopic;
        language = builder.language;
        publishDatetime = builder.publishDatetime;
        smallThumbUrl = builder.smallThumbUrl;
        type = builder.type;
        version = builder.version;
        platform = builder.platform;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDiaryBookId() {
        return diaryBookId;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public long getRootDiaryId() {
        return rootDiaryId;
    }

    public long getUserId() {
        return userId;
    }

    public String getDiaryPackage() {
        return diaryPackage;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDiaryTag() {
        return diaryTag;
    }

    public String getDiaryTopic() {
        return diaryTopic;
    }

    public String getLanguage() {
        return language;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Text fields start as "", and version and platform start as "1.0" and "android". No method
     * here sets version or platform, so every form carries those two values.
     */
    public static class Builder
    {
        private String createTime = "";
        private long diaryBookId;
        private long diaryId;
        private long rootDiaryId;
        private long userId;
        private String diaryPackage = "";
        private String diaryTitle = "";
        private String description = "";
        private String diaryTag = "";
        private String diaryTopic = "";
        private String language = "";
        private String publishDatetime = "";
        private String smallThumbUrl = "";
        private int type;
        private String version = "1.0";
        private String platform = "android";

        /**
         * Each setter stores the value as given, so passing null replaces the empty default with
         * null. Each returns this, so calls can be chained.
         */
        public Builder createTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder diaryBookId(long diaryBookId) {
            this.diaryBookId = diaryBookId;
            return this;
        }

        public Builder diaryId(long diaryId) {
            this.diaryId = diaryId;
            return this;
        }

        public Builder rootDiaryId(long rootDiaryId) {
            this.rootDiaryId = rootDiaryId;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder diaryPackage(String diaryPackage) {
            this.diaryPackage = diaryPackage;
            return this;
        }

        public Builder diaryTitle(String diaryTitle) {
            this.diaryTitle = diaryTitle;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder diaryTag(String diaryTag) {
            this.diaryTag = diaryTag;
            return this;
        }

        public Builder diaryTopic(String diaryTopic) {
            this.diaryTopic = diaryTopic;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        /**
         * Named diaryPublishDateTime, although the field it fills is publishDatetime.
         */
        public Builder diaryPublishDateTime(String publishDatetime) {
            this.publishDatetime = publishDatetime;
            return this;
        }

        public Builder smallThumbUrl(String smallThumbUrl) {
            this.smallThumbUrl = smallThumbUrl;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call makes a fresh model from the builder's current values; two builds with no
         * change in between give equal but separate forms.
         */
        public UploadDiaryModel build() {
            return new UploadDiaryModel(this);
        }
    }
}
