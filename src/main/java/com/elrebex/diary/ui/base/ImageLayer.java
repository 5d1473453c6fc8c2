/*
 * Drawable that paints one bitmap through ImageUtil.drawBitmapClipped. It keeps the fill mode,
 * clip shape, corner radius, edge mode, flip, scale and alpha it receives at construction. The
 * clip shape arrives as a path string, which PathUtil turns into a Path. That Path and a RectF are
 * kept and used for every draw. Each draw uses the current bounds shrunk by the inset.
 */
package com.elrebex.diary.ui.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ImageUtil;

public class ImageLayer extends Drawable {

    private Bitmap bitmap;
    private int fillMode;
    private Path clipPath;
    private RectF clipRect;
    private float cornerRadius;
    private int edgeMode;
    private boolean flipped;
    private float scale = 1.0f;
    private float alpha = 1.0f;
    private float insetSize;

    public ImageLayer(Bitmap bitmap, float insetSize, int fillMode, String clipPath, float cornerRadius, int edgeMode, boolean flipped, float scale, float alpha) {
        RectF rect = new RectF();
        // The rect is handed to parsePath and then kept as the clip rectangle alongside the
        // returned path.
        Path path = PathUtil.parsePath(clipPath, rect);
        setup(bitmap, insetSize, fillMode, path, rect, cornerRadius, edgeMode, flipped, scale, alpha);
    }

    private void setup(Bitmap bitmap, float insetSize, int fillMode, Path clipPath,
                       RectF clipRect, float cornerRadius, int edgeMode,
                       boolean flipped, float scale, float alpha) {
        this.bitmap = bitmap;
        this.fillMode = fillMode;
        this.clipPath = clipPath;
        this.clipRect = clipRect;
        this.cornerRadius = cornerRadius;
        this.edgeMode = edgeMode;
        this.flipped = flipped;
        this.scale = scale;
        this.alpha   = alpha;
        this.insetSize = insetSize;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // The inset is taken from every side: bounds of 100 by 100 with an inset of 4 give a
        // rectangle from 4,4 to 96,96.
        rect.inset(insetSize, insetSize);
        // Alpha is stored as 0 to 1 and converted to 0 to 255 by truncation, so 0.5 becomes 127.
        ImageUtil.drawBitmapClipped(canvas, bitmap, rect, scale, fillMode, clipPath, clipRect,
                cornerRadius, edgeMode, flipped, (int) (alpha * 0xFF));
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }
}
