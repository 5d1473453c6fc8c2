/*
 * Highlights the settings icon inside a DiaryBookView, using the rectangle the view reports.
 * setOperatingView clears the hole, ignores other view types and posts a task. That task shifts
 * the icon rectangle by the book view's ancestor offsets, cuts a circle there and places an arrow
 * above it. onDraw draws the arrow and a tip centred on the screen, and places the horizontally
 * centred OK icon above the tip once.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.diary.ui.diarybook.DiaryBookLayout;
import com.elrebex.m_common.util.DensityUtil;

public class DiaryBookGuideView extends NoviceGuideView
{
    private Bitmap iconBitmap;
    private Bitmap tipBitmap;

    private int iconX;
    private int iconY;

    public DiaryBookGuideView(Context context)
    {
        super(context);

        loadBitmaps();
    }

    private void loadBitmaps()
    {
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_right_tip6);
        tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip6);
    }

    @Override
    public int leftOf(View view)
    {
        // Starts from the parent, so the view's own left is not counted. A ViewPager adds its left
        // padding instead of its left edge, and a DiaryBookLayout adds nothing. For example, a
        // chain of ViewPager (padding 40) and then a root at left 0 gives 40.
        ViewParent parent = view.getParent();
        int left = 0;
        while (parent != null && parent instanceof ViewGroup)
        {
            if(parent instanceof ViewPager)
            {
                left += ((ViewPager)parent).getPaddingLeft();
            }
            else if(parent instanceof DiaryBookLayout)
            {
                // NOP
            }
            else
            {
                left += ((ViewGroup)parent).getLeft();
            }
            parent = parent.getParent();
        }

        return left;
    }

    @Override
    protected void addGuideViews()
    {
        super.addGuideViews();

        // Fresh params let the RelativeLayout centre the OK icon horizontally, so only its Y is
        // set later in onDraw.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        guideIcon.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // iconX stays 0 until the posted task has found the icon, so before then only the mask is
        // drawn.
        if(iconX > 0)
        {
            canvas.drawBitmap(iconBitmap, iconX, iconY, null);

            // The tip is centred on the screen and then nudged 5dp left; its bottom sits 2dp above
            // the arrow.
            int tipX = (DensityUtil.getScreenWidth() - tipBitmap.getWidth()) / 2;
            tipX -= DensityUtil.dp2px(5);
            int tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(2);
            canvas.drawBitmap(tipBitmap, tipX, tipY, null);

            // A Y of 0 means the OK icon has not been placed, so it is set once, 82dp above the
            // tip.
            if(guideIcon.getY() == 0)
            {
                guideIcon.setY(tipY - DensityUtil.dp2px(82));
            }
        }
    }

    @Override
    public void setOperatingView(final View operatingView)
    {
        // The reset happens before the type check, so passing any other view type leaves no hole
        // at all.
        holePath.reset();

        if(!(operatingView instanceof DiaryBookView))
        {
            return;
        }

        operatingView.post(new Runnable()
        {
            @Override
            public void run()
            {
                RectF rectF = ((DiaryBookView)operatingView).getSettingIconRectF();
                // With no rectangle the task returns early, leaving iconX at 0, so onDraw shows
                // only the dim mask.
                if(rectF == null)
                {
                    return;
                }
                int iconLeft = (int)(leftOf(operatingView) + rectF.left);
                int iconTop = (int)(topOf(operatingView) + rectF.top);
                int iconWidth = (int)rectF.width();
                int iconHeight = (int)rectF.height();

                holePath.addCircle(iconLeft + iconWidth / 2, iconTop + iconHeight / 2, Math.min(iconWidth, iconHeight) / 2, Path.Direction.CW);

                // The arrow's right edge lands on the icon's centre x, and its bottom lands 2dp
                // above the icon.
                iconX = iconLeft + iconWidth / 2 - iconBitmap.getWidth();
                iconY = iconTop - iconBitmap.getHeight() - DensityUtil.dp2px(2);

                invalidate();
            }
        });
    }
}
