/*
 * Hosts TransformOverlay children in a custom ViewGroup that sizes and places them itself.
 * onMeasure offers the full spec size to each visible overlay child and reports that same size for
 * itself. onLayout then places each overlay by its layout params: FrameLayout params with TOP or
 * BOTTOM gravity center it horizontally at that margin, and other params keep the child's current
 * left and top. Children of any other type are neither measured nor laid out here. Once a Scroller
 * is set, computeScroll keeps the view scrolled to the scroller's position.
 */
package com.elrebex.diary.eidtor.element;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ScrollOverlayLayout extends ViewGroup
{
    private static final int MODE_NONE = 0;

    private Scroller scroller;
    private TouchHandler touchHandler;
    private TouchHandler activeHandler;

    private int mode = MODE_NONE;

    public ScrollOverlayLayout(Context context)
    {
        super(context);
    }

    /**
     * Turns a layout-param size into a measure spec. MATCH_PARENT becomes exactly the container
     * size, and a non-negative size becomes exactly itself. WRAP_CONTENT and any other negative
     * value become unspecified. For example, container 1080 with target 200 gives EXACTLY 200.
     */
    private int measureSpecFor(int containerSize, int target)
    {
        switch (target)
        {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                return MeasureSpec.makeMeasureSpec(containerSize, MeasureSpec.EXACTLY);
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            default:
                if (target >= 0)
                {
                    return MeasureSpec.makeMeasureSpec(target, MeasureSpec.EXACTLY);
                }
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
    }

    private void measureChild(TransformOverlay child, int width, int height)
    {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int mw = measureSpecFor(width, params.width);
        int mh = measureSpecFor(height, params.height);
        child.measure(mw, mh);
    }

    /**
     * Returns null for an index that holds any other view type, which onMeasure and layoutChild
     * treat as a child to skip.
     */
    public TransformOverlay getSelectionView(int index)
    {
        View child = getChildAt(index);
        if (child instanceof TransformOverlay)
        {
            return (TransformOverlay) child;
        }
        return null;
    }

    public void layoutChild(TransformOverlay child)
    {
        if (child == null)
        {
            return;
        }

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int width = getWidth();
        int height = getHeight();

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int l, r, t, b;

        // Only FrameLayout params carry gravity and margins. With TOP gravity the child is
        // centered horizontally, e.g. width 1080 and child width 300 give l 390 and r 690. A
        // vertical gravity that is neither TOP nor BOTTOM leaves all four edges at 0.
        if (lp instanceof FrameLayout.LayoutParams)
        {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;

            if ((flp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP)
            {
                l = width / 2 - childWidth / 2;
                t = flp.topMargin;
                r = width / 2 + childWidth / 2;
                b = flp.topMargin + childHeight;
            } else
            {
                l = 0;
                t = 0;
                r = 0;
                b = 0;
            }

            if ((flp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
            {
                l = width / 2 - childWidth / 2;
                // Bottom example: height 1920, bottomMargin 100 and child height 200 give t 1620
                // and b 1820.
                t = height - flp.bottomMargin - childHeight;
                r = width / 2 + childWidth / 2;
                b = height - flp.bottomMargin;
            }

            child.layout(l, t, r, b);
        } else
        {
            int child_l = (width / 2);
            int child_t = (height / 2);

            if (child.getVisibility() != View.GONE)
            {
                child.layout(child.getLeft(), child.getTop(), child.getLeft() + childWidth, child.getTop() + childHeight);
            }

        }
    }

    /**
     * Does nothing until a scroller is set. While the scroller is still moving, invalidate makes
     * the framework call this again, and each call scrolls to the scroller's current position.
     */
    @Override
    public void computeScroll()
    {
        if (scroller != null)
        {
            if (scroller.computeScrollOffset())
            {
                invalidate();
            }
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    /**
     * Uses the current laid-out size, so before the first layout both sizes are 0 and MATCH_PARENT
     * children measure to 0.
     */
    public void measureChildFull(TransformOverlay child)
    {
        measureChild(child, getWidth(), getHeight());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0, n = getChildCount(); i < n; ++i)
        {
            layoutChild(getSelectionView(i));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Sizes are read from the specs whatever their mode, so this layout reports exactly the
        // size it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0, n = getChildCount(); i < n; ++i)
        {
            TransformOverlay child = getSelectionView(i);
            if (child != null && child.getVisibility() != View.GONE)
            {
                measureChild(child, width, height);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the new value when it differs from the current one.
     */
    public void setMode(int mode)
    {
        if (this.mode != mode)
        {
            this.mode = mode;
        }
    }

    /**
     * If the active handler is the handler being replaced, it is cleared first so it does not stay
     * active after the swap.
     */
    public void setTouchEventHandler(TouchHandler handler)
    {
        if (activeHandler == touchHandler)
        {
            activeHandler = null;
        }
        touchHandler = handler;
    }

    public interface TouchHandler
    {
        boolean interceptTouchEvent(MotionEvent ev);

        boolean onTouchEvent(MotionEvent ev);
    }

}
