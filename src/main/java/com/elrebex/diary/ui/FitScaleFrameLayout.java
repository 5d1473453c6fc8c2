/*
 * Forces a frame layout to a fixed width-to-height ratio when autoAspect is 1 or 2, deriving the
 * missing side from the known one during measurement; with autoAspect 0 it measures like a plain
 * FrameLayout. The mode and ratio come from XML attributes or the two setters, and each change
 * requests a new layout.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrebex.diary.R;

public class FitScaleFrameLayout extends FrameLayout
{
    // 当前容器的比例是否自动调整
    private int autoAspect = 0; //0 不主动调整 1 高度等于宽度 / aspectRatio 2 宽度等于高度 * aspectRatio
    private float aspectRatio = 1.0f;

    public FitScaleFrameLayout(Context context)
    {
        super(context);
    }

    public FitScaleFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FitScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitScaleFrameLayout);
        // Values are read by position in the FitScaleFrameLayout styleable: index 1 is the mode
        // and index 0 the ratio, defaulting to 0 and 1.0.
        autoAspect = typedArray.getInt(1, 0);
        aspectRatio = typedArray.getFloat(0, 1.0f);
        typedArray.recycle();
    }

    public void setAspectRatio(float aspectRatio)
    {
        // The ratio is ignored while the mode is 0, so when setting both in code set the mode
        // first.
        if(autoAspect == 0)
        {
            return;
        }
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAutoAspec(int autoAspec)
    {
        if(this.autoAspect == autoAspec)
        {
            return;
        }
        this.autoAspect = autoAspec;
        requestLayout();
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
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // 完全固定宽度
        if(widthMode == MeasureSpec.EXACTLY && autoAspect == 1)
        {
            // With an exact width the height is width / ratio: 300 px at ratio 1.5 gives an exact
            // 200 px height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width/aspectRatio), MeasureSpec.EXACTLY));
        }
        // 完全固定高度
        else if(heightMode == MeasureSpec.EXACTLY && autoAspect == 2)
        {
            // With an exact height the width is height * ratio: 200 px at ratio 1.5 gives 300 px.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (height*aspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        else
        {
            // Otherwise a first pass finds the natural size and a second pass fixes the other side
            // from it; in mode 1, content measured 240 px wide at ratio 2 becomes 120 px high.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int widthSize = getMeasuredWidth();
            final int heightSize = getMeasuredHeight();

            // 重新根据比例计算尺寸
            if(autoAspect == 1)
            {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (widthSize/aspectRatio), MeasureSpec.EXACTLY));
            }
            // 固定高度
            else if(autoAspect == 2)
            {
                super.onMeasure(MeasureSpec.makeMeasureSpec((int)(heightSize*aspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }
}
