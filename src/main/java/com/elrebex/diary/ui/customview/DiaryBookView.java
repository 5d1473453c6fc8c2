/*
 * Draws a diary book cover through DiaryBookRenderer and reports taps on the cover or on the
 * settings icon. setDiaryBookModel cancels any pending load, drops the old bitmap and calls
 * loadCover. loadCover either decodes a local resource or loads a thumbnail with Glide into
 * coverTarget, whose callbacks set the bitmap and the scale type and then redraw. Every onDraw
 * recomputes the cover rectangle from the view size and passes the style, rectangle, bitmap and
 * icon flag to the renderer before drawing. Taps are handled only while a listener is set.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.util.DiaryBookRenderer;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class DiaryBookView extends View {
    protected DiaryBookRenderer drawer;

    protected RectF coverRect;
    protected DiaryBookModel diaryBookModel;

    protected Bitmap coverBitmap;
    protected Bitmap holderBitmap;
    private DiaryBookViewListener listener;
    protected int renderType;
    protected GestureDetector gestureDetector;
    /**
     * One reusable target: while loading or after a failure it shows holderBitmap centered, and on
     * success it shows the result stretched with FIT_XY.
     */
    protected SimpleTarget<Bitmap> coverTarget;
    protected int padding;
    protected boolean showSettingIcon;

    public DiaryBookView(Context context) {
        super(context);
        initView();
    }

    public DiaryBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        coverRect = new RectF();
        drawer = new DiaryBookRenderer(getContext());
        // The placeholder is looked up in BitmapCache under a fixed key and decoded from resources
        // only when the cache has none.
        holderBitmap = BitmapCache.getInstance().getBitmap("diary_holder_image");
        if (holderBitmap == null) {
            holderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_book_cover_holder_bg);
            BitmapCache.getInstance().putBitmap("diary_holder_image", holderBitmap);
        }

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener == null) {
                    return true;
                }

                float x = e.getX();
                float y = e.getY();
                // The settings icon is checked before the cover, so a tap where the two overlap
                // goes to onSettingClick.
                if (drawer.hasSettingIcon() && drawer.getSettingRect().contains(x, y)) {
                    listener.onSettingClick(DiaryBookView.this);
                    return true;
                }

                if (coverRect.contains(x, y)) {
                    listener.onCoverClick(DiaryBookView.this);
                    return true;
                }

                // The tap is consumed even when it hits neither area.
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets GestureDetector keep receiving the
                // gesture and report onSingleTapUp.
                return true;
            }
        });

        coverTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                drawer.setScaleType(ImageView.ScaleType.CENTER);
                coverBitmap = holderBitmap;
                invalidate();
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                drawer.setScaleType(ImageView.ScaleType.CENTER);
                coverBitmap = holderBitmap;
                invalidate();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                drawer.setScaleType(ImageView.ScaleType.FIT_XY);
                coverBitmap = resource;
                invalidate();
            }
        };
    }

    public boolean isSettingIconVisible() {
        return drawer.hasSettingIcon();
    }

    protected void loadCover() {
        if (diaryBookModel != null) {
            renderType = diaryBookModel.getRenderType();
            // A local cover is used only when the book is local and has a non-zero resource id,
            // since 0 is never a valid resource; every other case falls back to loading the
            // thumbnail URL.
            if (diaryBookModel.isLocalBook && diaryBookModel.getLocalDiaryBookCoverId() != 0) {
                // Decoded on the calling thread without changing the renderer's scale type.
                coverBitmap = BitmapFactory.decodeResource(getResources(), diaryBookModel.getLocalDiaryBookCoverId());
                invalidate();
            } else {
                GlideUtils.getRequestManager(getContext())
                        .asBitmap()
                        .load(diaryBookModel.getThumbImgUrl())
                        .into(coverTarget);
            }
        }
    }

    protected void layoutCover() {
        // Padding is 4.1% of the width, truncated; a width of 400 gives 16.
        padding = (int) (getWidth() * 0.041f);
        float width = getWidth() - padding * 2;
        float height = getHeight() - padding * 2;
        int newLeft = padding;
        int newTop = padding;
        float newWidth = width;
        float newHeight = height;

        // 0.69483566f is the cover's width / height ratio
        if (width / height < 0.69483566f) {
            newHeight = newWidth / 0.69483566f;
            newLeft = padding;
            newTop = (int)((getHeight() - newHeight - getBottomViewHeight()) / 2);
        } else {
            newWidth = newHeight * 0.69483566f;
            newLeft = (int)((getWidth() - newWidth) / 2);
            newTop = padding;
        }

        // When getBottomViewHeight is large the centered top could fall above the padding, so it
        // is clamped; the cover may then extend past the bottom padding.
        newTop = Math.max(newTop, padding);
        coverRect.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
    }

    /**
     * Space kept free below the cover; it is used only in the tall case of layoutCover, and this
     * class returns 0.
     */
    protected int getBottomViewHeight() {
        return 0;
    }

    public RectF getSettingIconRectF() {
        return drawer.getSettingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout is recomputed on every draw rather than on size change, so the rectangle always
        // matches the current size.
        layoutCover();

        drawer.setBookStyle(renderType);
        drawer.setBookRect(coverRect, padding);
        drawer.setCoverBitmap(coverBitmap);
        drawer.setShowSettingIcon(showSettingIcon);
        drawer.draw(canvas, diaryBookModel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view falls back to View's default touch handling and the detector
        // is skipped.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setDiaryBookModel(DiaryBookModel diaryBookModel) {
        // Compared by reference, so re-setting the same instance does not reload the cover.
        if (this.diaryBookModel == diaryBookModel) {
            return;
        }

        GlideUtils.getRequestManager(getContext()).clear(coverTarget);
        coverBitmap = null;
        this.diaryBookModel = diaryBookModel;
        invalidate();

        loadCover();
    }

    public void setListener(DiaryBookViewListener listener) {
        this.listener = listener;
    }

    public void setNeedSettingIcon(boolean needSettingIcon) {
        // Skips the redraw when the flag is unchanged.
        if (showSettingIcon == needSettingIcon) {
            return;
        }
        showSettingIcon = needSettingIcon;
        invalidate();
    }

    public interface DiaryBookViewListener {
        void onCoverClick(DiaryBookView diaryBookView);

        void onSettingClick(DiaryBookView diaryBookView);
    }
}
