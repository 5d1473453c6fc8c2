/*
 * Draws a store guide overlay with a frame bitmap centered in the view, hint and sub-hint bitmaps
 * stacked above and below its left and right edges, and the inherited guide icon placed under the
 * last stack. The constructor decodes all nine bitmaps once, and every draw reuses them. onDraw
 * recomputes each position from the view's current size, and frameRect carries the frame bounds
 * between its steps. It matches the other centered guide view except for the drawable resources it
 * decodes.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * 带中间框的引导视图
 */
public class CenterHintAltGuideView extends NoviceGuideView {
    /**
     * The frame image; its width and height drive every other position in onDraw.
     */
    private Bitmap centerBitmap;

    private Bitmap topHintBitmap;
    private Bitmap rightHintBitmap;
    private Bitmap bottomHintBitmap;
    private Bitmap bottomRightHintBitmap;
    private Bitmap topSubHintBitmap;
    private Bitmap rightSubHintBitmap;
    private Bitmap bottomSubHintBitmap;
    private Bitmap bottomRightSubHintBitmap;

    /**
     * Reused on each draw to hold the frame bounds, so the lower stacks start at its bottom and
     * the right column at its right edge.
     */
    private Rect frameRect = new Rect();

    public CenterHintAltGuideView(Context context) {
        super(context);

        loadBitmaps();
    }

    /**
     * Runs from the constructor, before any draw; onDraw reads each bitmap's size directly, so
     * every resource here must decode.
     */
    private void loadBitmaps() {
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_center_hole_1);

        topHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_top_hint_1);
        rightHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_right_hint_1);
        bottomHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_hint_1);
        bottomRightHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_right_hint_1);

        topSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_top_sub_hint_1);
        rightSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_right_sub_hint_1);
        bottomSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_sub_hint_1);
        bottomRightSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_right_sub_hint_1);
    }

    @Override
    protected void addGuideViews() {
        super.addGuideViews();
        // Centers the icon horizontally in its RelativeLayout parent, so onDraw only has to set
        // its Y.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        guideIcon.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the frame across the width and within the height left after the status bar and
        // 43 dp. For example, at 1080x1920 px with a 60 px status bar, 43 dp = 129 px and a
        // 600x400 frame, left is 240 and top is (1920-60-129-400)/2 = 665 by integer division.
        int left = (getWidth() - centerBitmap.getWidth()) / 2;
        int top = (getHeight() - DensityUtil.getStatusBarHeight() - DensityUtil.dp2px(43) - centerBitmap.getHeight()) / 2;
        canvas.drawBitmap(centerBitmap, left, top, null);

        frameRect.set(left, top, left + centerBitmap.getWidth(), top + centerBitmap.getHeight());

        //计算绘制坐标
        int hintX = left - topHintBitmap.getWidth() + DensityUtil.dp2px(10);
        // hintX puts the top-left hint's right edge 10 dp inside the frame's left edge, and this Y
        // puts its bottom 5 dp above the frame; the sub-hint goes 5 dp higher and 40 dp further
        // left.
        int hintY = top - topHintBitmap.getHeight() - DensityUtil.dp2px(5);
        int subHintX = hintX - DensityUtil.dp2px(40);
        int subHintY = hintY - topSubHintBitmap.getHeight() - DensityUtil.dp2px(5);
        canvas.drawBitmap(topHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(topSubHintBitmap, subHintX, subHintY, null);

        // The lower-left pair keeps both X values and mirrors the upper pair downward from 5 dp
        // below the frame.
        hintY = frameRect.bottom + DensityUtil.dp2px(5);
        subHintY = hintY + bottomHintBitmap.getHeight() + DensityUtil.dp2px(5);
        canvas.drawBitmap(bottomHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(bottomSubHintBitmap, subHintX, subHintY, null);

        // The right column starts 10 dp inside the frame's right edge. Here the bottom-right
        // bitmaps are drawn in the lower slot and the right bitmaps in the upper slot.
        hintX = frameRect.right - DensityUtil.dp2px(10);
        // The upper right slot is sized by the right hint bitmap, so changing that asset
        // moves this row.
        hintY = top - rightHintBitmap.getHeight() - DensityUtil.dp2px(5);
        subHintX = hintX - DensityUtil.dp2px(40);
        subHintY = hintY - rightSubHintBitmap.getHeight() - DensityUtil.dp2px(5);
        canvas.drawBitmap(rightHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(rightSubHintBitmap, subHintX, subHintY, null);

        // Like the lower-left slot, the lower-right slot starts 5 dp below the frame.
        hintY = frameRect.bottom + DensityUtil.dp2px(5);
        // The lower right slot stacks the bottom-right hint and then its sub-hint below the frame;
        // subHintY ends at that lower sub-hint.
        subHintY = hintY + bottomRightHintBitmap.getHeight() + DensityUtil.dp2px(5);
        canvas.drawBitmap(bottomRightHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(bottomRightSubHintBitmap, subHintX, subHintY, null);

        // The icon offset uses the bottom-right sub-hint's height, the last sub-hint
        // drawn, at subHintY.
        guideIcon.setY(subHintY + bottomRightSubHintBitmap.getHeight() + DensityUtil.dp2px(43));
    }
}
