/*
 * Shows and hides a toolbar and a content panel with the slide_up animation for appearing and
 * slide_down for disappearing. Both views must be set through setToolbar and setPanel before the
 * matching calls. setToolbar makes the toolbar visible at once without animation. The toolbar
 * animates only when immediate is true, while the panel always animates; calls that would not
 * change visibility return early.
 */
package com.elrebex.diary.audio;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrebex.diary.R;

public class ViewVisibilityAnimator {

    /**
     * The two animations are shared by the toolbar and the panel.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    private LinearLayout toolbar;
    private FrameLayout panel;

    public ViewVisibilityAnimator(Context context) {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    public void hideToolbar(boolean immediate) {
        if (toolbar.getVisibility() == View.GONE) {
            return;
        }

        if (immediate) {
            toolbar.startAnimation(outAnimation);
        }
        toolbar.setVisibility(View.GONE);
    }

    public void hidePanel() {
        if (panel.getVisibility() == View.GONE) {
            return;
        }

        panel.startAnimation(outAnimation);
        panel.setVisibility(View.GONE);
    }

    public void setToolbar(LinearLayout toolbar) {
        this.toolbar = toolbar;
        showToolbar(false);
    }

    public void setPanel(FrameLayout panel) {
        this.panel = panel;
    }

    public void showToolbar(boolean immediate) {
        if (toolbar.getVisibility() == View.VISIBLE) {
            return;
        }

        if (immediate) {
            toolbar.startAnimation(inAnimation);
        }
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Null is ignored; otherwise the panel holds only the given view and animates in even if it
     * was already visible.
     */
    public void showContent(View content) {
        if (content == null) {
            return;
        }
        panel.removeAllViews();
        panel.addView(content);
        panel.startAnimation(inAnimation);
        panel.setVisibility(View.VISIBLE);
    }
}
