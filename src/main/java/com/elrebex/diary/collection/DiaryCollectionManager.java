/*
 * Four setters write the two id sets and the per-type material map, and one reader checks
 * collected diaries. Every method is synchronized on the single instance, so calls from different
 * threads see each other's writes. Diaries and materials are kept apart: setCollected(7,
 * "sticker", true) leaves isCollected(7) false.
 */
package com.elrebex.diary.collection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the user has collected and liked, as last seen from the server, so a screen can show the
 * state at once while it asks the server again. Diaries are kept by id; materials by type and id.
 */
public class DiaryCollectionManager
{
    private static DiaryCollectionManager instance;

    private final Set<Long> collectedDiaries = new HashSet<>();
    private final Set<Long> likedDiaries = new HashSet<>();
    /**
     * One id set per material type, made on the first write for that type, so the same id under
     * two types is tracked separately.
     */
    private final Map<String, Set<Long>> collectedMaterials = new HashMap<>();

    public static synchronized DiaryCollectionManager getInstance()
    {
        if (instance == null)
        {
            instance = new DiaryCollectionManager();
        }
        return instance;
    }

    public synchronized boolean isCollected(long diaryId)
    {
        return collectedDiaries.contains(diaryId);
    }

    public synchronized void setCollected(long diaryId, boolean collected)
    {
        if (collected)
        {
            collectedDiaries.add(diaryId);
        }
        else
        {
            collectedDiaries.remove(diaryId);
        }
    }

    public synchronized void setCollected(long materialId, String materialType, boolean collected)
    {
        Set<Long> ids = collectedMaterials.get(materialType);
        if (ids == null)
        {
            ids = new HashSet<>();
            // Created even when clearing, which leaves an empty set for that type.
            collectedMaterials.put(materialType, ids);
        }
        if (collected)
        {
            ids.add(materialId);
        }
        else
        {
            ids.remove(materialId);
        }
    }

    /**
     * Forgets what was seen for the last user (a new login); screens ask the server again.
     */
    public synchronized void refresh()
    {
        // All three stores are emptied together, so nothing seen for the previous user remains.
        collectedDiaries.clear();
        likedDiaries.clear();
        collectedMaterials.clear();
    }

    public synchronized void updateLike(long diaryId, boolean liked)
    {
        if (liked)
        {
            likedDiaries.add(diaryId);
        }
        else
        {
            likedDiaries.remove(diaryId);
        }
    }
}
