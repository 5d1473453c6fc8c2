/*
 * Base ItemTouchHelper callback that lets a RecyclerView's items be dragged but never swiped;
 * subclasses supply the move handling. getMovementFlags picks the drag directions from the layout
 * manager the list uses. Long-press dragging stays off until setLongPressDragEnabled(true) is
 * called.
 */
package com.elrebex.diary.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public abstract class ItemDragCallback extends ItemTouchHelper.Callback {

    private boolean longPressDragEnabled = false;

    public ItemDragCallback() {
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grids are tested first because GridLayoutManager extends LinearLayoutManager. Checked
        // later, a grid would fall into the linear branch and get only one axis.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            int swipeFlags = 0;
            int dragFlags = 0;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();
            // Drag follows the scroll axis and swipe runs across it. Swipe flags are reported, but
            // isItemViewSwipeEnabled returns false, so a swipe never starts.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // A missing or other kind of layout manager yields 0, so items cannot move.
        return 0;
    }

    /**
     * ItemTouchHelper会根据滑动的距离与与recyclerView的宽度比值大于0.5f以后回调该方法
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * 返回true，则表示支持长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * 表示是否可以滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
