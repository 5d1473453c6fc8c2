/*
 * Horizontal progress slider drawn as a thin rounded track, split at the current progress into a
 * filled part and the remainder, with a round thumb at the split. Progress runs from 0 to 100.
 * Touches set it from the finger's x position and notify the listener, while setProgress changes
 * it without notifying. Both redraw.
 */
package com.elrebex.diary.ui;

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

public class CustomSeekBar extends View {
    private Paint paint;
    private int padding = DensityUtil.dpToPx(10f);  //横向左右的内边距
    private int progress;
    private RectF rect;
    private Path path;
    private OnProgressChangeListener seekListener;

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    private void init(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        paint.setColor(Color.parseColor("#58bba7"));
        // The track runs from padding to width - padding. With width 200, padding 20 and progress
        // 25, progressEndX = 160 * 0.25 + 20 = 60.
        int progressEndX = (int)((width - padding * 2) * (progress / 100f) + padding);
        int y = height / 2;
        rect.set(padding, y - DensityUtil.dpToPx(1f), progressEndX, y + DensityUtil.dpToPx(1f));
        // The path is reset before this first rectangle, so the shapes from earlier draws are
        // cleared.
        path.reset();
        path.addRoundRect(rect, DensityUtil.dpToPx(1f), DensityUtil.dpToPx(1f), Path.Direction.CW);
        canvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#dedede"));
        rect.set(progressEndX, y - DensityUtil.dpToPx(1f), width - padding, y + DensityUtil.dpToPx(1f));
        path.reset();
        path.addRoundRect(rect, DensityUtil.dpToPx(1f), DensityUtil.dpToPx(1f), Path.Direction.CW);
        canvas.drawPath(path, paint);

        //画滑块
        paint.setColor(Color.parseColor("#58bba7"));
        canvas.drawCircle(progressEndX, y, DensityUtil.dpToPx(10f), paint);
    }

    public void setProgress(int progress){
        // Only touches notify the listener, not changes made here.
        this.progress = progress;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener){
        this.seekListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getMeasuredWidth();
        // Every touch action, down, move and up alike, clamps x to 0..width and divides by the
        // full width. On a 200-wide view, x = 50 gives 25, x = -10 gives 0 and x = 230 gives 100.
        // A zero width gives 0/0f, which is NaN and casts to 0.
        this.progress = (int)((Math.min(width, Math.max(0, event.getX())) / (float)width) * 100);
        if(seekListener != null){
            seekListener.onProgressChanged(this.progress);
        }
        invalidate();

        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public interface OnProgressChangeListener{
        void onProgressChanged(int progress);
    }
}
