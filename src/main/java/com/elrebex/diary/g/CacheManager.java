package com.elrebex.diary.g;

import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

/**
 * In-memory cache for the running process: the resource base URL that MainActivity loads
 * (diary/u) and the signed-in user's diary book list, dropped on login, logout and account
 * deletion. Lazy singleton with no locking.
 */
public class CacheManager {
    private static CacheManager instance;

    private String baseResUrl;
    private List<DiaryBookModel> userDiaryBookList;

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
}
