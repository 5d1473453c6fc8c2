/*
 * Horizontal slider with a progress value from 0 to 100, drawn as a thin green track, a gray
 * remaining track and a round thumb. A touch sets the progress from the finger's x position and
 * reports start, change and stop to an optional listener. setProgress and setRadius redraw the
 * view with the new value.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

public class CustomSeekBar extends View
{
    /**
     * Thumb radius. The track is inset by this amount on both sides, so the thumb stays inside the
     * view at 0 and at 100.
     */
    private int radius = DensityUtil.dp2px(10f);

    private int progress;
    private RectF rect;
    private Path path;

    private Paint paint;

    private OnSeekBarChangeListener seekBarChangeListener;

    public interface OnSeekBarChangeListener
    {
        void onProgressChanged(int progress);
        void onStopTrackingTouch();
        void onStartTrackingTouch();
    }

    public CustomSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initObjects();
    }

    private void initObjects()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        path = new Path();
    }

    public int getProgress()
    {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 进度条
        paint.setColor(Color.parseColor("#58bba7"));
        // Maps the progress onto the inset track. Example: width 200, radius 10 and progress 50
        // give 180 × 0.5 + 10 = 100.
        int progressX = (int)((width - radius * 2) * (progress / 100f) + radius);
        int y = height / 2;
        // The filled track is 2dp tall, centered vertically, and runs from the left inset to the
        // thumb.
        rect.set(radius, y - DensityUtil.dp2px(1f), progressX, y + DensityUtil.dp2px(1f));
        // The path is reset before this add, so the shapes from earlier draws are cleared.
        path.reset();
        path.addRoundRect(rect, DensityUtil.dp2px(1f), DensityUtil.dp2px(1f), Path.Direction.CW);
        canvas.drawPath(path, paint);

        // 底部
        paint.setColor(Color.parseColor("#dedede"));
        // The gray track runs from the thumb to the right inset. It is drawn before the thumb, so
        // the thumb covers the joint.
        rect.set(progressX, y - DensityUtil.dp2px(1f), width - radius, y + DensityUtil.dp2px(1f));
        path.reset();
        path.addRoundRect(rect, DensityUtil.dp2px(1f), DensityUtil.dp2px(1f), Path.Direction.CW);
        canvas.drawPath(path, paint);

        // 拖动块
        paint.setColor(Color.parseColor("#58bba7"));
        canvas.drawCircle(progressX, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int width = getMeasuredWidth();
        // The x position is clamped to 0..width before scaling, and the cast truncates. On a
        // 200-wide view, x = 150 gives 75.
        progress = (int)(Math.min(width, Math.max(0f, event.getX())) / width * 100f);
        invalidate();

        // The progress is stored and redrawn even with no listener, and the touch is still
        // consumed.
        if(seekBarChangeListener == null)
        {
            return true;
        }

        switch (event.getAction())
        {
            // A down event reports the start and then the first value. An up event reports only
            // the stop: its progress is stored but not passed to onProgressChanged.
            case MotionEvent.ACTION_DOWN:
            {
                seekBarChangeListener.onStartTrackingTouch();
                seekBarChangeListener.onProgressChanged(progress);
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                seekBarChangeListener.onStopTrackingTouch();
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                seekBarChangeListener.onProgressChanged(progress);
            }
            break;
        }

        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener)
    {
        seekBarChangeListener = listener;
    }

    public void setProgress(int progress)
    {
        // The value is stored as given and mapped in onDraw. Values from 0 to 100 fill the track
        // from empty to full.
        this.progress = progress;
        invalidate();
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
        invalidate();
    }
}
