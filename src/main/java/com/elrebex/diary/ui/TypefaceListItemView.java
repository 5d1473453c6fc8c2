/*
 * Draws a typeface list entry from its own bitmap plus state overlays, and turns clicks into
 * download, pause, resume or unavailable actions for an ItemActionListener. The flags form a
 * chain: downloading is ignored while available, and paused and progress are ignored unless
 * downloading and not available. Each setter redraws only when its value changes. onDraw composes
 * the bitmap, the download mask, the pause icon, the unavailable mask and the activated highlight
 * in one layer.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.diary.R;

public class TypefaceListItemView extends ImageView
{
    /**
     * Transfer modes for the pause icon: SRC while drawing it, SRC_OVER put back afterwards.
     */
    PorterDuffXfermode srcXfermode;
    PorterDuffXfermode srcOverXfermode;
    Bitmap pauseIcon;
    Paint paint;
    Paint layerPaint;
    Bitmap bitmap;
    Path clipPath;
    ItemActionListener itemActionListener;

    /**
     * Actions chosen by the click handler from the item's state flags.
     */
    public interface ItemActionListener
    {
        void onDownload(TypefaceListItemView item);
        void onPause(TypefaceListItemView item);
        void onResume(TypefaceListItemView item);
        void onUnavailable(TypefaceListItemView item);
    }

    public TypefaceListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public TypefaceListItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Clicks on an item that is not available start a download when not downloading, otherwise
     * resume when paused or pause; an available item reports onUnavailable; nothing happens while
     * the client is null.
     */
    public void setClient(ItemActionListener client)
    {
        itemActionListener = client;

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemActionListener != null)
                {
                    if (!available)
                    {
                        if (!downloading)
                        {
                            itemActionListener.onDownload(TypefaceListItemView.this);
                        } else
                        {
                            if (paused)
                            {
                                itemActionListener.onResume(TypefaceListItemView.this);
                            } else
                            {
                                itemActionListener.onPause(TypefaceListItemView.this);
                            }
                        }
                    } else
                    {
                        itemActionListener.onUnavailable(TypefaceListItemView.this);
                    }
                }
            }
        });
    }

    private void initPaints()
    {
        // Draws through a software layer; the pause icon is decoded once here and reused by every
        // draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        layerPaint = new Paint();
        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        pauseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.typeface_item_icon_pause);
    }

    int typefaceId;

    public int getTypefaceId()
    {
        return typefaceId;
    }

    public void setTypefaceId(int typefaceId)
    {
        this.typefaceId = typefaceId;
    }

    boolean available;

    boolean downloading;

    boolean paused;

    /**
     * Download percent, read as 0..100 by drawProgress.
     */
    int progress = 0;

    /**
     * Redraws only on a real change, since the highlight strip depends on the activated state.
     */
    @Override
    public void setActivated(boolean activated) {
        if (isActivated() != activated) {
            super.setActivated(activated);
            invalidate();
        }
    }

    public void setAvailable(boolean available)
    {
        if (this.available != available)
        {
            this.available = available;
            invalidate();
        }
    }

    /**
     * Ignored while available.
     */
    public void setDownloading(boolean downloading)
    {
        if (available)
        {
            return;
        }
        if (this.downloading != downloading)
        {
            this.downloading = downloading;
            invalidate();
        }
    }

    /**
     * Pause and progress only take effect during a download of an item that is not available.
     */
    public void setPause(boolean pause)
    {
        if (available || !downloading)
        {
            return;
        }
        if (this.paused != pause)
        {
            this.paused = pause;
            invalidate();
        }
    }

    public void setProgress(int progress)
    {
        if (available || !downloading)
        {
            return;
        }
        if (this.progress != progress)
        {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Keeps the bitmap for onDraw instead of passing it to ImageView; super.onDraw is never
     * called, so this bitmap is what the view shows.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        if (this.bitmap != bitmap)
        {
            this.bitmap = bitmap;
            invalidate();
        }
    }

    /**
     * Dims the whole view with the mask color at alpha 51 (0.2 × 255), then restores full alpha on
     * the shared paint.
     */
    private void drawUnavailableMask(Canvas canvas)
    {
        int w = getWidth();
        int h = getHeight();
        int maskColor = Color.parseColor("#70807d");
        paint.setColor(maskColor);
        paint.setAlpha((int) (0.2 * 255));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setAlpha(255);
    }

    /**
     * Leaves the downloaded share uncovered and dims the rest: progress 40 on a 200 px width puts
     * the mask from x = 80 to 200.
     */
    private void drawProgress(Canvas canvas)
    {
        canvas.save();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int maskColor = Color.parseColor("#70807d");
        int ro = (int) (progress / 100f * w);
        paint.setColor(maskColor);
        paint.setAlpha((int) (0.2 * 255));
        canvas.drawRect(ro, 0, w, h, paint);
        canvas.restore();
        paint.setAlpha(255);
    }

    private void drawPauseIcon(Canvas canvas)
    {
        if (pauseIcon != null)
        {
            // Half-size of the icon box: the smaller of 0.6 of the larger half-dimension minus 15
            // and the icon's smaller half-dimension; a 200 px square view with a 64 px icon gives
            // min(45, 32) = 32.
            float length = Math.min(Math.max(getWidth() / 2, getHeight() / 2) * 0.6f - 15, 
                    Math.min(pauseIcon.getWidth() / 2, pauseIcon.getHeight() / 2));
            canvas.save();
            canvas.translate(getWidth() / 2, getHeight() / 2);
            paint.setXfermode(srcXfermode);
            paint.setAlpha((int) (255));
            // The circular clip is built on the first call and reused, so its radius, length minus
            // 2, comes from the sizes at that first draw.
            if (clipPath == null)
            {
                clipPath = new Path();
                clipPath.addCircle(0, 0, length - 2, Path.Direction.CCW);
            }
            canvas.clipPath(clipPath);
            canvas.drawBitmap(pauseIcon, new Rect(0, 0, pauseIcon.getWidth(), pauseIcon.getHeight()), new RectF(-length, -length, length, length), paint);
            paint.setXfermode(srcOverXfermode);
            canvas.restore();
        }
    }

    /**
     * Centers the bitmap, first shrinking it when it is larger than the view in either direction;
     * smaller bitmaps keep their size. The scaled copy replaces the field, so later draws skip the
     * rescale. Example: a 200 × 100 bitmap in a 100 × 80 view scales by min(0.5, 0.8) = 0.5 to 100
     * × 50 and is drawn at (0, 15).
     */
    private void drawBitmap(Canvas canvas)
    {
        float factor;
        int roResX;
        int roResY;

        int bmW = bitmap.getWidth();
        int bmH = bitmap.getHeight();
        float viewW = getMeasuredWidth();
        float viewH = getMeasuredHeight();

        if (viewW < bmW || viewH < bmH)
        {
            factor = Math.min(viewW / bmW, viewH / bmH);
            Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bmW * factor), (int) (bmH * factor), true);
            bitmap = tempBitmap;
        }
        roResX = bitmap.getWidth();
        roResY = bitmap.getHeight();
        canvas.drawBitmap(bitmap, (int) ((viewW - roResX) / 2), (int) ((viewH - roResY) / 2), paint);
    }

    /**
     * A 5 px strip along the bottom edge in the highlight color.
     */
    private void drawHighlight(Canvas canvas)
    {
        paint.setColor(getResources().getColor(R.color.highlight));
        canvas.drawRect(0, getHeight() - 5, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Nothing is drawn, not even an ImageView drawable, until a bitmap is set.
        if (bitmap == null)
        {
            return;
        }

        // Everything below is drawn into an offscreen layer that restore composites back onto the
        // view.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
        // The bitmap is drawn first, so the state masks sit over it within the layer.
        drawBitmap(canvas);

        // Available items get no mask; downloading items show progress, plus the pause icon when
        // paused; the rest are dimmed completely.
        if (!available)
        {
            if (downloading)
            {
                drawProgress(canvas);
                if (paused)
                {
                    drawPauseIcon(canvas);
                }
            } else
            {
                drawUnavailableMask(canvas);
            }
        }

        // The highlight is drawn over every state whenever the view is activated.
        if (isActivated())
        {
            drawHighlight(canvas);
        }
        canvas.restore();
    }
}
