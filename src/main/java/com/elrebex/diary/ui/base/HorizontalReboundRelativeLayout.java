/*
 * Wraps one scrollable child and takes over a horizontal drag once the child can scroll no further
 * that way, shifting itself by part of the drag distance. On release a Scroller animates the shift
 * back, and computeScroll applies each step of that animation. The listener hears when an edge is
 * reached and how far the view was pulled on release; it is called without a null check, so it has
 * to be set before any touch arrives.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 禁止左右滑动到底后的边界效果
 */
public class HorizontalReboundRelativeLayout extends RelativeLayout
{
    public interface ReboundListener
    {
        void onReleased(int scrollOffset);
        void onEdgeReached();//滑动到边缘了
    }

    private float touchDownX;
    private View content;
    private Scroller scroller;
    /**
     * Scroll position recorded when this view itself receives ACTION_DOWN; the rebound ends there.
     */
    private float downScrollX;
    private float releaseScrollX;
    private ReboundListener reboundListener;

    public HorizontalReboundRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScroller();
    }

    /**
     * Duration in milliseconds for the Scroller: an offset of 200 pixels gives 50.
     */
    private int getScrollDuration(int rebound)
    {
        //手指反弹距离越大，反弹时间越长
        return (int) (0.25f * Math.abs(rebound));
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
        // While the Scroller runs, each frame jumps to its current x and posts another redraw,
        // which keeps the animation going.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }

        String log = "computeScroll: " + scroller.computeScrollOffset();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Exactly one child is required, and it is the view checked for edges.
        if (getChildCount() != 1)
            throw new IllegalArgumentException("child count must be 1");

        content = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // No new drag is taken over while a rebound is still animating.
        if(!scroller.isFinished())
        {
            return false;
        }

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                //检测是否滑动到边缘了
                if (touchDownX - x > 0 && !content.canScrollHorizontally(1))
                {
                    // A leftward drag while the child cannot scroll further right, or a rightward
                    // drag at its left edge, counts as an edge; returning true sends later events
                    // to onTouchEvent.
                    reboundListener.onEdgeReached();

                    return true;
                }
                else if(touchDownX - x < 0 && !content.canScrollHorizontally(-1))
                {
                    reboundListener.onEdgeReached();

                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the touch-down point rather than the last event, at 40 percent: a
                // 100-pixel drag to the left gives scrollX 40.
                int scroll = (int)((touchDownX - x) * 0.4f);
                scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
                releaseScrollX = getScrollX();
                int scrollOffset = (int)(releaseScrollX - downScrollX);
                // Animates back from the release position by the pulled distance, ending at
                // downScrollX.
                scroller.startScroll((int) releaseScrollX, 0, -scrollOffset, 0, getScrollDuration(scrollOffset));
                reboundListener.onReleased(scrollOffset);

                break;
            default:
                break;
        }

        postInvalidate();

        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 滑动过程回调
     * @param listener
     */
    public void setOnReboundListener(ReboundListener listener)
    {
        this.reboundListener = listener;
    }
}
