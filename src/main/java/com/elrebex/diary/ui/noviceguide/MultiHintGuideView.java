/*
 * Shows four arrow-and-label hints at once around an editing screen, with one pill-shaped hole.
 * setOperatingView posts a task that finds four child views by id and places each arrow 5dp below
 * its view. The task also cuts a rounded rectangle from the content container's left, top and
 * bottom to the sticker button's right edge. onDraw draws each pair whose Y has been set and keeps
 * the OK icon under the fourth label. All the bitmaps are decoded once in the constructor.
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

public class MultiHintGuideView extends NoviceGuideView
{
    /**
     * Arrows one to four point at the content container, the camera button, the picture button and
     * the sticker button, as set in setOperatingView.
     */
    private Bitmap hintIconOne;
    private Bitmap hintIconTwo;
    private Bitmap hintIconThree;
    private Bitmap hintIconFour;

    private Bitmap hintLabelOne;
    private Bitmap hintLabelTwo;
    private Bitmap hintLabelThree;
    private Bitmap hintLabelFour;

    /**
     * Each Y stays 0 until the posted task runs; onDraw treats a positive Y as "placed".
     */
    private int hintIconOneX;
    private int hintIconOneY;

    private int hintIconTwoX;
    private int hintIconTwoY;

    private int hintIconThreeX;
    private int hintIconThreeY;

    private int hintIconFourX;
    private int hintIconFourY;

    public MultiHintGuideView(Context context)
    {
        super(context);

        loadBitmaps();
    }

    private void loadBitmaps()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // On screens shorter than 900 px, halving the sample size and raising the target density
        // 1.5 times scales each bitmap to 0.75 of a normal decode when the resource has a density.
        // For example, a hint normally decoded 400 px wide comes out 300 px wide.
        if(DensityUtil.getScreenHeight() < 900)
        {
            options.inSampleSize = 2;
            options.inTargetDensity = (int)(getResources().getDisplayMetrics().densityDpi * 1.5f);
        }

        hintIconOne = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_tip8, options);
        hintIconOne = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_tip8, options);
        hintIconTwo = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_up_tip9, options);
        hintIconThree = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_left_tip11, options);
        hintIconFour = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_left_tip12, options);
        hintLabelOne = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip8, options);
        hintLabelTwo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip9, options);
        hintLabelThree = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip11, options);
        hintLabelFour = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip12, options);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(hintIconOneY > 0)
        {
            canvas.drawBitmap(hintIconOne, hintIconOneX, hintIconOneY, null);

            int labelX = 0;
            int labelY = 0;

            // the first label is aligned to the second hint's x
            labelY = hintIconOneY + hintIconOne.getHeight() + DensityUtil.dp2px(2);
            // Puts label one's right edge on arrow two's left x, just 2dp below arrow one.
            labelX = hintIconTwoX - hintLabelOne.getWidth();

            canvas.drawBitmap(hintLabelOne, labelX, labelY, null);
        }

        if(hintIconTwoY > 0)
        {
            canvas.drawBitmap(hintIconTwo, hintIconTwoX, hintIconTwoY, null);

            int labelX = 0;
            int labelY = 0;

            labelY = hintIconTwoY + hintIconTwo.getHeight() + DensityUtil.dp2px(2);
            // The label's right edge sits 60dp right of the arrow's left edge. For example, an
            // arrow at x 500, a 300 px label and a dp2px(60) of 180 give labelX 380.
            labelX = hintIconTwoX - hintLabelTwo.getWidth() + DensityUtil.dp2px(60);

            canvas.drawBitmap(hintLabelTwo, labelX, labelY, null);
        }

        if(hintIconThreeY > 0)
        {
            canvas.drawBitmap(hintIconThree, hintIconThreeX, hintIconThreeY, null);

            int labelX = 0;
            int labelY = 0;

            labelY = hintIconThreeY + hintIconThree.getHeight() + DensityUtil.dp2px(2);
            labelX = hintIconThreeX - hintLabelThree.getWidth() + DensityUtil.dp2px(60);

            canvas.drawBitmap(hintLabelThree, labelX, labelY, null);
        }

        if(hintIconFourY > 0)
        {
            canvas.drawBitmap(hintIconFour, hintIconFourX, hintIconFourY, null);

            int labelX = 0;
            int labelY = 0;

            labelY = hintIconFourY + hintIconFour.getHeight() + DensityUtil.dp2px(2);
            // The fourth label ends 80dp right of its arrow's left edge, rather than 60dp.
            labelX = hintIconFourX - hintLabelFour.getWidth() + DensityUtil.dp2px(80);

            canvas.drawBitmap(hintLabelFour, labelX, labelY, null);

            // Keeps the OK icon left-aligned with label four and 20dp below it; the comparisons
            // avoid resetting equal values on every frame.
            if(guideIcon.getX() != labelX)
            {
                guideIcon.setX(labelX);
            }
            labelY += hintLabelFour.getHeight() + DensityUtil.dp2px(20);
            if(guideIcon.getY() != labelY)
            {
                guideIcon.setY(labelY);
            }
        }

    }

    @Override
    public void setOperatingView(final View operatingView)
    {
        operatingView.post(new Runnable()
        {
            @Override
            public void run()
            {
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                RectF rectF = null;
                View targetRect = null;

                targetRect = operatingView.findViewById(R.id.ll_content_container);
                // The hole's left, top and bottom come from the content container, and its right
                // comes from the sticker button, so it spans both.
                left = leftOf(targetRect);
                top = topOf(targetRect);
                bottom = bottomOf(targetRect);
                // Arrow one's right edge sits on the container's centre x, 5dp below its bottom.
                hintIconOneX = centerXOf(targetRect) - hintIconOne.getWidth();
                hintIconOneY = bottomOf(targetRect) + DensityUtil.dp2px(5);

                targetRect = operatingView.findViewById(R.id.iv_post_sticker);
                right = rightOf(targetRect);
                hintIconFourY = bottomOf(targetRect) + DensityUtil.dp2px(5);
                hintIconFourX = centerXOf(targetRect) - DensityUtil.dp2px(5);

                rectF = new RectF(left, top, right, bottom);
                // Corner radii of half the height round the ends into semicircles; a 120 px tall
                // strip gets 60 px radii.
                holePath.addRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, Path.Direction.CW);

                targetRect = operatingView.findViewById(R.id.iv_camera);
                // The camera and picture arrows start 5dp left of their button's centre, 5dp below
                // it.
                hintIconTwoX = centerXOf(targetRect) - DensityUtil.dp2px(5);
                hintIconTwoY = bottomOf(targetRect) + DensityUtil.dp2px(5);

                targetRect = operatingView.findViewById(R.id.iv_insert_picture);
                hintIconThreeX = centerXOf(targetRect) - DensityUtil.dp2px(5);
                hintIconThreeY = bottomOf(targetRect) + DensityUtil.dp2px(5);

                invalidate();
            }
        });
    }
}
