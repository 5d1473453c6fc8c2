/*
 * Each getter returns the stored object itself, so a caller sees null until the matching save or
 * set has run, and shares one list with every other caller. Values live only in these fields and
 * start as null in each new process.
 */
package com.elrebex.diary.g;

import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.ArrayList;

import java.util.List;

/**
 * In-memory cache for the running process: the resource base URL that MainActivity loads
 * (diary/u), the signed-in user's diary book list, dropped on login, logout and account
 * deletion, and the older home screen's last banners and diaries. Lazy singleton with no locking.
 */
public class CacheManager {
    private static CacheManager instance;

    private String baseResUrl;
    private List<DiaryBookModel> userDiaryBookList;
    private List<BannerModel> banners;
    private List<DiaryModel> diaries;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public String getBaseResUrl() {
        return baseResUrl;
    }

    public void setBaseResUrl(String baseResUrl) {
        this.baseResUrl = baseResUrl;
    }

    public void clearUserDiaryBookList() {
        userDiaryBookList = null;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public void saveBanners(List<BannerModel> banners) {
        // Copies the list, so later changes to the caller's list don't reach the cache; a null
        // list throws NullPointerException from the ArrayList constructor.
        this.banners = new ArrayList<>(banners);
    }

    public List<DiaryModel> getDiaries() {
        return diaries;
    }

    /**
     * Keeps the diaries among the given models.
     */
    public void saveDiaries(List<IModel> models) {
        // Each call replaces the previous list and keeps only diaries, in order: models [banner,
        // diary A, diary B] keep [A, B].
        diaries = new ArrayList<>();
        for (IModel model : models) {
            if (model instanceof DiaryModel) {
                diaries.add((DiaryModel) model);
            }
        }
    }
}
