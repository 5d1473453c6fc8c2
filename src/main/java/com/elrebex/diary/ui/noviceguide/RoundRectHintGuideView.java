/*
 * Cuts one rounded hole spanning three tab containers of an operating view and draws a hint and a
 * label bitmap for each tab. It then places the guide icon under the bottom label.
 * setOperatingView measures the tabs on a posted runnable and fills the hint coordinate fields and
 * the path. onDraw reads those fields and derives the label and icon positions on each draw.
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
 * 圆角矩形镂空引导View
 */
public class RoundRectHintGuideView extends NoviceGuideView {
    private Bitmap mTopHintBitmap;
    private Bitmap mLeftHintBitmap;
    private Bitmap mTopLabelBitmap;
    private Bitmap mLeftLabelBitmap;
    private Bitmap mBottomHintBitmap;
    private Bitmap mBottomLabelBitmap;

    /**
     * Left at 0 until the posted runnable runs; all three Y values are then set to the same row.
     */
    private int topHintX;
    private int topHintY;
    private int leftHintX;
    private int leftHintY;
    private int bottomHintX;
    private int bottomHintY;

    public RoundRectHintGuideView(Context context) {
        super(context);

        initialize();
    }

    private void initialize() {
        mTopHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_top_hint);
        mLeftHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_left_hint);
        mTopLabelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_top_label);
        mLeftLabelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_left_label);
        mBottomHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_bottom_hint);
        mBottomLabelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.novice_guide_bottom_label);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only topHintY is checked, since the other two hints always share its value; a measured
        // value of exactly 0 also skips drawing.
        if (topHintY == 0)
            return;

        canvas.drawBitmap(mTopHintBitmap, topHintX, topHintY, null);
        canvas.drawBitmap(mLeftHintBitmap, leftHintX, leftHintY, null);
        canvas.drawBitmap(mBottomHintBitmap, bottomHintX, bottomHintY, null);

        // Each label goes 5 dp below its hint, with its right edge 20 dp past the hint's left X.
        // For example, a hint at x=300 with 60 px for 20 dp and a 200 px label puts the label at
        // x=160.
        int topLabelY = topHintY + mTopHintBitmap.getHeight() + DensityUtil.dp2px(5);
        int topLabelX = topHintX - mTopLabelBitmap.getWidth() + DensityUtil.dp2px(20);
        canvas.drawBitmap(mTopLabelBitmap, topLabelX, topLabelY, null);

        int leftLabelY = leftHintY + mLeftHintBitmap.getHeight() + DensityUtil.dp2px(5);
        int leftLabelX = leftHintX - mLeftLabelBitmap.getWidth() + DensityUtil.dp2px(20);
        canvas.drawBitmap(mLeftLabelBitmap, leftLabelX, leftLabelY, null);

        int bottomLabelY = bottomHintY + mBottomHintBitmap.getHeight() + DensityUtil.dp2px(5);
        // The bottom label overlaps its hint by 25 dp instead of 20.
        int bottomLabelX = bottomHintX - mBottomLabelBitmap.getWidth() + DensityUtil.dp2px(25);
        canvas.drawBitmap(mBottomLabelBitmap, bottomLabelX, bottomLabelY, null);

        // The icon's position is 106 dp left of the bottom label's right edge and 34 dp below the
        // label.
        guideIcon.setX(bottomLabelX + mBottomLabelBitmap.getWidth() - DensityUtil.dp2px(106));
        guideIcon.setY(bottomLabelY + mBottomLabelBitmap.getHeight() + DensityUtil.dp2px(34));
    }

    @Override
    public void setOperatingView(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                View topView = view.findViewById(R.id.room_tab_container);
                // The top and left hints end at their tab's horizontal center, and the bottom hint
                // is centered on its tab. All three start 5 dp below the top tab.
                topHintX = centerXOf(topView) - mTopHintBitmap.getWidth();
                topHintY = bottomOf(topView) + DensityUtil.dp2px(5);

                View leftView = view.findViewById(R.id.house_tab_container);
                leftHintX = centerXOf(leftView) - mLeftHintBitmap.getWidth();
                leftHintY = topHintY;

                View bottomView = view.findViewById(R.id.scene_tab_container);
                bottomHintX = centerXOf(bottomView) - mBottomHintBitmap.getWidth() / 2;
                bottomHintY = topHintY;

                // One hole runs from the top tab's left edge to the bottom tab's right edge and
                // takes the top tab's vertical extent. A radius of half its height rounds both
                // ends.
                int left = leftOf(topView);
                int top = topOf(topView);
                int bottom = bottomOf(topView);
                int right = rightOf(bottomView);

                // Reset first so that repeated calls replace the hole instead of adding another.
                holePath.reset();

                RectF rect = new RectF(left, top, right, bottom);
                holePath.addRoundRect(rect, rect.height() / 2, rect.height() / 2, Path.Direction.CW);

                invalidate();
            }
        });
    }
}
