/*
 * Draws a diary book onto a Canvas in four layers: a shadow and white body with an optional spine
 * strip, the cover image, a subtitle or diary-count label, and a settings icon. The constructor
 * loads the shadow, spine and settings bitmaps through BitmapCache. setBookRect computes every
 * derived rect and path from the book rect and reads bookStyle while doing so, so setBookStyle has
 * to be called before it. draw needs setBookRect to have run first. The cover bitmap, scale type
 * and visibility flags are read at draw time.
 */
package com.elrebex.diary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class DiaryBookRenderer
{
    private Context context;
    // 相关图片
    private Bitmap coverBitmap;
    private Bitmap settingBitmap;
    private Bitmap shadowBitmap;
    private Bitmap thicknessBitmap;
    // 画笔
    protected Paint paint;
    protected TextPaint textPaint;
    // 底部文字
    private String subtitle;
    /**
     * Created on the first style-2 cover draw and reused afterwards.
     */
    private PorterDuffXfermode xfermode;
    // 一些矩形区域
    protected RectF bookRect;

    protected RectF shadowRect;
    protected RectF thicknessRect;
    protected RectF coverRect;
    protected RectF settingRect;
    // 封面图片实际绘制区域
    private final RectF imageRect = new RectF();

    /**
     * coverPath is the rounded outline of the whole book and is filled white under the cover.
     * pagesPath is the cover area with only its top corners rounded, and it masks the cover in
     * style 2.
     */
    protected Path coverPath;
    protected Path pagesPath;
    // 日记本相关信息
    protected DiaryBookModel diaryBook;
    private boolean showSubtitle = true;
    private boolean showSetting;
    private boolean drawShadow = true;
    // 封面缩放类型
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * 0 draws no spine and a cover filling the book, and 2 masks a full-width, top-aligned cover.
     * Any other value uses the inset cover, and every value but 0 draws the spine strip.
     */
    private int bookStyle;

    public DiaryBookRenderer(Context context)
    {
        this.context = context;
        initResources();
    }

    /**
     * centerCoverImage fits the image into a separate rect, so coverRect keeps the layout set by
     * setBookRect.
     */
    private void drawCoverImage(Canvas canvas)
    {
        // 居中显示的图片重新计算绘制矩形区域
        centerCoverImage();

        // Without a bitmap the plain cover rect is filled with paint, which drawCoverLayer sets to
        // white.
        if(coverBitmap == null)
        {
            canvas.drawRect(coverRect, paint);
        }
        else
        {
            canvas.drawBitmap(coverBitmap, null, imageRect, paint);
        }
    }

    private void drawSettingIcon(Canvas canvas)
    {
        if(showSetting && settingBitmap != null)
        {
            // Drawn at native size because updateLayout sized settingRect to this bitmap.
            canvas.drawBitmap(settingBitmap, null, settingRect, null);
        }
    }

    private void initResources()
    {
        // Each bitmap is looked up in BitmapCache by a fixed key. It is decoded from resources
        // only when the cache has none, then stored under that key for later renderers.
        shadowBitmap = BitmapCache.getInstance().getBitmap("diary_book_shadow");
        if(shadowBitmap == null)
        {
            shadowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_book_shadow);
            BitmapCache.getInstance().putBitmap("diary_book_shadow", shadowBitmap);
        }

        thicknessBitmap = BitmapCache.getInstance().getBitmap("diary_book_thickness");
        if(thicknessBitmap == null)
        {
            thicknessBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_book_thickness);
            BitmapCache.getInstance().putBitmap("diary_book_thickness", thicknessBitmap);
        }

        settingBitmap = BitmapCache.getInstance().getBitmap("diary_book_setting");
        if(settingBitmap == null)
        {
            settingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_diarybook_setting);
            BitmapCache.getInstance().putBitmap("diary_book_setting", settingBitmap);
        }

        // paint fills the book body and cover and carries the SRC_IN mode in style 2. textPaint is
        // centre-aligned, so the x passed to drawText is the text's midpoint.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        thicknessRect = new RectF();
        shadowRect = new RectF();
        coverRect = new RectF();
        settingRect = new RectF();

        coverPath = new Path();
        pagesPath = new Path();
    }

    /**
     * 居中显示的图片重新计算绘制矩形区域
     */
    private void centerCoverImage()
    {
        // Every scale type other than CENTER draws the bitmap stretched into the full coverRect,
        // because imageRect starts with the same bounds.
        imageRect.set(coverRect);
        // 如果是居中显示，则按比例缩小至覆盖框大小，居中展现
        if(coverBitmap != null && scaleType == ImageView.ScaleType.CENTER)
        {
            // 当前宽高
            int picWidth = coverBitmap.getWidth();
            int picHeight = coverBitmap.getHeight();
            // 1.如果当前宽高小于等于覆盖框宽高时直接居中，大于时则等比缩放
            if(picWidth > coverRect.width() || picHeight > coverRect.height())
            {
                // 2.首先计算缩放比例
                float widthScale = picWidth / coverRect.width();
                float heightScale = picHeight / coverRect.height();
                // The larger ratio decides so both sides fit. A 400x300 bitmap in a 200x300 cover
                // gives scales 2 and 1, so it is drawn at 200x150 starting 75 px below the cover
                // top. A bitmap already inside the cover keeps its native size and is only
                // centred.
                float scale = Math.max(heightScale, widthScale);

                // 3.计算其最终宽高
                picHeight = (int)(picHeight / scale);
                picWidth = (int)(picWidth / scale);
            }

            // 4.以最终宽高居中显示
            float left = coverRect.left + (coverRect.width() - picWidth) / 2.0f;
            float top = coverRect.top + (coverRect.height() - picHeight) / 2.0f;
            imageRect.left = left;
            imageRect.top = top;
            imageRect.right = left + picWidth;
            imageRect.bottom = top + picHeight;
        }
    }

    private void updateLayout(int shadowWidth)
    {
        // Paths are reset first because addRoundRect appends, and this method runs on every
        // setBookRect call.
        coverPath.reset();
        pagesPath.reset();

        //1.阴影区域
        shadowRect.set(
                bookRect.left - shadowWidth,
                bookRect.top - shadowWidth,
                bookRect.right + shadowWidth,
                bookRect.bottom + shadowWidth);
        //2.bookcover,各边圆角
        float cornerL = bookRect.width() * 0.016f;
        // The radii array runs top-left, top-right, bottom-right, bottom-left, so left corners get
        // the small radius and right corners four times it. A 250 px wide book gives 4 px and 16
        // px.
        float cornerS = cornerL * 4;
        float[] cornerRadii = new float[]
                {
                        cornerL, cornerL,
                        cornerS, cornerS,
                        cornerS, cornerS,
                        cornerL, cornerL
                };
        coverPath.addRoundRect(bookRect, cornerRadii, Path.Direction.CW);
        //3.thickness
        thicknessRect.left = 0;
        // The spine strip starts at canvas x 0, not at the book's left edge. It spans twice the
        // shadow width and reaches 3 dp past the book at top and bottom.
        thicknessRect.top = bookRect.top - DensityUtil.dpToPx(3);
        thicknessRect.bottom = bookRect.bottom + DensityUtil.dpToPx(3);
        thicknessRect.right = shadowWidth * 2;
        int coverWidth;
        if(bookStyle == 0)
        {
            coverRect.set(bookRect);
        }
        else
        {
            // The inset cover is 86% of the book width, centred, with its top at 6% of the book
            // height and a height of 1.11 times its width. A 200x300 book gives a 172 px cover
            // starting at x+14 and y+18, 190 px tall after truncation.
            coverWidth = (int) (bookRect.width() * 0.86f);
            coverRect.left = bookRect.left + (bookRect.width() - coverWidth) / 2f;
            coverRect.right = coverRect.left + coverWidth;
            coverRect.top = bookRect.top + bookRect.height() * 0.06f;
            coverRect.bottom = coverRect.top + (int) (coverWidth * 1.11f);
            // Style 2 widens the cover to the book edges and moves its top up to the book top. Its
            // bottom keeps the value computed from the 86% width.
            if(bookStyle == 2)
            {
                //封面横向填满并与顶部对齐
                coverRect.left = bookRect.left;
                coverRect.right = bookRect.right;
                coverRect.top = bookRect.top;
            }
        }

        // Only the top corners are rounded, so the masked style-2 cover keeps square bottom
        // corners.
        float[] pagesCornerRadii = new float[]
                {
                        cornerL, cornerL,
                        cornerS, cornerS,
                        0, 0,
                        0, 0
                };
        pagesPath.addRoundRect(coverRect, pagesCornerRadii, Path.Direction.CW);
        //4.settingIcon,靠右上
        if(settingBitmap != null)
        {
            // The icon sits 6 dp in from the book's top-right corner at its native size. Without
            // the bitmap, settingRect keeps its previous value.
            settingRect.left = bookRect.right - DensityUtil.dpToPx(6) - settingBitmap.getWidth();
            settingRect.top = bookRect.top + DensityUtil.dpToPx(6);
            settingRect.right = settingRect.left + settingBitmap.getWidth();
            settingRect.bottom = settingRect.top + settingBitmap.getHeight();
        }
    }

    public void draw(Canvas canvas, DiaryBookModel diaryBook)
    {
        this.diaryBook = diaryBook;

        // diaryBook is stored before the null check, so a null book draws nothing and also sets
        // the model that drawSubtitle reads to null.
        if(diaryBook == null)
        {
            return;
        }

        // 绘制阴影
        drawShadow(canvas);
        // 绘制封面
        drawCoverLayer(canvas);
        // 绘制标题
        drawSubtitle(canvas);
        // 绘制设置图标
        drawSettingIcon(canvas);
    }

    public void drawShadow(Canvas canvas)
    {
        paint.setColor(Color.WHITE);
        //阴影
        if(drawShadow)
        {
            // The shadow bitmap is stretched over shadowRect, which is the book rect grown by the
            // shadow width on every side.
            canvas.drawBitmap(shadowBitmap, null, shadowRect, null);
        }
        //底色
        canvas.drawPath(coverPath, paint);
        if(bookStyle == 0)
        {
            //样式0没有左侧封脊
            return;
        }
        //封脊
        canvas.drawBitmap(thicknessBitmap, null, thicknessRect, null);
    }

    public void drawSubtitle(Canvas canvas)
    {
        // Returns early only when the subtitle is hidden and also empty. A non-empty subtitle is
        // drawn even with showSubtitle false.
        if(!showSubtitle && TextUtils.isEmpty(subtitle))
        {
            return;
        }

        int centerX = (int) bookRect.centerX();
        // Baselines are fixed fractions of the book height and text sizes are fractions of the
        // book width, so the text scales with the book.
        int numberTopY = (int) (bookRect.top + bookRect.height() * 0.8262911f);
        if(!TextUtils.isEmpty(subtitle))
        {
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setTextSize(bookRect.width() * 0.15f);
            int canvasTop = (int) (bookRect.top + bookRect.height() * 0.8988764f);
            canvas.drawText(subtitle, centerX, canvasTop, textPaint);
        }
        else
        {
            //"手帐篇数"文字
            textPaint.setTextSize(bookRect.width() * 0.085f);
            textPaint.setColor(Color.parseColor("#777777"));
            canvas.drawText("/  手帐篇数  /", centerX, numberTopY, textPaint);
            //日记篇数
            textPaint.setColor(Color.parseColor("#ade0bb"));
            textPaint.setTextSize(bookRect.width() * 0.098f);
            String countStr = String.valueOf(diaryBook.getDiaryCount());
            // Draft books show the number of locally stored diaries instead of the model's own
            // count.
            if(diaryBook.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
            {
                countStr = String.valueOf(DiaryFileLoader.countLocalDiaries());
            }
            // The count baseline sits 9.4% of the book height below the label's baseline.
            canvas.drawText(countStr, centerX, (int) (numberTopY + bookRect.height() * 0.094), textPaint);
        }
    }

    /**
     * 绘制封面
     */
    public void drawCoverLayer(Canvas canvas)
    {
        paint.setColor(Color.WHITE);
        int count = 0;
        if(bookStyle == 2)
        {
            // The offscreen layer lets SRC_IN keep only the cover pixels that land on the
            // pagesPath shape drawn just before. This clips the cover to the rounded-top page
            // outline.
            count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawPath(pagesPath, paint);
            if(xfermode == null)
            {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            paint.setXfermode(xfermode);
        }

        drawCoverImage(canvas);

        if(this.bookStyle == 2)
        {
            // Restoring the layer composites the masked cover back onto the canvas. The xfermode
            // is cleared first because the same paint fills the book body in drawShadow.
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Returns the renderer's own settingRect object, or null when the icon is hidden or its bitmap
     * is missing. hasSettingIcon applies the same test.
     */
    public RectF getSettingRect()
    {
        if(settingBitmap != null && showSetting)
        {
            return settingRect;
        }

        return null;
    }

    public boolean hasSettingIcon()
    {
        return showSetting && settingBitmap != null;
    }

    public void setBookRect(RectF bookRect, int shadowWidth)
    {
        // Keeps the caller's RectF by reference and rebuilds every derived rect and path from it.
        // Call it again after changing the rect, the shadow width or the book style.
        this.bookRect = bookRect;
        updateLayout(shadowWidth);
    }

    public void setCoverBitmap(Bitmap coverBitmap)
    {
        // Takes effect on the next draw, and no layout is recomputed.
        this.coverBitmap = coverBitmap;
    }

    public void setScaleType(ImageView.ScaleType scaleType)
    {
        this.scaleType = scaleType;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setShowSubtitle(boolean showSubtitle)
    {
        this.showSubtitle = showSubtitle;
    }

    public void setShowSettingIcon(boolean showSettingIcon)
    {
        this.showSetting = showSettingIcon;
    }

    public void setDrawShadow(boolean drawShadow)
    {
        this.drawShadow = drawShadow;
    }

    public void setBookStyle(int bookStyle)
    {
        this.bookStyle = bookStyle;
    }
}
