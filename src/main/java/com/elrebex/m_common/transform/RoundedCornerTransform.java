/*
 * Glide BitmapTransformation that clips a bitmap to a rounded rectangle with its own radius in
 * pixels for each corner. transform draws the input through a shader into a pooled bitmap of the
 * same size. equals, hashCode and updateDiskCacheKey all derive from the class ID plus the four
 * radii, so Glide's memory and disk caches treat two instances with equal radii as the same
 * transformation.
 */
package com.elrebex.m_common.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角变换：每个角单独的半径（像素），为 0 的角保持直角
 */
public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * Feeds both hashCode and the disk cache key, which keeps this transformation's cache entries
     * apart from other transformations' entries.
     */
    private static final String ID = "com.elrebex.m_common.transform.RoundedCornerTransform";

    private final int topLeftRadius;
    private final int topRightRadius;
    private final int bottomRightRadius;
    private final int bottomLeftRadius;

    public RoundedCornerTransform(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may be flagged opaque, which would show black in the corners outside the
        // path. Marking it as having alpha keeps them transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The path covers the whole bitmap, so the CLAMP edge mode never takes effect; the shader
        // just paints the source pixels inside the path.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // The array takes an x and a y radius for each corner, clockwise from top-left. Equal
        // pairs give circular corners; (16, 16, 0, 0) rounds only the top two corners and leaves
        // the bottom square.
        path.addRoundRect(new RectF(0, 0, width, height), new float[] {
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaches the canvas so it holds no reference to the result once the result goes back to
        // Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransform)) {
            return false;
        }
        RoundedCornerTransform other = (RoundedCornerTransform) o;
        // Must agree with hashCode and updateDiskCacheKey; all three use exactly the four radii.
        return topLeftRadius == other.topLeftRadius && topRightRadius == other.topRightRadius
                && bottomRightRadius == other.bottomRightRadius && bottomLeftRadius == other.bottomLeftRadius;
    }

    @Override
    public int hashCode() {
        // Nested base-31 polynomial over the radii, added to ID.hashCode(). Example: radii (1, 0,
        // 0, 0) give ID.hashCode() + 31.
        return ID.hashCode() + 31 * (topLeftRadius + 31 * (topRightRadius + 31 * (bottomRightRadius + 31 * bottomLeftRadius)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Sixteen bytes are the four 4-byte ints in constructor order, so corners with swapped
        // radii get different keys. CHARSET is inherited from Glide's Key.
        messageDigest.update(ByteBuffer.allocate(16).putInt(topLeftRadius).putInt(topRightRadius)
                .putInt(bottomRightRadius).putInt(bottomLeftRadius).array());
    }
}
