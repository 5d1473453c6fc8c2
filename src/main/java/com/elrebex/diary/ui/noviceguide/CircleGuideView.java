/*
 * Highlights one whole view with a circle and places an arrow at its upper left, a tip above the
 * arrow and the OK icon above the tip. setOperatingView posts a task that cuts the circle and
 * records the arrow position. onDraw derives the tip and OK icon positions from that arrow
 * position.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class CircleGuideView extends NoviceGuideView
{
    private Bitmap iconBitmap;
    private Bitmap tipBitmap;

    private int iconX;
    private int iconY;

    public CircleGuideView(Context context)
    {
        super(context);

        loadBitmaps();
    }

    private void loadBitmaps()
    {
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_tip10);
        tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip10);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // iconY is 0 until the posted task runs, and a target too near the top also yields a
        // non-positive value that skips the hints.
        if(iconY <= 0)
        {
            return;
        }

        canvas.drawBitmap(iconBitmap, iconX, iconY, null);

        // Puts the tip's right edge 52dp right of the arrow's left edge, and its bottom 5dp above
        // the arrow.
        int tipX = iconX + DensityUtil.dp2px(52) - tipBitmap.getWidth();
        int tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(5);
        canvas.drawBitmap(tipBitmap, tipX, tipY, null);

        // An X of 0 marks the OK icon as not yet placed, so it is set only once, 36dp right of and
        // 83dp above the tip.
        if(guideIcon.getX() == 0)
        {
            int iconX = tipX + DensityUtil.dp2px(36);
            int iconY = tipY - DensityUtil.dp2px(83);
            guideIcon.setX(iconX);
            guideIcon.setY(iconY);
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
                int left = leftOf(operatingView);
                int top = topOf(operatingView);
                int w = operatingView.getWidth();
                int h = operatingView.getHeight();

                // Integer division here rounds the centre and radius down; for a 101 x 60 view the
                // radius is 30.
                holePath.addCircle(left + w / 2, top + h / 2, Math.min(w, h) / 2, Path.Direction.CW);

                // The arrow's right edge lands 5dp inside the target's left edge, and its bottom
                // lands 5dp above the target's top.
                iconX = left - iconBitmap.getWidth() + DensityUtil.dp2px(5);
                iconY = top - iconBitmap.getHeight() - DensityUtil.dp2px(5);

                invalidate();
            }
        });
    }
}
