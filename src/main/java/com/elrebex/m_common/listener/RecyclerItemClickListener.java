/*
 * Reports taps and long presses on RecyclerView items. The RecyclerView passes touch events to
 * this listener, the listener feeds them to a gesture detector, and the detector's callbacks look
 * up the child under the finger and hand its ViewHolder to onItemClick or onItemLongClick.
 * Subclasses must implement onItemClick; overriding onItemLongClick is optional.
 */
package com.elrebex.m_common.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目的点击和长按，按手势找出被点到的 ViewHolder；没点在条目上时不回调
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector uses the RecyclerView's context and is fed from onInterceptTouchEvent,
        // which sees every event before the children do.
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = findViewHolder(e);
                if (holder != null) {
                    onItemClick(holder);
                }
                // Returning true marks the tap as handled inside the detector only; the
                // RecyclerView's touch dispatch is driven by onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = findViewHolder(e);
                if (holder != null) {
                    onItemLongClick(holder);
                }
            }
        });
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        // The event coordinates are relative to the RecyclerView, which is what findChildViewUnder
        // expects. A touch in a gap or past the last item finds no child.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    /**
     * By default long presses are ignored.
     */
    public void onItemLongClick(RecyclerView.ViewHolder vh) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false keeps this listener a passive observer, so scrolling and the children's
        // own click handling still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
