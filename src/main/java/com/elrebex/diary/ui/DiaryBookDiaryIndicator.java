/*
 * Draws a vertical timeline segment: a one-pixel line down the horizontal center and, when the
 * radius is positive, a filled dot near the top. onMeasure fixes the width, and the height comes
 * from the parent's spec. The radius comes from the first styleable attribute or from setRadius.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class DiaryBookDiaryIndicator extends View
{
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int radius = 0;
    private int circleColor;
    private int lineColor;

    public DiaryBookDiaryIndicator(Context context)
    {
        super(context);
        init();
    }

    public DiaryBookDiaryIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DiaryBookDiaryIndicator);
            // 属性填入
            radius = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }

    }

    private void init()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        circleColor = getResources().getColor(R.color.diary_book_diary_indicator_circle_color);
        lineColor = getResources().getColor(R.color.diary_book_diary_indicator_line_color);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        paint.setColor(lineColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, paint);
        if (radius > 0)
        {
            // The dot's center sits at least DensityUtil.dpToPx(6) below the top, or at the radius
            // when that is larger, so the dot's top edge never goes above y = 0.
            int cy = Math.max(DensityUtil.dpToPx(6), radius);
            paint.setColor(circleColor);
            canvas.drawCircle(viewWidth / 2, cy, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super.onMeasure works out the height from the spec. The width is then set to a fixed
        // value, whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = DensityUtil.dpToPx(12f);
        setMeasuredDimension(width, height);
    }

    public void setRadius(int radius)
    {
        // Only a redraw is needed: the width is fixed and the measured height does not depend on
        // the radius.
        this.radius = radius;
        invalidate();
    }
}
