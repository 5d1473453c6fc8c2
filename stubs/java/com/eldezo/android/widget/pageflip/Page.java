/*
 * Stand-in for the page-flip library (com.eschao.android.widget.pageflip, "android-PageFlip"),
 * which the app carries under the renamed package com.eldezo.android.widget.pageflip and which no
 * registry serves. Only the members the app calls, under the library's names. It keeps the flip
 * state machine, the pages and their textures; it draws no OpenGL frames.
 */
package com.eldezo.android.widget.pageflip;

import android.graphics.Bitmap;

public class Page
{
    private final float width;
    private final float height;
    private Bitmap firstTexture;
    private Bitmap secondTexture;

    Page(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public float width()
    {
        return width;
    }

    public float height()
    {
        return height;
    }

    public boolean isFirstTextureSet()
    {
        return firstTexture != null;
    }

    public boolean isSecondTextureSet()
    {
        return secondTexture != null;
    }

    public void setFirstTexture(Bitmap bitmap)
    {
        firstTexture = bitmap;
    }

    public void setSecondTexture(Bitmap bitmap)
    {
        secondTexture = bitmap;
    }

    /** After a forward flip the next page becomes the shown one. */
    public void setFirstTextureWithSecond()
    {
        firstTexture = secondTexture;
        secondTexture = null;
    }

    /** Before a backward flip the shown page becomes the one under it. */
    public void setSecondTextureWithFirst()
    {
        secondTexture = firstTexture;
        firstTexture = null;
    }
}
