package com.elrebex.diary.ui.musicbook.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;

import com.elrebex.diary.ui.musicbook.PageInfo;
import com.eldezo.android.widget.pageflip.OnPageFlipListener;
import com.eldezo.android.widget.pageflip.PageFlip;

/**
 * Shared base for book page renderers: holds the front and back canvases, paints and the page
 * provider used while drawing.
 */
public abstract class BasePageRenderer implements OnPageFlipListener {
    Context context;
    PageFlip pageFlipView;
    int dragState;
    int index;

    Bitmap frontBitmap;
    Canvas frontCanvas;
    Bitmap backBitmap;
    Canvas backCanvas;
    TextPaint textPaint;
    Paint paint;
    Handler handler;

    protected PageProvider pageProvider;

    public abstract void initBitmaps();

    public abstract void updatePageIndex(int firstIndex);

    public abstract void onSizeChanged(int width, int height);

    public abstract boolean hasPage(int viewIndex);

    /**
     * 绘图接口
     */
    public interface PageProvider {
        /**
         * 获取页面信息
         *
         * @param index 下标
         * @return 页面信息
         */
        PageInfo getFlipPage(int index);

        /**
         * 是否可用
         *
         * @param index 下标
         * @return 是否可用
         */
        boolean isPageReady(int index);

        /**
         * 获取对应图片
         *
         * @param imageRef 图片地址
         * @return Bitmap
         */
        Bitmap loadBitmap(String imageRef);

        /**
         * 获取总数
         *
         * @return 总数
         */
        int getBitmapCount();
    }

    public BasePageRenderer(Context context, PageFlip pageFlipView, Handler handler, int index) {
        this.context = context;
        this.pageFlipView = pageFlipView;
        this.index = index;

        // Starts at 2, the value set by neither finger down (0) nor dragging (1).
        dragState = 2;
        frontCanvas = new Canvas();
        backCanvas = new Canvas();
        // Registers this renderer with the flip view; recycle passes null to undo it.
        pageFlipView.setListener(this);
        this.handler = handler;

        //画笔初始化
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * page renderer index
     */
    public int getIndex() {
        return index;
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    /**
     * True while a page follows the current one; index == count has none.
     */
    public boolean hasNextPage() {
        return pageProvider != null && index < pageProvider.getBitmapCount();
    }

    /**
     * When finger starts to press on screen, or key is
     * pressed(like keyboard)
     *
     * @param x x position of click
     * @param y y position of click
     * @return always <code>true</code>
     * @see #onFingerMove(float, float)
     */
    public boolean onFingerDown(float x, float y) {
        // Each new press resets the state to 0 until a move starts a flip.
        dragState = 0;
        return true;
    }

    /**
     * When finger moves on screen, switches to the dragging state if
     * the page flip has started.
     *
     * @param x x position of click
     * @param y y position of click
     * @return <code>true</code> page is dragged
     * <code>false</code> page is not dragged
     * @see #onFingerDown(float, float)
     */
    public boolean onFingerMove(float x, float y) {
        // State becomes 1 only while the flip view reports a flip has started.
        if (pageFlipView.animating()) {
            dragState = 1;

            return true;
        }

        return false;
    }

    /**
     * Only the front bitmap is recycled; the back bitmap reference is just dropped.
     */
    public void recycle() {
        if (frontBitmap != null) {
            frontBitmap.recycle();
            frontBitmap = null;
        }

        pageFlipView.setListener(null);
        frontCanvas = null;

        backBitmap = null;
    }

}
