/*
 * Draws a store guide overlay with a frame bitmap centered in the view and hint and sub-hint pairs
 * above and below its left and right edges. It then sets the guide icon's Y under the lower-right
 * stack. The constructor decodes the bitmaps once, and each onDraw derives every coordinate from
 * the view's size and those bitmap sizes. It matches the alternate centered guide view except for
 * the drawables it decodes.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * 带中间框的引导视图
 */
public class CenterHintGuideView extends NoviceGuideView {
    /**
     * Sets the size of the centered frame; every hint position is measured from it.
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
     * Holds the frame bounds computed in onDraw; the lower rows read its bottom and the right
     * column its right edge.
     */
    private Rect frameRect = new Rect();

    public CenterHintGuideView(Context context) {
        super(context);

        loadBitmaps();
    }

    /**
     * Must finish before the first draw, since onDraw reads each bitmap's width and height.
     */
    private void loadBitmaps() {
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_center_hole);

        topHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_top_hint);
        rightHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_right_hint);
        bottomHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_hint);
        bottomRightHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_right_hint);

        topSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_top_sub_hint);
        rightSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_right_sub_hint);
        bottomSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_sub_hint);
        bottomRightSubHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_store_bottom_right_sub_hint);
    }

    @Override
    protected void addGuideViews() {
        super.addGuideViews();
        // The icon is only centered horizontally here; its vertical place is set on every draw.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        guideIcon.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the frame within the width and within the height minus the status bar and 43 dp.
        // At 1080x1920 px, a 60 px status bar, 129 px for 43 dp and a 600x400 frame, this gives
        // left 240 and top 665.
        int left = (getWidth() - centerBitmap.getWidth()) / 2;
        int top = (getHeight() - DensityUtil.getStatusBarHeight() - DensityUtil.dp2px(43) - centerBitmap.getHeight()) / 2;
        canvas.drawBitmap(centerBitmap, left, top, null);

        frameRect.set(left, top, left + centerBitmap.getWidth(), top + centerBitmap.getHeight());

        //计算绘制坐标
        int hintX = left - topHintBitmap.getWidth() + DensityUtil.dp2px(10);
        // The top hint ends 5 dp above the frame, with its right edge 10 dp inside the frame's
        // left edge; the sub-hint sits 5 dp above it and 40 dp further left.
        int hintY = top - topHintBitmap.getHeight() - DensityUtil.dp2px(5);
        int subHintX = hintX - DensityUtil.dp2px(40);
        int subHintY = hintY - topSubHintBitmap.getHeight() - DensityUtil.dp2px(5);
        canvas.drawBitmap(topHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(topSubHintBitmap, subHintX, subHintY, null);

        // The lower-left pair reuses both X values and stacks downward from 5 dp below the frame.
        hintY = frameRect.bottom + DensityUtil.dp2px(5);
        subHintY = hintY + bottomHintBitmap.getHeight() + DensityUtil.dp2px(5);
        canvas.drawBitmap(bottomHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(bottomSubHintBitmap, subHintX, subHintY, null);

        // The right column starts 10 dp inside the frame's right edge, and its sub-hints again sit
        // 40 dp left of their hint.
        hintX = frameRect.right - DensityUtil.dp2px(10);
        hintY = top - rightHintBitmap.getHeight() - DensityUtil.dp2px(5);
        subHintX = hintX - DensityUtil.dp2px(40);
        subHintY = hintY - rightSubHintBitmap.getHeight() - DensityUtil.dp2px(5);
        canvas.drawBitmap(rightHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(rightSubHintBitmap, subHintX, subHintY, null);

        hintY = frameRect.bottom + DensityUtil.dp2px(5);
        subHintY = hintY + bottomRightHintBitmap.getHeight() + DensityUtil.dp2px(5);
        canvas.drawBitmap(bottomRightHintBitmap, hintX, hintY, null);
        canvas.drawBitmap(bottomRightSubHintBitmap, subHintX, subHintY, null);

        // Places the icon 43 dp below the lower-right sub-hint, the lowest bitmap drawn.
        guideIcon.setY(subHintY + bottomRightSubHintBitmap.getHeight() + DensityUtil.dp2px(43));
    }

    /**
     * Adds nothing to the base behavior; positions in this view come from its own size in onDraw,
     * not from the operating view.
     */
    @Override
    public void setOperatingView(View view) {
        super.setOperatingView(view);
    }
}
