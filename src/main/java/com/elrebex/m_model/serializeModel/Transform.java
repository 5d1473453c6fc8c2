/*
 * Placement of one element on the stage, nested as "transform" in stickers and texts. The fields
 * are plain floats and an int that Gson copies to and from JSON by field name, with no checks or
 * conversion here. A key missing from the file leaves its field at 0.
 */
package com.elrebex.m_model.serializeModel;

import java.io.Serializable;

/**
 * Position, size, rotation (degrees) and alpha of an element on the stage; flip 1 is mirrored.
 */
public class Transform implements Serializable
{
    private float left;
    private float top;
    private float width;
    private float height;
    /**
     * Stored as given, with no wrapping into 0 to 360.
     */
    private float rotate;
    /**
     * A transform saved without "alpha" reads back as 0, not as fully opaque.
     */
    private float alpha;
    /**
     * Stored as an int flag, not a boolean.
     */
    private int flip;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }
}
