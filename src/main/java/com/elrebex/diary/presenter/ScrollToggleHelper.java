/*
 * Slides a header view up and a target view down out of sight while a RecyclerView is scrolled
 * toward its end, and slides them back when it is scrolled the other way. attach stores the three
 * views and installs the scroll listener that makes every decision. The show and hide methods keep
 * one boolean per view, so an animation starts only on a real change of state. Each of the four
 * animators is built on first use and then reused, and starting one direction first ends the
 * opposite one, so a view never runs both at once.
 */
package com.elrebex.diary.presenter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elrebex.m_common.util.DensityUtil;

public class ScrollToggleHelper {
    private View targetView;
    private View headerView;
    private RecyclerView recyclerView;

    private ObjectAnimator hideTargetAnimator;
    private ObjectAnimator showTargetAnimator;
    private ObjectAnimator hideHeaderAnimator;
    private ObjectAnimator showHeaderAnimator;

    private boolean targetVisible = true;
    private boolean headerVisible = true;
    private int animDuration = 200;
    /**
     * Minimum scroll distance per event, 2 dp converted to pixels; any dy between minus and plus
     * this value changes nothing.
     */
    private int scrollThreshold = DensityUtil.dp2px(2.0f);

    /**
     * recyclerView must not be null, while header and target may be, because their methods check
     * for null; calling attach again adds a second listener.
     */
    public void attach(View targetView, View headerView, RecyclerView recyclerView) {
        this.targetView = targetView;
        this.headerView = headerView;
        this.recyclerView = recyclerView;

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At either end of the list, where canScrollVertically returns false for downward
                // (1) or upward (-1) scrolling, both bars are forced back into view.
                if(!ScrollToggleHelper.this.recyclerView.canScrollVertically(1) || !ScrollToggleHelper.this.recyclerView.canScrollVertically(-1)){
                    showBars();
                    return;
                }
                // While the scroll offset is still less than the header's height, the event is
                // ignored; for example, a 150 px header and a 100 px offset change nothing.
                if (ScrollToggleHelper.this.headerView != null) {
                    int offset = ScrollToggleHelper.this.recyclerView.computeVerticalScrollOffset();
                    if(offset < ScrollToggleHelper.this.headerView.getHeight()){
                        return;
                    }
                }
                // Scrolling down by more than the threshold hides and scrolling up by more than it
                // shows; for example, with a 6 px threshold, dy 10 hides and dy -3 does nothing.
                if(dy > scrollThreshold){
                    hideBars();
                }else if(dy < -scrollThreshold){
                    showBars();
                }
            }
        });
    }

    private void showBars(){
        showHeader();
        showTarget();
    }

    private void hideBars(){
        hideHeader();
        hideTarget();
    }

    /**
     * Skips a null or GONE view and a view already marked hidden. Otherwise it ends a running
     * show, returns if a hide is already running, then starts the hide and marks the view hidden
     * at once, before the animation finishes.
     */
    private void hideTarget() {
        if (targetView == null || targetView.getVisibility() == View.GONE) {
            return;
        }

        if (!targetVisible) {
            return;
        }

        if (showTargetAnimator != null && showTargetAnimator.isRunning()) {
            showTargetAnimator.end();
        }

        if (hideTargetAnimator != null && hideTargetAnimator.isRunning()) {
            return;
        }

        if (hideTargetAnimator == null) {
            // The slide distance is the view's height as read when this animator is first built,
            // and that value is kept afterwards.
            hideTargetAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0f, targetView.getHeight());
            hideTargetAnimator.setDuration(animDuration);
            hideTargetAnimator.setInterpolator(new LinearInterpolator());
        }
        hideTargetAnimator.start();
        targetVisible = false;
    }

    private void hideHeader() {
        if (headerView == null || headerView.getVisibility() == View.GONE) {
            return;
        }

        if (!headerVisible) {
            return;
        }

        if (showHeaderAnimator != null && showHeaderAnimator.isRunning()) {
            showHeaderAnimator.end();
        }

        if (hideHeaderAnimator != null && hideHeaderAnimator.isRunning()) {
            return;
        }
        if (hideHeaderAnimator == null) {
            // The header moves by its negative height, so it slides upward, opposite to the
            // target.
            hideHeaderAnimator = ObjectAnimator.ofFloat(headerView, "translationY", 0f, -headerView.getHeight());
            hideHeaderAnimator.setDuration(animDuration);
            hideHeaderAnimator.setInterpolator(new LinearInterpolator());
        }
        hideHeaderAnimator.start();
        headerVisible = false;
    }

    /**
     * Mirror of hideTarget: it runs from the stored height back to 0 and sets targetVisible to
     * true as soon as it starts.
     */
    private void showTarget() {
        if (targetView == null || targetView.getVisibility() == View.GONE) {
            return;
        }

        if (targetVisible) {
            return;
        }

        if (hideTargetAnimator != null && hideTargetAnimator.isRunning()) {
            hideTargetAnimator.end();
        }

        if (showTargetAnimator != null && showTargetAnimator.isRunning()) {
            return;
        }

        if (showTargetAnimator == null) {
            showTargetAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getHeight(), 0f);
            showTargetAnimator.setDuration(animDuration);
            showTargetAnimator.setInterpolator(new LinearInterpolator());
        }
        showTargetAnimator.start();
        targetVisible = true;
    }

    /**
     * Mirror of hideHeader, sliding from minus the header's height back to 0.
     */
    private void showHeader() {
        if (headerView == null || headerView.getVisibility() == View.GONE) {
            return;
        }

        if (headerVisible) {
            return;
        }

        if (hideHeaderAnimator != null && hideHeaderAnimator.isRunning()) {
            hideHeaderAnimator.end();
        }

        if (showHeaderAnimator != null && showHeaderAnimator.isRunning()) {
            return;
        }

        if (showHeaderAnimator == null) {
            showHeaderAnimator = ObjectAnimator.ofFloat(headerView, "translationY", -headerView.getHeight(), 0f);
            showHeaderAnimator.setDuration(animDuration);
            showHeaderAnimator.setInterpolator(new LinearInterpolator());
        }
        showHeaderAnimator.start();
        headerVisible = true;
    }
}
