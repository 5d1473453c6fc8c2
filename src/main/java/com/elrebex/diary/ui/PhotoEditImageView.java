/*
 * Draws a source bitmap centered in the view at a content size. An edge blur and a filter can
 * first be applied off the main thread. Each setter for the source, blur level or filter type
 * calls refreshBitmap. refreshBitmap cancels any pending job, resets currentBitmap to the source,
 * and runs blur then filter on the io scheduler with snapshot settings. The result comes back on
 * the main thread, where it replaces currentBitmap, sets the content size (the blurred bitmap's
 * size when blurred, else the defaults) and triggers a redraw. The blur step reads
 * defaultContentWidth and defaultContentHeight when it runs, so those should be set before a
 * source arrives.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.elrebex.diary.ui.dialog.MessageLoadingDialog;

import com.elrebex.m_common.util.ImageUtil;

/**
 * 支持边缘模糊和滤镜的ImageView
 */
public class PhotoEditImageView extends ImageView {
    // view的宽度
    private int viewWidth;
    // view的高度
    private int viewHeight;
    // 内容的宽度
    private int contentWidth;
    // 内容的高度
    private int contentHeight;
    // 默认的内容宽度
    private int defaultContentWidth;
    // 默认的内容高度
    private int defaultContentHeight;
    // 边缘模糊等级,-1表示不模糊
    private int edgeBlurLevel = -1;
    // 滤镜类型,-1表示不使用滤镜
    private int filterType = -1;
    // 加载的源图片
    private Bitmap sourceBitmap;
    // 加载生成的当前图片
    private Bitmap currentBitmap;
    // 加载进度框
    private MessageLoadingDialog progressDialog;

    /**
     * Holds the running refresh job so that a new refresh, or detaching from the window, can
     * cancel it.
     */
    private Subscription bitmapSubscription;

    public PhotoEditImageView(Context context) {
        super(context);
    }

    public PhotoEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The measured size is read on every draw, so centering follows the latest layout.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        drawImage(canvas);
    }

    //绘制图片
    private void drawImage(Canvas canvas) {
        if (sourceBitmap != null) {
            // Centers the content. For example, view width 1080 and content width 800 give left
            // (1080 - 800) / 2 = 140. Content wider than the view gives a negative left, so the
            // image overflows evenly on both sides.
            int left = (viewWidth - contentWidth) / 2;
            int top = (viewHeight - contentHeight) / 2;
            // Falls back to the unprocessed source when no processed bitmap has been set.
            if (currentBitmap == null) {
                currentBitmap = sourceBitmap;
            }
            // The whole current bitmap is scaled into the content rectangle, so a bitmap of
            // another size is stretched to contentWidth x contentHeight.
            Rect src = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
            RectF dst = new RectF(left, top, left + contentWidth, top + contentHeight);
            canvas.drawBitmap(currentBitmap, src, dst, null);
        }
    }

    //刷新Bitmap
    private void refreshBitmap(){
        // Cancels the previous job first, so an older, slower result cannot overwrite a newer one.
        unsubscribeBitmap();

        // Any redraw before the new result arrives shows the unprocessed source at the current
        // content size.
        currentBitmap = sourceBitmap;
        // Copying the fields into finals lets the background work use the settings as they were at
        // this call, even if a setter runs again meanwhile.
        final Bitmap source = sourceBitmap;
        final int blurLevel = edgeBlurLevel;
        final int filter = filterType;
        // Carries the blurred bitmap's width and height from the io thread to onNext. It stays 0,0
        // when no blur is applied, and onNext does not read it in that case.
        final int[] blurSize = new int[2];
        // The body runs on the io scheduler on local values only; currentBitmap and content size
        // are set on the main thread when the result arrives.
        bitmapSubscription = Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> bitmapEmiter) {
                Bitmap bitmap = source;
                //优先处理模糊
                if(blurLevel != -1){
                    bitmap = ImageUtil.addShadow(bitmap, defaultContentWidth, defaultContentHeight, blurLevel);
                    // The blurred bitmap can differ in size from the default content size, so its
                    // size is recorded here.
                    blurSize[0] = bitmap.getWidth();
                    blurSize[1] = bitmap.getHeight();
                }

                if(filter != -1){
                    bitmap = ImageUtil.applyGpuFilter(bitmap, filter);
                }

                bitmapEmiter.onNext(bitmap);
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        currentBitmap = bitmap;
                        // With blur, the content size becomes the blurred bitmap's size. With blur
                        // level -1 it returns to the defaults, so turning blur off restores
                        // defaultContentWidth and defaultContentHeight.
                        contentWidth = blurLevel != -1 ? blurSize[0] : defaultContentWidth;
                        contentHeight = blurLevel != -1 ? blurSize[1] : defaultContentHeight;
                        showBitmap(bitmap);
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed. currentBitmap keeps the unprocessed source set
                        // at the start of the refresh.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The bitmap argument is not used; onDraw reads currentBitmap, which onNext has already set.
     */
    private void showBitmap(Bitmap bitmap) {
        invalidate();
    }

    /**
     * A null bitmap is ignored and the previous source is kept. A refresh is started here, so an
     * existing blur or filter is applied to the new source.
     */
    public void setSourceBitmap(Bitmap sourceBitmap, String path) {
        if (sourceBitmap == null) {
            return;
        }

        this.sourceBitmap = sourceBitmap;
        // Starting a refresh here means an existing blur or filter setting is applied to the new
        // source.
        refreshBitmap();
    }

    //设置模糊等级
    public void setEdgeBlurLevel(int edgeBlurLevel) {
        this.edgeBlurLevel = edgeBlurLevel;
        // Setting the same level again still starts a full reprocessing.
        refreshBitmap();
    }

    //设置滤镜类型
    public void setFilterType(int filterType) {
        this.filterType = filterType;
        refreshBitmap();
    }

    public int getEdgeBlurLevel() {
        return edgeBlurLevel;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setDefaultContentWidth(int defaultContentWidth) {
        this.defaultContentWidth = defaultContentWidth;
        // Also resets the drawn width at once, so a redraw before the next refresh uses the
        // default.
        this.contentWidth = defaultContentWidth;
    }

    public void setDefaultContentHeight(int defaultContentHeight) {
        this.defaultContentHeight = defaultContentHeight;
        this.contentHeight = defaultContentHeight;
    }

    private void dismissProgress(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels pending processing so that its result is not delivered to a detached view.
        unsubscribeBitmap();
    }

    private void unsubscribeBitmap(){
        // The field is cleared only when the subscription was still active.
        if(bitmapSubscription != null && !bitmapSubscription.isUnsubscribed()){
            bitmapSubscription.unsubscribe();
            bitmapSubscription = null;
        }
    }
}
