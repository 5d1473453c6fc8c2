/*
 * Text view that, while drawUnreadTip is on (the default), enlarges its measured size and paints a
 * round dot near its top right corner. onMeasure adds room to the right and above and below the
 * text, and onDraw places the dot inside that room relative to the padding.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.elrebex.m_common.util.DensityUtil;

public class BadgeTextView extends AppCompatTextView
{
    private Paint dotPaint;

    private int horizontalPadding = DensityUtil.dp2px(4f);
    private int verticalPadding = 0;
    private int dotRadius = DensityUtil.dp2px(3f);

    private boolean drawUnreadTip = true;

    public BadgeTextView(Context context)
    {
        super(context);
        initPaint();
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint()
    {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getContext().getResources().getColor(2131034484));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!drawUnreadTip)
        {
            return;
        }
        // The center's x is one radius plus 2dp in from the right padding edge, and its y is one
        // radius below the top padding.
        canvas.drawCircle(getWidth() - getPaddingRight() - dotRadius - DensityUtil.dp2px(2f), getPaddingTop() + dotRadius, dotRadius, dotPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!drawUnreadTip)
        {
            return;
        }

        // Example with a 3dp radius and 4dp horizontal padding at density 2: the radius is 6px and
        // the padding 8px, so the width grows by 14px and the height by 12px.
        setMeasuredDimension(getMeasuredWidth() + horizontalPadding + dotRadius, getMeasuredHeight() + (verticalPadding + dotRadius) * 2);
    }

    public void setDrawUnreadTip(boolean draw)
    {
        drawUnreadTip = draw;
        requestLayout();
    }
}
