/*
 * Copy a Rect in with set; width and height come from the edges, so left 10 and right 50 give a
 * width of 40.
 */
package com.elrebex.diary.model;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * A rectangle that can go through an Intent inside ImageLocationModel, which android.graphics.Rect
 * can't because it isn't Serializable. Same edges and meaning as Rect.
 */
public class SerializableRect implements Serializable {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    /**
     * src must not be null. The fields are copied, so later changes to src don't reach this
     * object.
     */
    public void set(Rect src) {
        left = src.left;
        top = src.top;
        right = src.right;
        bottom = src.bottom;
    }
}
