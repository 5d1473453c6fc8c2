/*
 * Draws a placeholder: a light grey fill with a bitmap resource scaled into a square centred in
 * the drawable's bounds. The bitmap is fetched from the shared BitmapCache under a fixed key. Only
 * an instance that finds the cache empty decodes the resource, and later instances reuse the
 * stored bitmap. Alpha and colour filter reach the bitmap through the one paint used to draw it.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elrebex.diary.R;
import com.elrebex.diary.util.BitmapCache;

public class ContextDrawableTarget extends Drawable {

    private int cornerRadius;
    private Paint paint;
    private Bitmap holderBitmap;
    private final int backgroundColor;

    public ContextDrawableTarget(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        holderBitmap = BitmapCache.getInstance().getBitmap("diary_holder_image");
        if(holderBitmap == null) {
            holderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_diary_image);
            BitmapCache.getInstance().putBitmap("diary_holder_image", holderBitmap);
        }
        backgroundColor = Color.parseColor("#f8f8f8");
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Calculate the desire size
        int desireWidth  = bounds.width();
        int desireHeight = bounds.height();
        // Empty bounds, for example before layout has assigned a size, draw nothing.
        if(desireWidth <= 0 || desireHeight <= 0) {
            return;
        }
        // The square side is the smaller bound, so the image is never cropped. For bounds 200 wide
        // and 100 high it is 100, and the offsets below place it at left 50, top 0. The whole
        // bitmap is stretched into that square whatever its own aspect.
        int desireSize = Math.min(desireWidth, desireHeight);

        Rect srcRect = new Rect(0, 0, holderBitmap.getWidth(), holderBitmap.getHeight());
        int dstLeft = (desireWidth - desireSize) / 2;
        int dstTop = (desireHeight - desireSize) / 2;
        RectF dstRect = new RectF(dstLeft, dstTop, dstLeft + desireSize, dstTop + desireSize);
        if(cornerRadius == 0) {
            canvas.drawColor(backgroundColor);
            canvas.drawBitmap(holderBitmap, srcRect, dstRect, paint);
        } else {
            RectF rectF = new RectF(bounds);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            canvas.drawBitmap(holderBitmap, srcRect, dstRect, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // While the bounds have height 0 the bitmap's own height is reported; after that, the
        // current bounds' height. Width follows the same rule.
        return getBounds().height() == 0 ? holderBitmap.getHeight() : getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width() == 0 ? holderBitmap.getWidth() : getBounds().width();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
