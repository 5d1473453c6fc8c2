/*
 * Draws a bar 3 dp high along the bottom edge of the text view while it is selected, placed under
 * the text according to the view's horizontal gravity. The bar has a fixed default color, and
 * setIndicatorColor changes it and redraws at once.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elrebex.m_common.util.DensityUtil;

public class IndicatorTextView extends TextView
{
    private int indicatorColor;
    private Paint paint;

    public IndicatorTextView(Context context)
    {
        super(context);
        init();
    }

    public IndicatorTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        paint = new Paint();
        indicatorColor = Color.parseColor("#3fb59d");
        paint.setColor(indicatorColor);
    }

    public void setIndicatorColor(int indicatorColor)
    {
        this.indicatorColor = indicatorColor;
        paint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The bar is drawn over the normal text rendering only while the view is selected.
        if(isSelected())
        {
            drawIndicator(canvas);
        }
    }

    private void drawIndicator(Canvas canvas)
    {
        // Only the horizontal part of the gravity is compared, so combined values such as CENTER
        // with vertical bits match the branch for their horizontal alignment.
        int indicatorSid = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Width in pixels of the whole text on one line, measured with the view's own text paint.
        int textLength = (int) getPaint().measureText(getText().toString());
        int indicatorStart = 0;
        int indicatorEnd = 0;

        switch (indicatorSid)
        {
            case Gravity.LEFT:
                indicatorStart = 0;
                indicatorEnd = indicatorStart + textLength;
                break;
            case Gravity.RIGHT:
                indicatorStart = getMeasuredWidth() - textLength;
                indicatorEnd = indicatorStart + textLength;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // For centred text the bar extends 6 dp past the text on each side. In a 200 px
                // view with 100 px of text, where dpToPx(6.0F) returns 12, the bar runs from 38 to
                // 162.
                indicatorStart = (getMeasuredWidth() - textLength) / 2 - DensityUtil.dpToPx(6.0F);
                indicatorEnd = indicatorStart + textLength + DensityUtil.dpToPx(12.0F);
                break;
        }

        // Any other horizontal gravity leaves start and end at 0, which draws nothing visible; the
        // clamps keep a long text's bar within the view's width.
        indicatorStart = Math.max(0, indicatorStart);
        indicatorEnd = Math.min(indicatorEnd, getMeasuredWidth());
        canvas.drawRect(indicatorStart, getMeasuredHeight() - DensityUtil.dpToPx(3.0F), indicatorEnd, getMeasuredHeight(), paint);
    }
}
