/*
 * Process-wide memory cache of decoded bitmaps keyed by image URL, filled on demand from the local
 * files that ImageDirectory maps each URL to.
 */
package com.elrebex.diary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.elrebex.diary.cache.ImageDirectory;

public class BitmapCache {

    private static BitmapCache instance = new BitmapCache();

    /**
     * LruCache's default sizeOf counts entries, so at most 20 bitmaps are held and the 21st put
     * evicts the least recently used one.
     */
    private LruCache<String, Bitmap> cache = new LruCache<>(20);

    private BitmapCache() {

    }

    public static BitmapCache getInstance() {
        return instance;
    }

    /**
     * On a miss the bitmap is decoded from the local file. A failed decode returns null and is not
     * cached, because putBitmap ignores null, so the next call tries the file again.
     */
    public Bitmap getBitmap(String imageUrl) {
        Bitmap bitmap = null;
        if(TextUtils.isEmpty(imageUrl)) {
            return bitmap;
        }
        bitmap = cache.get(imageUrl);
        if(bitmap == null) {
            bitmap = BitmapFactory.decodeFile(ImageDirectory.getInstance().getLocalPath(imageUrl));
            putBitmap(imageUrl, bitmap);
        }

        return bitmap;
    }

    public void putBitmap(String imageUrl, Bitmap bitmap) {
        if(TextUtils.isEmpty(imageUrl) || bitmap == null) {
            return;
        }
        cache.put(imageUrl, bitmap);
    }

    public void removeBitmap(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)) {
            return;
        }
        cache.remove(imageUrl);
    }

    public void clear() {
        cache.evictAll();
    }
}
