/*
 * TextView that, while selected, draws a 3dp bar in indicatorColor along its bottom edge. The
 * horizontal span of the bar comes from the text's width and the view's horizontal gravity, and is
 * then clamped to the view's width.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elrebex.m_common.util.DensityUtil;

/**
 * 带指示条的TextView
 */
public class IndicatorTextView extends TextView
{
    private Paint paint;
    private int indicatorColor;

    public IndicatorTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    /**
     * 绘制指示条
     *
     * @param canvas
     */
    private void drawIndicator(Canvas canvas)
    {
        int gravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        int left = 0;
        int right = 0;
        int bottom = getMeasuredHeight();
        int top = bottom - DensityUtil.dp2px(3.0F);

        // Width of the whole text as a single line; padding plays no part in it.
        int textWidth = (int) getPaint().measureText(getText().toString());

        // Only the horizontal part of the gravity is compared, so combined gravities (such as
        // left plus vertical center) match the branch for their horizontal alignment.
        if(gravity == Gravity.LEFT)
        {
            //左对齐
            right = textWidth;
        }
        else if(gravity == Gravity.RIGHT)
        {
            //右对齐
            left = getMeasuredWidth() - textWidth;
            right = left + textWidth;
        }
        else if(gravity == Gravity.CENTER_HORIZONTAL)
        {
            // The bar is centered on the text and widened by 6dp on each side: width 300 and text
            // width 100 give left 100 minus 6dp and right 200 plus 6dp.
            left = (getMeasuredWidth() - textWidth) / 2 - DensityUtil.dp2px(6.0F);
            right = left + textWidth + DensityUtil.dp2px(12.0F);
        }

        // Clamping keeps the bar inside the view; a horizontal gravity not handled above leaves
        // both edges at 0, so the rectangle is empty.
        left = Math.max(0, left);
        right = Math.min(right, getMeasuredWidth());
        canvas.drawRect(left, top, right, bottom, paint);
    }

    private void initPaint()
    {
        paint = new Paint();
        indicatorColor = Color.parseColor("#3fb59d");
        paint.setColor(indicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The bar is drawn only in the selected state.
        if(isSelected())
            drawIndicator(canvas);
    }

    public void setIndicatorColor(int color)
    {
        this.indicatorColor = color;
        paint.setColor(indicatorColor);
        invalidate();
    }
}
