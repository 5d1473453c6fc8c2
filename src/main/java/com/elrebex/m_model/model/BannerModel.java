/*
 * Keeps bannerInfo as a raw Gson JsonObject because its shape depends on bannerType. Code must
 * read bannerType first and then parse bannerInfo into the matching type.
 */
package com.elrebex.m_model.model;

import com.google.gson.JsonObject;

/**
 * 首页幻灯片. bannerInfo is read by bannerType: "topic", "article" and "diary" hold that model,
 * "url" holds {"url": ...}, "ad" holds {"type": ...}.
 */
public class BannerModel
{
    private String bannerName;
    private String bannerType;
    private String bannerImageUrl;
    /**
     * Null when the server sends no bannerInfo.
     */
    private JsonObject bannerInfo;

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public JsonObject getBannerInfo() {
        return bannerInfo;
    }
}
