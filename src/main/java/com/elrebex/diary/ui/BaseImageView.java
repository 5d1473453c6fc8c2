/*
 * Draws the normal ImageView content into an offscreen layer, then paints the subclass's mask over
 * it with DST_IN so the image survives only where the mask has alpha. getBitmap supplies the mask.
 * onDraw caches it and asks again when the view size changes, and invalidateMask forces a new one
 * on the next draw.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its image through a mask: only the pixels where the subclass's mask
 * bitmap is opaque are drawn. The mask is asked for once per view size and kept until
 * invalidateMask is called.
 */
public abstract class BaseImageView extends ImageView
{
    protected Context context;
    private Bitmap maskBitmap;
    private Paint maskPaint;

    public BaseImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the image already drawn and multiplies it by the mask's alpha, so
        // transparent mask pixels erase the image.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * 遮罩图片，大小与控件一致
     */
    public abstract Bitmap getBitmap();

    /**
     * 遮罩形状类型
     */
    public abstract int getShape();

    /**
     * Drops the cached mask so that the next draw asks getBitmap again.
     */
    protected void invalidateMask()
    {
        maskBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        // The mask needs a laid-out size, so nothing is drawn before layout.
        if (width <= 0 || height <= 0)
        {
            return;
        }

        // A cached mask is reused only while its size equals the view's; if getBitmap returns a
        // mask of another size, it is asked for again on every draw.
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height)
        {
            maskBitmap = getBitmap();
        }

        // The layer keeps DST_IN to this view's own pixels, so the mask does not also erase what
        // lies behind the view.
        int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // With no mask the image is drawn whole.
        if (maskBitmap != null)
        {
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }
        canvas.restoreToCount(count);
    }
}
