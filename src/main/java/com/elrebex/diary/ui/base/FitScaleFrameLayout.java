/*
 * Sizes a frame so that width and height keep a fixed ratio, with aspectRatio meaning width
 * divided by height. In mode 1 the height follows the width, in mode 2 the width follows the
 * height, and in mode 0 it measures like a plain FrameLayout. When the driving side is exact, one
 * measure pass is enough. Otherwise the frame is first measured normally and then measured again,
 * with the other side fixed from that result.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrebex.diary.R;

/**
 *　自适应宽度或者高度，按照比例设置另外一个方向的大小
 */
public class FitScaleFrameLayout extends FrameLayout
{
    /**
     * 0:  不自动调整
     * 1:  自动调整高度
     * 2:  自动调整宽度
     */
    private int autoAspect = 0;
    /**
     * 宽高比例
     */
    private float aspectRatio = 1.0f;

    public FitScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FitScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FitScaleFrameLayout);

        // Index 1 of the styleable feeds the mode and index 0 the ratio; the defaults give normal
        // measuring and a square ratio.
        autoAspect = a.getInt(1, 0);
        aspectRatio = a.getFloat(0, 1.0f);

        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(autoAspect == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode == MeasureSpec.EXACTLY && autoAspect == 1)
        {
            // Height derived from width: width 300 with ratio 1.5 gives (int)(300 / 1.5) = 200,
            // passed as EXACTLY.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY));
            return;
        }
        else if(heightMode == MeasureSpec.EXACTLY && autoAspect == 2)
        {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
            return;
        }

        // Reached when the driving side is not exact, such as wrap_content; this pass yields the
        // measured size used below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        if(autoAspect == 1)
        {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measureWidth / aspectRatio), MeasureSpec.EXACTLY));
        }
        else if(autoAspect == 2)
        {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (measureHeight * aspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Ignored while the mode is 0, so the ratio is lost unless setAutoAspec is called first with a
     * nonzero mode.
     */
    public void setAspectRatio(float ratio) {
        if (autoAspect != 0) {
            this.aspectRatio = ratio;
            requestLayout();
        }
    }

    /**
     * Only an actual change of mode triggers a new layout.
     */
    public void setAutoAspec(int autoAspec) {
        if (this.autoAspect != autoAspec) {
            this.autoAspect = autoAspec;
            requestLayout();
        }
    }
}
