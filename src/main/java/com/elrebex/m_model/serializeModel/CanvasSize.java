/*
 * Stores the stage width and height as plain ints; both are 0 until set, and nothing here checks
 * that they are positive.
 */
package com.elrebex.m_model.serializeModel;

import java.io.Serializable;

/**
 * The stage size in px when the diary was saved.
 */
public class CanvasSize implements Serializable
{
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
