/*
 * Cuts two pill-shaped holes around two groups of controls in an operating view, and draws a hint
 * bitmap and an arrow bitmap over each group. setOperatingView measures the target views on a
 * posted runnable, stores the hint coordinates in fields and invalidates. onDraw draws only the
 * hints whose Y is above zero and then moves the guide icon relative to the right arrow. The
 * arrows' X values are fixed once at load time; only their Y values follow the hints.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * 双区域镂空引导View
 */
public class DoubleHintGuideView extends NoviceGuideView {
    private Bitmap leftHintBitmap;
    private Bitmap rightHintBitmap;
    private Bitmap leftArrowBitmap;
    private Bitmap rightArrowBitmap;

    /**
     * Hint Y values stay 0 until setOperatingView's runnable has run, and onDraw uses that 0 to
     * skip drawing the matching hint and arrow.
     */
    private int leftHintX;
    private int leftHintY;
    private int rightHintX;
    private int rightHintY;

    /**
     * Set once in loadBitmaps; the Y values are recomputed in onDraw from the hint positions.
     */
    private int leftArrowX;
    private int leftArrowY;
    private int rightArrowX;
    private int rightArrowY;

    public DoubleHintGuideView(Context context) {
        super(context);

        loadBitmaps();
    }

    private void loadBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // On screens narrower than 900 px, the bitmaps are subsampled by 2 and decoded toward 1.5
        // times the display density (e.g. 320 dpi gives a target of 480); wider screens use the
        // default decode.
        if (DensityUtil.getScreenWidth() < 900) {
            options.inSampleSize = 2;
            options.inTargetDensity = (int) (getResources().getDisplayMetrics().densityDpi * 1.5f);
        }

        leftHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_double_left_hint, options);
        rightHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_double_right_hint, options);
        leftArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_double_left_arrow, options);
        rightArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_double_right_arrow, options);

        // The left arrow sits 10 dp from the left edge, and the right arrow starts 2 dp after the
        // left arrow's width, so both depend on the decoded left-arrow size.
        leftArrowX = DensityUtil.dp2px(10);
        rightArrowX = leftArrowX + leftArrowBitmap.getWidth() + DensityUtil.dp2px(2);
    }

    @Override
    protected void addGuideViews() {
        super.addGuideViews();
        guideIcon.setX(DensityUtil.dp2px(179));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A value of 0 or less means the position is not yet measured, or the hint would start at
        // or above the view's top, so nothing is drawn for it.
        if (leftHintY > 0) {
            canvas.drawBitmap(leftHintBitmap, leftHintX, leftHintY, null);

            // The arrow ends 5 dp above its hint.
            leftArrowY = leftHintY - leftArrowBitmap.getHeight() - DensityUtil.dp2px(5);
            canvas.drawBitmap(leftArrowBitmap, leftArrowX, leftArrowY, null);
        }

        if (rightHintY > 0) {
            canvas.drawBitmap(rightHintBitmap, rightHintX, rightHintY, null);

            rightArrowY = rightHintY - rightArrowBitmap.getHeight() - DensityUtil.dp2px(5);
            canvas.drawBitmap(rightArrowBitmap, rightArrowX, rightArrowY, null);
        }

        // Centers a 106 dp span on the right arrow; with a 150 px arrow and 318 px for 106 dp, the
        // icon starts (150-318)/2 = -84 px from the arrow's X.
        int iconX = rightArrowX + (rightArrowBitmap.getWidth() - DensityUtil.dp2px(106)) / 2;
        // The position is only updated when it changed, so repeated draws do not keep resetting
        // the same value.
        if (guideIcon.getX() != iconX)
            guideIcon.setX(iconX);

        // The icon goes 82 dp above the right arrow. Until the right hint is drawn, rightArrowY is
        // still 0, and the icon sits 82 dp above the top.
        int iconY = rightArrowY - DensityUtil.dp2px(82);
        if (guideIcon.getY() != iconY)
            guideIcon.setY(iconY);
    }

    @Override
    public void setOperatingView(View view) {
        final View operatingView = view;

        // Posting defers the measuring to a later UI-thread pass instead of doing it during this
        // call.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Clears earlier holes so that repeated calls do not pile up shapes.
                holePath.reset();
                int left;
                int right;
                int top;
                int bottom;
                RectF rect;

                View leftStartView = operatingView.findViewById(R.id.left_container);
                // The first hole runs from 5 dp left of the left container to 5 dp right of the
                // right container and takes the left container's top and bottom. A corner radius
                // of half the height rounds both ends into a pill.
                left = leftOf(leftStartView) - DensityUtil.dp2px(5);
                View leftEndView = operatingView.findViewById(R.id.right_container);
                right = rightOf(leftEndView) + DensityUtil.dp2px(5);
                top = topOf(leftStartView);
                bottom = bottomOf(leftStartView);

                rect = new RectF(left, top, right, bottom);
                //计算最左侧引导Bitmap坐标
                leftHintX = (int) (rect.centerX() + DensityUtil.dp2px(12));
                leftHintY = (int) (rect.top - leftHintBitmap.getHeight() - DensityUtil.dp2px(5));
                holePath.addRoundRect(rect, rect.height() / 2, rect.height() / 2, Path.Direction.CW);

                View rightStartView = operatingView.findViewById(R.id.favor_video);
                left = leftOf(rightStartView) - DensityUtil.dp2px(5);
                View rightEndView = operatingView.findViewById(R.id.heaven_video);
                right = rightOf(rightEndView) + DensityUtil.dp2px(5);
                // The path already holds the first shape, so rect is reused for the second hole.
                // Only its sides change, so both holes share the first group's top and bottom.
                rect.left = left;
                rect.right = right;
                holePath.addRoundRect(rect, rect.height() / 2, rect.height() / 2, Path.Direction.CW);

                //计算右侧引导Bitmap坐标
                rightHintX = (int) (rect.right - DensityUtil.dp2px(40));
                rightHintY = (int) (rect.top - rightHintBitmap.getHeight() - DensityUtil.dp2px(12));

                // Triggers onDraw with the new coordinates.
                invalidate();
            }
        });
    }
}
