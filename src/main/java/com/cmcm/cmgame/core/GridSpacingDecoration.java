/*
 * Sets per-item offsets for a grid list. Items past the first row get top spacing, and middle and
 * right columns are shifted sideways by amounts derived from the parent's measured width.
 */
package com.cmcm.cmgame.core;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spanHeight, int spanWidth, int spanCount) {
        this.topSpacing = spanHeight;
        this.spacing = spanWidth;
        this.spanCount = spanCount;
    }

    /**
     * Worked example with width 900, spanCount 3 and spacing 20: w = 900/3 - 20 = 280. Position 4
     * (middle column) gets left 140 and right -140, position 5 (right column) gets left 280 and
     * right -280, and position 3 (left column) keeps zero. A w of zero or less, as before the
     * parent is measured, leaves the horizontal offsets at zero while top spacing still applies.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        if (isNotFirstRow(index)) {
            outRect.top = topSpacing;
        }
        int w = parent.getMeasuredWidth() / spanCount - spacing;
        if (w <= 0) {
            return;
        }
        // With spanCount 1 every index counts as the left column, because this test runs first.
        if (isLeftColumn(index)) {
            // 第一列
        } else if (isRightColumn(index)) {
            outRect.left = w;
            outRect.right = -w;
        } else {
            outRect.left = w / 2;
            outRect.right = -w / 2;
        }
    }

    private boolean isNotFirstRow(int index) {
        return index >= spanCount;
    }

    private boolean isRightColumn(int idx) {
        return isLeftColumn(idx + 1);
    }

    private boolean isLeftColumn(int idx) {
        return idx % spanCount == 0;
    }
}
