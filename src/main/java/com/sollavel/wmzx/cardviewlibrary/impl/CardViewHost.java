/*
 * Lets the delegate install and read the card's background drawable, read the corner-overlap flag,
 * and push the minimum size and shadow padding back into the view.
 */
package com.sollavel.wmzx.cardviewlibrary.impl;

import android.graphics.drawable.Drawable;

public abstract interface CardViewHost {
    public abstract void setCardBackground(Drawable background);

    public abstract boolean getPreventCornerOverlap();

    public abstract Drawable getCardBackground();

    public abstract void setMinWidthHeightInternal(int minWidth, int minHeight);

    public abstract void setShadowPadding(int left, int top, int right, int bottom);
}
