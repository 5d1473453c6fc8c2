/*
 * Extends BaseModel with the data needed to redraw one stroke. That is a colour string or an image
 * list, depending on the paint type, and the point list in stage coordinates. It also keeps a
 * resource id and the size, rotation and curve settings, all of which are stored exactly as set.
 */
package com.elrebex.m_model.serializeModel;

import android.graphics.PointF;

import java.util.List;

/**
 * A paint stroke on the stage: its type ("color", "pattern", "tape"), colour or images, the points
 * in stage coordinates, stroke size, rotation, and isCurve 1 for a smoothed line.
 */
public class PaintData extends BaseModel
{
    private String color;
    private List<String> images;
    /**
     * Points keep the order given. The list is stored as passed, so changing it afterwards changes
     * this stroke.
     */
    private List<PointF> points;
    private long resId;
    /**
     * size and rotate are floats that stay 0 unless a setter changes them.
     */
    private float size;
    private float rotate;
    private int isCurve;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public int getIsCurve() {
        return isCurve;
    }

    public void setIsCurve(int isCurve) {
        this.isCurve = isCurve;
    }
}
