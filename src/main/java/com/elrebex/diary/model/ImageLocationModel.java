/*
 * Keeps, per string key, a displayed rectangle and a target aspect ratio in serializable maps;
 * getRealRect combines the two into a rectangle of that ratio centered on the displayed one.
 */
package com.elrebex.diary.model;

import java.io.Serializable;
import java.util.HashMap;

public class ImageLocationModel implements Serializable {
    private HashMap<String, SerializableRect> mDisplayLocationMap = new HashMap<String, SerializableRect>();
    private HashMap<String, Float> mRatioMap = new HashMap<String, Float>();

    public SerializableRect getDisplayLocation(String key) {
        return mDisplayLocationMap.get(key);
    }

    public float getRatio(String key) {
        return mRatioMap.get(key);
    }

    public SerializableRect getRealRect(String key) {
        SerializableRect srcRect = getDisplayLocation(key);
        Float storedRatio = mRatioMap.get(key);
        float targetRatio = storedRatio == null ? 0 : storedRatio;

        // With no rectangle, no stored ratio, or a ratio of zero or less, the displayed rectangle
        // is returned unchanged.
        if (srcRect == null || targetRatio <= 0) {
            return srcRect;
        }

        float srcRatio = srcRect.width() * 1.0f / srcRect.height();

        if (targetRatio == srcRatio) {
            return srcRect;
        } else {
            // 需要调整位置
            SerializableRect targetRect = new SerializableRect();
            int targetWidth;
            int targetHeight;
            // Grows one side and keeps the other, so the result is never smaller than the source:
            // for a 100x100 rect and ratio 2.0, height stays 100 and width becomes 200.
            if (targetRatio > srcRatio) {
                targetHeight = srcRect.height();
                targetWidth = (int) (targetHeight * targetRatio);
            } else {
                targetWidth = srcRect.width();
                targetHeight = (int) (targetWidth / targetRatio);
            }

            // Shifts by half the growth to keep the center, so in that example left 0 becomes -50
            // and right becomes 150; odd growth loses half a pixel to integer division.
            targetRect.left = srcRect.left - (targetWidth - srcRect.width()) / 2;
            targetRect.top = srcRect.top - (targetHeight - srcRect.height()) / 2;

            targetRect.right = targetRect.left + targetWidth;
            targetRect.bottom = targetRect.top + targetHeight;

            return targetRect;
        }
    }

    public void putDisplayLocation(String key, SerializableRect location) {
        mDisplayLocationMap.put(key, location);
    }

    public void putRatio(String key, float ratio) {
        mRatioMap.put(key, ratio);
    }
}
