/*
 * A FrameLayout that passes touches on its top child to a ViewDragHelper. The helper slides that
 * child between 0 and minus the button's width, then settles it fully open or fully closed. The
 * drag callbacks keep mOffset equal to the content's left edge, and onLayout applies it again, so
 * a relayout does not lose the slide. Every state change goes through setState to the listener,
 * which also hears content taps (only while closed) and button taps. The children are found only
 * in onFinishInflate, so the layout must be inflated from XML before it can slide.
 */
package com.elrebex.diary.ui.slidebutton;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row layout whose content slides left to reveal the button lying under its right end.
 * The first child is the button (placed with layout_gravity right), the last child is the content
 * drawn over it. States: 0 closed, 1 open, 2 dragging.
 */
public class SlideButtonLayout extends FrameLayout
{
    /**
     * These are the values given to SlideButtonListener.onStateChanged. DRAGGING lasts from
     * capture through the settle animation that follows release.
     */
    public static final int STATE_CLOSE = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_DRAGGING = 2;

    /**
     * Tracks the gesture and runs the settle scroller, and computeScroll has to keep pumping it on
     * every frame for animations to move.
     */
    private ViewDragHelper mDragHelper;
    private View mButtonView;
    private View mContentView;
    // 内容视图的水平偏移，0 为关闭，-按钮宽度为打开
    private int mOffset;
    /**
     * setState compares against this field so that repeated values are not reported twice.
     */
    private int mState = STATE_CLOSE;
    /**
     * When true, touches get FrameLayout's default handling and the content cannot be captured. A
     * row that is already open stays open.
     */
    private boolean mDisableSlide;
    private SlideButtonListener mListener;

    public SlideButtonLayout(Context context) {
        super(context);
        initView();
    }

    public SlideButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content view can be captured, so the button underneath never moves.
                return !mDisableSlide && child == mContentView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper intercept a horizontal drag that starts on the
                // content, which is clickable. Every other child reports 0.
                return child == mContentView ? getButtonWidth() : 0;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the left edge within [-buttonWidth, 0]. With a 200px button, left -250
                // becomes -200 and left 30 becomes 0.
                return Math.max(-getButtonWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // The list must not take the gesture over while the row is being slid.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // If a previous settle is still running, the state is already DRAGGING and
                // setState drops this call.
                setState(STATE_DRAGGING);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Written on every drag or settle step. close() is the only other place that sets
                // mOffset.
                mOffset = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens on a fling to the left or when dragged past half of the button.
                boolean open = xvel < 0 || (xvel == 0 && -mOffset > getButtonWidth() / 2);
                // With a 200px button, a release at rest at offset -120 gives 120 > 100, so the
                // row settles at -200. Any rightward fling (xvel > 0) closes the row, even one
                // that is almost open.
                mDragHelper.settleCapturedViewAt(open ? -getButtonWidth() : 0, releasedChild.getTop());
                // Starts the animation frames that computeScroll then drives.
                ViewCompat.postInvalidateOnAnimation(SlideButtonLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    // The resting position decides the final state: exactly 0 means closed, and
                    // any other offset means open.
                    setState(mOffset == 0 ? STATE_CLOSE : STATE_OPEN);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the button and the last child is the content. With only one child, both refer
        // to the same view.
        mButtonView = getChildAt(0);
        mContentView = getChildAt(getChildCount() - 1);

        // Setting a click listener makes the content clickable. It also makes the content receive
        // taps that never turn into a drag.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an open row closes it instead of opening the content.
                if (mState != STATE_CLOSE) {
                    smoothClose();
                    return;
                }
                if (mListener != null) {
                    mListener.onContentClick(v);
                }
            }
        });
        // A button tap is reported as onOutsideClick, and the row stays in whatever state it was
        // in.
        mButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOutsideClick(v);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new layout puts the content back at 0, so the slid offset is applied again.
        if (mContentView != null && mOffset != 0) {
            // Example: if the row is open at -200, the content is shifted -200 from where super
            // placed it.
            mContentView.offsetLeftAndRight(mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisableSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper takes the gesture from the children only once a drag on the content passes
        // the touch slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisableSlide) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view so the helper sees
        // every move.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settle one step. When this returns false the helper goes idle, and
        // onViewDragStateChanged sets the final state.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int getButtonWidth() {
        // Before inflation or layout this is 0, which pins the clamp to 0 so that nothing can
        // slide.
        return mButtonView == null ? 0 : mButtonView.getWidth();
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    private void smoothClose() {
        // Returns false when the content is already at 0. No animation runs in that case, so the
        // state is set here directly.
        if (mDragHelper.smoothSlideViewTo(mContentView, 0, mContentView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setState(STATE_CLOSE);
        }
    }

    /**
     * Closes the row at once, without animation, and reports state 0.
     */
    public void close() {
        // Stops any drag or settle first, so the helper does not move the view again after the
        // reset below.
        mDragHelper.abort();
        if (mContentView != null && mOffset != 0) {
            // Moves the content back by exactly its offset: an offset of -200 is undone with +200.
            mContentView.offsetLeftAndRight(-mOffset);
        }
        mOffset = 0;
        // Always reported, so a recycled row's stored state follows the view.
        mState = STATE_CLOSE;
        if (mListener != null) {
            mListener.onStateChanged(STATE_CLOSE);
        }
    }

    /**
     * Does not close an open row. Call close() as well to reset the row.
     */
    public void setDisableSlide(boolean disableSlide) {
        mDisableSlide = disableSlide;
    }

    public void setOnSlideButtonListener(SlideButtonListener listener) {
        mListener = listener;
    }

    public interface SlideButtonListener
    {
        void onStateChanged(int state);

        void onContentClick(View view);

        void onOutsideClick(View view);
    }
}
