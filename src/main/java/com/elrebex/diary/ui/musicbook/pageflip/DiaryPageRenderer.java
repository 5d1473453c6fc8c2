/*
 * Draws diary pages for the flip book onto the front and back canvases: a paper background, a page
 * area with rounded left corners masked through a SRC_IN layer, two fold strips beside the page's
 * left edge and a page number. computePageRect lays out the outer area, the 9:16 content rectangle
 * and the clip path that onSizeChanged and drawPage both use. drawPage reads the total page count
 * from the page at index getBitmapCount.
 */
package com.elrebex.diary.ui.musicbook.pageflip;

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
import android.os.Handler;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.musicbook.PageInfo;
import com.elrebex.m_common.util.DensityUtil;
import com.eldezo.android.widget.pageflip.PageFlip;

public class DiaryPageRenderer extends MusicBookPageRenderer {

    private Bitmap foldBitmap;
    private Bitmap bgBitmap;
    private Rect pageNumRect = new Rect();
    private Bitmap cornerBitmap;
    /**
     * 阴影间距
     */
    private RectF shadowRect = new RectF();
    /**
     * 整张图的区域
     */
    private RectF pageRect2 = new RectF();
    /**
     * 裁剪边框
     */
    private Path clipPath2 = new Path();

    public DiaryPageRenderer(Context context, PageFlip pageFlipView, Handler handler, int index) {
        super(context, pageFlipView, handler, index);

        // The three resource bitmaps are decoded once per renderer and reused for every draw.
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_paper);
        foldBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fold);
        cornerBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.corner_bar_2);
    }

    private void drawBackground(Canvas canvas) {
        // The paint is left white because callers draw the rounded mask with it next; the paper is
        // stretched into shadowRect, which reaches 10dp past the page area on the left.
        canvas.drawColor(Color.parseColor("#fafafa"));
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bgBitmap, null, shadowRect, null);
    }

    private void drawFoldEdges(Canvas canvas) {
        // infoRect is reused as scratch and overwritten: each strip is 16dp wide and 55dp tall,
        // ending 2.7dp left of pageRect, the upper one starting 33dp below the page top and the
        // lower one ending 33dp above its bottom.
        infoRect.right = pageRect.left - DensityUtil.dpToPx(2.7f);
        infoRect.left = infoRect.right - DensityUtil.dpToPx(16);

        // 上
        infoRect.top = pageRect.top + DensityUtil.dpToPx(33);
        infoRect.bottom = infoRect.top + DensityUtil.dpToPx(55);
        canvas.drawBitmap(foldBitmap, null, infoRect, null);

        // 下
        infoRect.bottom = pageRect.bottom - DensityUtil.dpToPx(33);
        infoRect.top = infoRect.bottom - DensityUtil.dpToPx(55);
        canvas.drawBitmap(foldBitmap, null, infoRect, null);
    }

    /**
     * 尺寸变化时在背面画布上绘制背景、圆角区域和折痕
     *
     * @param width  页面宽度
     * @param height 页面高度
     */
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        // The background is drawn even without a provider; the rounded white page and fold strips
        // are only added once a provider is set.
        drawBackground(backCanvas);

        if (pageProvider == null) {
            return;
        }

        // 绘制圆角，形成圆角矩形
        int layerId = backCanvas.saveLayer(0, 0, backCanvas.getWidth(), backCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        // Inside the layer the clip path is drawn first, then pageRect2 with SRC_IN, so only the
        // part inside the rounded path survives when the layer is restored.
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        backCanvas.drawPath(clipPath2, paint);
        paint.setXfermode(xfermode);
        backCanvas.drawRect(pageRect2, paint);
        paint.setXfermode(null);
        backCanvas.restoreToCount(layerId);

        drawFoldEdges(backCanvas);
    }

    @Override
    protected void drawEmptyPage(PageInfo pageInfo) {
        // The title is used as the image reference; a null bitmap leaves the front canvas
        // untouched, otherwise the image is stretched over the whole canvas.
        Bitmap bitmap = pageProvider.loadBitmap(pageInfo.title);
        if (bitmap == null) {
            return;
        }

        frontCanvas.drawBitmap(bitmap, null, new RectF(0, 0, frontCanvas.getWidth(), frontCanvas.getHeight()), null);
    }

    @Override
    public void drawPage(int viewIndex) {
        drawBackground(frontCanvas);

        if (pageProvider == null) {
            return;
        }

        PageInfo pageInfo = pageProvider.getFlipPage(viewIndex);
        if (pageInfo == null) {
            return;
        }

        int layerId = frontCanvas.saveLayer(0, 0, frontCanvas.getWidth(), frontCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        frontCanvas.drawPath(clipPath2, paint);
        paint.setXfermode(xfermode);

        // Cover and print pages restore the layer before drawing their content, so only the white
        // page is masked; image pages draw while SRC_IN is still active, so the diary image itself
        // is clipped to the rounded path.
        if (pageInfo.isCover || pageInfo.isPrintPage){
            frontCanvas.drawRect(pageRect2, paint);
            paint.setXfermode(null);
            frontCanvas.restoreToCount(layerId);

            if (pageInfo.isCover) {
                // 绘制封面
                drawDiaryBookPage(pageInfo);
            } else {
                // 绘制目录页
                drawInfoPage(pageInfo);
            }
        } else {
            // 绘制日记
            drawImagePage(pageInfo);

            paint.setXfermode(null);
            frontCanvas.restoreToCount(layerId);
        }

        drawFoldEdges(frontCanvas);

        //绘制页码
        if (viewIndex >= 2) {
            // Indices from 2 upward are shifted by one: 0 and 1 stay, 2 becomes 3 and 5 becomes 6.
            viewIndex += 1;
        }

        // 取截止页
        int maxCount = pageProvider.getBitmapCount();
        // Without an end page at this index no number is drawn; a print page always shows the
        // total, and viewIndex 4 with printPageNum 20 prints "5/20" right-aligned 3dp inside the
        // page's right edge.
        PageInfo info = pageProvider.getFlipPage(maxCount);
        if (info != null && info.endPage != null) {
            int maxPageNum = info.endPage.printPageNum;

            // 计算页码
            if (pageInfo.isPrintPage) {
                viewIndex = maxPageNum;
            }

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(Color.parseColor("#666666"));
            textPaint.setTextSize(DensityUtil.dpToPx(8.6f));
            // 绘制页码
            frontCanvas.drawText(String.format("%s/%s", viewIndex, maxPageNum),
                    pageRect.right - DensityUtil.dpToPx(3), pageRect.bottom - DensityUtil.dpToPx(5), textPaint);
        }
    }

    @Override
    protected void drawDiaryBookPage(PageInfo pageInfo) {
        super.drawDiaryBookPage(pageInfo);

        // 绘制角标
        int space = DensityUtil.dpToPx(3);
        // The corner bitmap is drawn at its own pixel size 3dp from the top and right of the front
        // canvas, and its bounds are kept in pageNumRect.
        pageNumRect.left = frontCanvas.getWidth() - space - cornerBitmap.getWidth();
        pageNumRect.right = frontCanvas.getWidth() - space;
        pageNumRect.top = space;
        pageNumRect.bottom = pageNumRect.top + cornerBitmap.getHeight();
        frontCanvas.drawBitmap(cornerBitmap, null, pageNumRect, null);
    }

    @Override
    protected void computePageRect() {
        // 计算内容区域
        float height = frontCanvas.getHeight() - DensityUtil.dpToPx(20);
        // With 1dp equal to 1px on an 800x1000 canvas: height 980 and width 551.25, pageRect2
        // spans x 225.75 to 800 over the full height, pageRect spans x 238.75 to 790 and y 10 to
        // 990, and shadowRect starts at 215.75.
        float width =  height * (9f / 16);
        pageRect2.right = frontCanvas.getWidth();
        pageRect2.left = pageRect2.right - width - DensityUtil.dpToPx(23);
        pageRect2.top = 0;
        pageRect2.bottom = frontCanvas.getHeight();

        pageRect.left = pageRect2.left + DensityUtil.dpToPx(13);
        pageRect.right = pageRect.left + width;
        pageRect.top = (pageRect2.height() - height) / 2f;
        pageRect.bottom = pageRect.top + height;

        // 延长左侧区域
        shadowRect.set(pageRect2);
        shadowRect.left = shadowRect.left - DensityUtil.dpToPx(10);

        // 进行裁剪
        int radius = DensityUtil.dpToPx(4.8f);
        // Path.addRoundRect reads x,y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the left corners are rounded.
        float[] radiusArray = new float[8];
        radiusArray[0] = radius;
        radiusArray[1] = radius;
        radiusArray[2] = 0;
        radiusArray[3] = 0;
        radiusArray[4] = 0;
        radiusArray[5] = 0;
        radiusArray[6] = radius;
        radiusArray[7] = radius;
        clipPath2.addRoundRect(pageRect2, radiusArray, Path.Direction.CW);
    }

    /**
     * Returns the field itself, which each cover draw updates in place.
     */
    public Rect getPageNumRect() {
        return pageNumRect;
    }
}
