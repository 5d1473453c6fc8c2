/*
 * Decides whether a view counts as mostly on screen. The view and its nearest ancestors must be
 * visible, and at least 80% of its area must lie in its global visible rectangle.
 */
package com.cmcm.cmgame.core;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    public static boolean isViewMostlyVisible(View view) {
        boolean visible = false;
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != 0) {
            return false;
        }
        if (view.getParent() == null) {
            return false;
        }
        View parent = view;
        // Up to five ancestors must be visible as well
        for (int i = 0; i < 5; i++) {
            // Once an ancestor's parent is not a View, the walk stops climbing and the remaining
            // passes do nothing.
            if (!(parent == null || !(parent.getParent() instanceof View))) {
                parent = (View) parent.getParent();
                if (parent != null && parent.getVisibility() != 0) {
                    return false;
                }
            }
        }
        Rect window = new Rect();
        if (!view.getGlobalVisibleRect(window)) {
            return false;
        }
        // A 100 × 100 view showing a 90 × 90 region passes, since 8100 exceeds 8000.
        if (((double) (window.width() * window.height())) >= ((double) (view.getWidth() * view.getHeight())) * 0.8f) {
            visible = true;
        }
        return visible;
    }
}
