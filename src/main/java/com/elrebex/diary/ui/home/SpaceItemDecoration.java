/*
 * Spacing for list items. Every item except adapter position 0 gets 6dp below, and items after
 * position 2 also get 6dp above. Horizontal insets depend on the item's column, taken from the
 * span index under a StaggeredGridLayoutManager.
 */
package com.elrebex.diary.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

/**
 * 列表的分隔符
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration
{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        // Position 0 gets no offsets at all.
        if(position == 0)
        {
            return;
        }
        // Positions 1 and 2 get no top space; from position 3 on, 6dp is added above.
        if(position > 2)
        {
            outRect.top = DensityUtil.dpToPx(6f);
        }
        outRect.bottom = DensityUtil.dpToPx(6f);
        int column = position;
        // In a staggered grid an item's column is not fixed by its position, so the span index is
        // used instead.
        if(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            column = lp.getSpanIndex();
        }
        // Column 0 gets 15dp left and 6dp right, and any other column gets 6dp left and 15dp
        // right, so two adjacent columns are 12dp apart.
        if(column == 0)
        {
            outRect.left = DensityUtil.dpToPx(15f);
            outRect.right = DensityUtil.dpToPx(6f);
        }
        else
        {
            outRect.left = DensityUtil.dpToPx(6f);
            outRect.right = DensityUtil.dpToPx(15f);
        }
    }
}
