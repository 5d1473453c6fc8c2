/*
 * Base guide overlay that dims its whole area and erases transparent holes from holePath, with an
 * OK icon and a back icon added as children. Subclasses fill holePath and place guideIcon in
 * setOperatingView, mostly via a posted task, and call super.onDraw before painting their own
 * hints. Clicks that reach this class's onClick, whether on the overlay or an icon, end the guide
 * through the finish listener.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.util.ViewLocationUtil;
import com.elrebex.m_common.util.DensityUtil;

public class NoviceGuideView extends RelativeLayout implements View.OnClickListener
{
    public interface FinishListener
    {
        void onFinish();
    }

    /**
     * Stays null until setGuideFinishListener is called, and onClick checks for that.
     */
    protected FinishListener finishListener;
    protected Paint maskPaint;
    protected PorterDuffXfermode clearXfermode;
    protected Path holePath;
    protected RectF maskRect;

    protected ImageView guideIcon;
    private ImageView backIcon;

    public NoviceGuideView(Context context)
    {
        // Both constructors run initialize, which calls addGuideViews. A subclass override
        // therefore executes before the subclass's own field initializers and constructor body.
        this(context, null);
    }

    public NoviceGuideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initialize();
    }

    private void initialize()
    {
        // The paint, path and rect exist before addGuideViews runs, so overrides can already use
        // them.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.parseColor("#a8000000"));

        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        holePath = new Path();
        maskRect = new RectF();

        // RelativeLayout skips onDraw by default; without this the mask would not appear.
        setWillNotDraw(false);

        addGuideViews();
    }

    /**
     * Empty hook; subclasses override it to read the target view's geometry and set up holePath.
     */
    public void setOperatingView(View operatingView)
    {

    }

    public int bottomOf(View view)
    {
        return ViewLocationUtil.LocationHelper.getAbsoluteBottom(view);
    }

    /**
     * Midpoint of the absolute left and right: left 100 and right 300 give 200.
     */
    public int centerXOf(View view)
    {
        int left = leftOf(view);
        return left + (rightOf(view) - left) / 2;
    }

    public int leftOf(View view)
    {
        return ViewLocationUtil.LocationHelper.getAbsoluteLeft(view);
    }

    public int rightOf(View view)
    {
        return ViewLocationUtil.LocationHelper.getAbsoluteRight(view);
    }

    public int topOf(View view)
    {
        return ViewLocationUtil.LocationHelper.getAbsoluteTop(view);
    }

    protected void addGuideViews()
    {
        // With the overlay as its own listener, taps anywhere on the dimmed area reach onClick.
        setOnClickListener(this);

        guideIcon = new ImageView(getContext());
        guideIcon.setOnClickListener(this);
        guideIcon.setImageResource(R.mipmap.img_guide_ok);
        addView(guideIcon);

        backIcon = new ImageView(getContext());
        backIcon.setOnClickListener(this);
        backIcon.setImageResource(R.drawable.drawable_selector_write_back);
        addView(backIcon);

        // The back icon sits 15dp from the left and 15dp below the status bar.
        backIcon.setX(DensityUtil.dp2px(15));
        backIcon.setY(DensityUtil.getStatusBarHeight() + DensityUtil.dp2px(15));
    }

    @Override
    public void onClick(View v)
    {
        if(finishListener != null)
        {
            finishListener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        maskRect.set(0, 0, getWidth(), getHeight());
        // The offscreen layer makes DST_OUT erase only the mask drawn into it, not content already
        // under this view. Restoring the layer composites the cut-out mask back.
        int layer = canvas.saveLayer(maskRect, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(maskRect, maskPaint);
        if(!holePath.isEmpty())
        {
            // The xfermode is set only for the path and cleared after, so later draws with this
            // paint behave normally.
            maskPaint.setXfermode(clearXfermode);
            canvas.drawPath(holePath, maskPaint);
            maskPaint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
    }

    public void setGuideFinishListener(FinishListener listener)
    {
        finishListener = listener;
    }
}
