/*
 * Keeps the pull-to-refresh gesture from taking over a horizontal swipe that starts inside a
 * registered banner view. On ACTION_DOWN it records whether the screen point falls inside the
 * banner, and it stores the local x. On ACTION_MOVE it turns interception off once the horizontal
 * travel exceeds the touch slop. The banner comes from setBannerView; while it is null, no touch
 * counts as inside it, and the layout behaves like a plain SwipeRefreshLayout.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * banner响应水平滑动后,不分发事件给SwipeRefreshLayout
 * @see SwipeRefreshLayout
 */
public class BannerSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Reset to true on every ACTION_DOWN. Once a banner touch passes the slop it stays false for
     * the rest of the gesture, because the MOVE branch only runs while it is still true.
     */
    private boolean interceptEnabled = true;  //将事件回传给父类拦截
    private boolean touchInBanner; //按下时是否在banner区域内
    private float downX;
    private View bannerView;
    private int touchSlop;

    public BannerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptEnabled = true;
                // Raw screen coordinates are used because isTouchInBanner compares them with
                // getLocationOnScreen, not with this layout's local coordinates.
                touchInBanner = isTouchInBanner(ev.getRawX(), ev.getRawY());
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchInBanner && interceptEnabled) {
                    float curX = ev.getX();
                    // With downX 100 and touchSlop 16, a move to x 117 gives 17 > 16, so
                    // interception turns off; a move to 116 leaves it on.
                    if (Math.abs(curX - downX) > touchSlop) {
                        interceptEnabled = false;
                    } else {
                        interceptEnabled = true;
                    }
                }
            default:
                break;
        }
        // When interception is off, the && short-circuits, so super never sees the gesture and the
        // banner child keeps the touch stream.
        return interceptEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * 触摸点是否在banner内
     */
    public boolean isTouchInBanner(float x, float y) {
        if (bannerView == null) {
            return false;
        } else {
            int[] location = new int[2];
            bannerView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + bannerView.getWidth();
            int bottom = top + bannerView.getHeight();
            // The strict comparisons leave points lying exactly on the banner's edge outside it.
            if (x > left && x < right && y > top && y < bottom) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
    }
}
