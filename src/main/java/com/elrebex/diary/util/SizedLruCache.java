/*
 * Keeps a positive size limit plus hit and miss counters, and reports them through toString. The
 * constructor throws IllegalArgumentException for a maxSize of zero or less.
 */
package com.elrebex.diary.util;

import java.util.LinkedHashMap;

public class SizedLruCache<K, V> {
    private int missCount;
    private int maxSize;
    private int hitCount;

    /**
     * @param maxSize the maximum size of the cache; must be positive
     */
    public SizedLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    @Override public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Gives an integer percent rounded down: 1 hit and 2 misses give 100 * 1 / 3 = 33. With no
        // accesses it reports 0 instead of dividing by zero.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }
}
