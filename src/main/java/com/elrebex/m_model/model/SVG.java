/*
 * Holds one vector shape in several forms: a path string, an Android Path, two rectangles and a
 * recorded Picture. Each is set and read independently, with no parsing or conversion here.
 * createPictureDrawable wraps the current Picture in a new PictureDrawable on every call, so set
 * the picture before calling it.
 */
package com.elrebex.m_model.model;

import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import java.io.Serializable;

public class SVG implements Serializable
{
    private String mPathString;
    private Path mPath;
    private RectF mRect;
    private RectF mLimits;
    private Picture mPicture;

    public PictureDrawable createPictureDrawable(){
        return new PictureDrawable(mPicture);
    }

    public RectF getLimits() {
        return mLimits;
    }

    public Path getPath() {
        return mPath;
    }

    public String getPathString() {
        return mPathString;
    }

    public Picture getPicture() {
        return mPicture;
    }

    public RectF getRect() {
        return mRect;
    }

    /**
     * Package-private, unlike the other setters, so only code in this package can set the limits
     * rectangle.
     */
    void setLimits(RectF limits) {
        mLimits = limits;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public void setPathString(String pathString) {
        mPathString = pathString;
    }

    public void setPicture(Picture picture) {
        mPicture = picture;
    }

    public void setRect(RectF rect) {
        mRect = rect;
    }
}
