package com.elrebex.diary.collection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Remembers, for this process, what the server last said the user has collected or liked: diaries
 * by id, and materials by type and id. Screens ask it before the server has answered again.
 */
public class DiaryCollectionManager {
    private static final String TYPE_DIARY = "diary";

    private static DiaryCollectionManager instance;

    private final Map<String, Set<Long>> collectedIds = new HashMap<>();
    private final Set<Long> likedDiaryIds = new HashSet<>();

    public static synchronized DiaryCollectionManager getInstance() {
        if (instance == null) {
            instance = new DiaryCollectionManager();
        }
        return instance;
    }

    public synchronized boolean isCollected(long diaryId) {
        Set<Long> ids = collectedIds.get(TYPE_DIARY);
        return ids != null && ids.contains(diaryId);
    }

    public void setCollected(long diaryId, boolean collected) {
        setCollected(diaryId, TYPE_DIARY, collected);
    }

    public synchronized void setCollected(long id, String type, boolean collected) {
        Set<Long> ids = collectedIds.get(type);
        if (ids == null) {
            ids = new HashSet<>();
            collectedIds.put(type, ids);
        }
        if (collected) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
    }

    public synchronized void updateLike(long diaryId, boolean liked) {
        if (liked) {
            likedDiaryIds.add(diaryId);
        } else {
            likedDiaryIds.remove(diaryId);
        }
    }

    /**
     * Forgets everything, as after the user changed: the next answers of the server fill it again.
     */
    public synchronized void refresh() {
        collectedIds.clear();
        likedDiaryIds.clear();
    }
}
