/*
 * Runs a six-step guide over a bottom menu bar. Steps 0 to 4 each highlight one tab of the
 * MenuBottomBar, and step 5 highlights a separate image view. setOperatingView finds both views
 * and posts updateHighlight. updateHighlight cuts a circle in the inherited mask, then has
 * setIconPosition load that step's arrow and tip bitmaps and place them and the OK icon around the
 * circle. A tap on the overlay or the OK icon moves to the next step; at step 5 such a tap reports
 * finish. onDraw paints the two bitmaps over the base mask once a position exists.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.MenuBottomBar;
import com.elrebex.m_common.util.DensityUtil;

public class BottomBarGuideView extends NoviceGuideView
{
    /**
     * Ranges from 0 to 5. Values 0 to 4 are tab indexes into menuBottomBar, and 5 selects
     * fallbackView; onClick stops incrementing at 5.
     */
    private int stepIndex = 0;
    /**
     * Replaced by loadBitmaps on every step and drawn by onDraw; until the first step is laid out
     * this is null, which onDraw checks.
     */
    private Bitmap iconBitmap;
    private Bitmap tipBitmap;

    /**
     * Top-left draw positions in overlay coordinates, recomputed for the current step by
     * setIconPosition.
     */
    private int iconX;
    private int iconY;
    private int tipX;
    private int tipY;

    private MenuBottomBar menuBottomBar;
    private ImageView fallbackView;

    public BottomBarGuideView(Context context)
    {
        super(context);
    }

    private void updateHighlight()
    {
        View target = null;
        if(stepIndex <= 4)
        {
            target = menuBottomBar.getTab(stepIndex);
        }
        else
        {
            target = fallbackView;
        }

        // The circle radius is half the smaller side, so a 120 x 96 px tab gets a radius of 48 px,
        // centred on the tab.
        int w = target.getWidth();
        int h = target.getHeight();
        float radius = Math.min(w, h) / 2f;

        // Adds the getLeft/getTop of the target and of each ViewGroup ancestor. This yields the
        // target's offset within the topmost ViewGroup in its parent chain, which the hole and
        // bitmaps are drawn against.
        int left = target.getLeft();
        int top = target.getTop();
        ViewParent parent = target.getParent();
        while (parent != null && parent instanceof ViewGroup)
        {
            left += ((ViewGroup) parent).getLeft();
            top += ((ViewGroup) parent).getTop();

            parent = parent.getParent();
        }

        // Clearing first leaves only the current step's circle; without it, holes from earlier
        // steps would stay cut.
        holePath.reset();
        holePath.addCircle(left + w / 2f, top + h / 2f, radius, Path.Direction.CW);

        // 图标的位置
        Rect hitRect = new Rect(left, top, left + w, top + h);
        // setIconPosition needs hitRect in the same coordinates as the hole, and it loads the
        // bitmaps whose sizes it uses.
        setIconPosition(hitRect);
        invalidate();
    }

    private void loadBitmaps()
    {
        // There is no default case, so a stepIndex outside 0 to 5 keeps the previous step's
        // bitmaps.
        switch (stepIndex)
        {
            case 0:
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down);
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip1);
                break;
            case 1:
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_right);
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip2);
                break;
            case 2:
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_left);
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip3);
                break;
            case 3:
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_tip7);
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip7);
                break;
            case 4:
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_down_tip4);
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip4);
                break;
            case 5:
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_up_tip5);
                tipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_novice_guide_tip5);
                break;
        }
    }

    private void setIconPosition(Rect hitRect)
    {
        // Positions below depend on the new bitmaps' sizes, so loading must come first.
        loadBitmaps();

        // Steps 0 to 4 stack the arrow above the target and the tip above the arrow, each 5dp
        // apart. For example, with top 1800, dp2px(5) of 15, a 100 px arrow and a 200 px tip,
        // iconY is 1685 and tipY is 1470. Step 5 stacks them below the target instead.
        switch (stepIndex)
        {
            case 0:
                iconX = hitRect.centerX();
                iconY = hitRect.top - iconBitmap.getHeight() - DensityUtil.dp2px(5);
                tipX = iconX;
                tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(5);
                break;
            case 1:
                iconX = hitRect.centerX();
                iconY = hitRect.top - iconBitmap.getHeight() - DensityUtil.dp2px(5);
                tipX = hitRect.left;
                tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(5);

                break;
            case 2:
                iconX = hitRect.centerX();
                iconY = hitRect.top - iconBitmap.getHeight() - DensityUtil.dp2px(5);
                tipX = hitRect.left - DensityUtil.dp2px(5);
                tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(5);
                break;
            case 3:
                // Steps 3 and 4 shift the arrow one width left, so its right edge sits on the tab
                // centre. The tip starts two thirds of its width further left.
                iconX = hitRect.centerX() - iconBitmap.getWidth();
                iconY = hitRect.top - iconBitmap.getHeight() - DensityUtil.dp2px(5);
                tipX = iconX - tipBitmap.getWidth() * 2 / 3;
                tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(5);
                break;
            case 4:
                iconX = hitRect.centerX() - iconBitmap.getWidth();
                iconY = hitRect.top - iconBitmap.getHeight() - DensityUtil.dp2px(5);
                tipX = iconX - tipBitmap.getWidth() * 2 / 3;
                tipY = iconY - tipBitmap.getHeight() - DensityUtil.dp2px(5);
                break;
            case 5:
                iconX = hitRect.centerX() - iconBitmap.getWidth();
                iconY = hitRect.bottom + DensityUtil.dp2px(5);
                // On step 5 the tip is centred on the screen width rather than tied to the
                // target's x.
                tipX = (DensityUtil.getScreenWidth() - tipBitmap.getWidth()) / 2;
                tipY = iconY + iconBitmap.getHeight() + DensityUtil.dp2px(5);
                break;
        }

        // Centres the OK icon over the tip, treating the icon as 106dp wide.
        guideIcon.setX(tipX + (tipBitmap.getWidth() - DensityUtil.dp2px(106)) / 2.0f);
        // Above the tip by 81dp while the hints point down, and below it by 43dp on step 5, where
        // they point up.
        if(stepIndex <= 4)
        {
            guideIcon.setY(tipY - DensityUtil.dp2px(81));
        }
        else
        {
            guideIcon.setY(tipY + tipBitmap.getHeight() + DensityUtil.dp2px(43));
        }
        invalidate();
    }

    @Override
    protected void addGuideViews()
    {
        super.addGuideViews();
    }

    @Override
    public void onClick(View v)
    {
        // The back icon and any other child fall through to the base handler, which ends the guide
        // at once.
        if(v == guideIcon || v == this)
        {
            // stepIndex stays at 5, so every later tap calls onFinish again.
            if(stepIndex >= 5)
            {
                if(finishListener != null)
                {
                    finishListener.onFinish();
                }

                return;
            }

            stepIndex++;
            updateHighlight();
        }
        else
        {
            super.onClick(v);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // iconY is 0 until the posted updateHighlight has run, so only the plain mask is drawn
        // before then.
        if(iconY == 0 || iconBitmap == null)
        {
            return;
        }

        canvas.drawBitmap(iconBitmap, iconX, iconY, null);
        canvas.drawBitmap(tipBitmap, tipX, tipY, null);
    }

    @Override
    public void setOperatingView(final View operatingView)
    {
        super.setOperatingView(operatingView);

        // Both lookups search the operating view's subtree, and updateHighlight dereferences them
        // without a null check.
        menuBottomBar = (MenuBottomBar) operatingView.findViewById(R.id.bottom_bar);
        fallbackView = (ImageView) operatingView.findViewById(R.id.fallback_view);

        // Posting defers measuring until later on the view's message queue, instead of reading
        // sizes and offsets during this call.
        operatingView.post(new Runnable()
        {
            @Override
            public void run()
            {
                updateHighlight();
            }
        });
    }
}
