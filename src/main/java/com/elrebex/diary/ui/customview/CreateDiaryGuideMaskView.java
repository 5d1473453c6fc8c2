/*
 * Builds one path of circles from the positions of the two buttons. onDraw then fills the whole
 * view with the dim colour and erases the path from it. setOperatingView reads the buttons' window
 * positions and sizes, so it must be called after the popup is laid out, and again whenever they
 * move; each call starts the path afresh.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * First-time guide over the create diary popup: dims everything and leaves round holes over the
 * write diary and write note buttons of the operating view.
 */
public class CreateDiaryGuideMaskView extends View
{
    private final Paint maskPaint;
    private final PorterDuffXfermode clearXfermode;
    private final Path holePath;

    public CreateDiaryGuideMaskView(Context context)
    {
        this(context, null);
    }

    public CreateDiaryGuideMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.parseColor("#a8000000"));
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        holePath = new Path();
    }

    /**
     * Takes the laid-out popup content and cuts a hole around each of its two create buttons.
     */
    public void setOperatingView(View operatingView)
    {
        holePath.reset();
        addHole(operatingView.findViewById(R.id.iv_write_diary));
        addHole(operatingView.findViewById(R.id.iv_write_note));
        invalidate();
    }

    private void addHole(View target)
    {
        // A button missing from the operating view leaves no hole and raises no error.
        if (target == null)
        {
            return;
        }

        int[] maskLocation = new int[2];
        int[] targetLocation = new int[2];
        getLocationInWindow(maskLocation);
        target.getLocationInWindow(targetLocation);

        // The window locations of both views are subtracted to get the button's centre in this
        // view's coordinates. For example, a mask at (0, 100) and a 120 x 100 button at (200,
        // 1500) give a centre of (260, 1450) and a radius of 60 plus dp2px(4).
        float cx = targetLocation[0] - maskLocation[0] + target.getWidth() / 2f;
        float cy = targetLocation[1] - maskLocation[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + DensityUtil.dp2px(4);
        holePath.addCircle(cx, cy, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawn in its own layer so the holes clear only the dimming, not the popup below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // An empty path leaves the whole view dimmed.
        if (!holePath.isEmpty())
        {
            // DST_OUT erases the dim wherever the path is drawn; the xfermode is cleared
            // afterwards because the same paint fills the rectangle on the next draw.
            maskPaint.setXfermode(clearXfermode);
            canvas.drawPath(holePath, maskPaint);
            maskPaint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
    }
}
