/*
 * Draws a 1-pixel vertical line centred in a column that is always 12 dp wide, optionally capped
 * at the top with a filled circle. The line stops mVerticalOffset pixels above the bottom edge.
 * The circle radius comes from the first styled attribute or from setRadius, and a radius of 0
 * hides the circle. Both colours are read from resources once, at construction.
 */
package com.elrebex.diary.ui.diarybook;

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
    private int mCircleColor;
    private int mLineColor;
    private Paint mPaint;

    private int mMeasuredWidth;
    private int mMeasuredHeight;

    // 底部垂直距离
    private int mVerticalOffset;
    /**
     * Circle radius in pixels; 0 or less draws no circle.
     */
    private int mRadius;

    public DiaryBookDiaryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at 0, so a view created without attributes draws only the line.
        mRadius = 0;

        initResources();
        if (attrs == null) {
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DiaryBookDiaryIndicator);

        // Reads index 0 of the DiaryBookDiaryIndicator styleable as a pixel size, defaulting to 0.
        mRadius = ta.getDimensionPixelSize(0, 0);

        ta.recycle();
    }

    private void initResources() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // The colours are fixed here; nothing later in the class changes them.
        mCircleColor = getResources().getColor(2131034309);
        mLineColor = getResources().getColor(2131034310);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();

        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(1);
        // The x position uses integer halving: 12 dp at density 3 is 36 px, so the line runs at x
        // = 18. With a height of 100 and an offset of 20, it spans y 0 to 80.
        canvas.drawLine(mMeasuredWidth / 2, 0, mMeasuredWidth / 2, mMeasuredHeight - mVerticalOffset, mPaint);
        if (mRadius > 0) {
            mPaint.setColor(mCircleColor);
            // The centre sits at y = radius, so the circle's top touches the view's top. A radius
            // of 6 in a 36 px column gives a centre of (18, 6) and covers y 0 to 12.
            canvas.drawCircle(mMeasuredWidth / 2, mRadius, mRadius, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from the parent's measure spec is kept, but the width is forced to 12 dp
        // whatever the spec asks for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        setMeasuredDimension(DensityUtil.dp2px(12), measuredHeight);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setVerticalOffset(int verticalOffset) {
        mVerticalOffset = verticalOffset;
        invalidate();
    }
}
