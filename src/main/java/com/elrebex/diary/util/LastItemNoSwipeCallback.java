/*
 * An ItemDragCallback that returns no movement flags for the adapter's last position, so that row
 * can neither be dragged nor swiped; other rows get the parent's flags.
 */
package com.elrebex.diary.util;

import android.support.v7.widget.RecyclerView;

public abstract class LastItemNoSwipeCallback extends ItemDragCallback{
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        //最后一项 不能移动
        if(adapter != null && (viewHolder.getAdapterPosition() == adapter.getItemCount() - 1)){
            return 0;
        }

        return super.getMovementFlags(recyclerView, viewHolder);
    }
}
