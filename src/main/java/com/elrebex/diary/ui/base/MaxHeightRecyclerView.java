/*
 * RecyclerView whose height size is capped at 190dp before normal measuring while its measure mode
 * is kept, so an AT_MOST spec of 500 pixels becomes AT_MOST 190dp.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.elrebex.m_common.util.DensityUtil;

public class MaxHeightRecyclerView extends RecyclerView
{
    private int maxHeight = DensityUtil.dp2px(190.0F);

    public MaxHeightRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is capped, so an EXACTLY spec taller than the cap is also reduced.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize > maxHeight ? maxHeight : heightSize, heightMode));
    }
}
