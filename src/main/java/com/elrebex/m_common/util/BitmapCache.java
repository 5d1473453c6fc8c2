package com.elrebex.m_common.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在页面之间按 key 传递位图（位图太大，不能放进 Intent）。条目一直保留，直到取用方 remove 或 clear
 */
public class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();

    private final Map<String, Bitmap> cache = new HashMap<>();

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public synchronized Bitmap get(String key) {
        return TextUtils.isEmpty(key) ? null : cache.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        cache.put(key, bitmap);
    }

    public synchronized void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            cache.remove(key);
        }
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public void removeBitmap(String key) {
        remove(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
