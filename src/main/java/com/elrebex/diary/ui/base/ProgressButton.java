/*
 * A centred text button that, while both needProgress and downloading are set, paints a rounded
 * track and a rounded fill proportional to progress behind its text. setProgress turns downloading
 * on only for values strictly between 0 and 100, so the bar disappears at 0 and 100 unless
 * setDownloading turns it back on.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elrebex.m_common.util.DensityUtil;

public class ProgressButton extends AppCompatTextView {
    private Paint progressPaint;
    private Paint backgroundPaint;
    private int progress;
    private boolean needProgress = false;
    /**
     * Used for both shapes' corners and as the fill's minimum width.
     */
    private float cornerRadius = DensityUtil.dp2px(5.0F);
    /**
     * Reused across draws so onDraw allocates nothing; the path is reset before each shape.
     */
    private RectF rect;
    private Path path;
    private boolean downloading = false;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        rect = new RectF();
        path = new Path();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#71d0bd"));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#e3e2e2"));
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needProgress && downloading) {
            // The fill starts at cornerRadius, so progress 0 still shows a rounded stub. Example:
            // width 200, radius 10, progress 50 gives 10 + 190*0.5 = 105 pixels.
            int showProgress = (int) (cornerRadius + (getWidth() - cornerRadius) * (progress / 100f));
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(path, backgroundPaint);
            path.reset();
            rect.set(0, 0, showProgress, getHeight());
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(path, progressPaint);
            // Text is drawn last so it sits over both shapes.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        invalidate();
    }

    public void setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        downloading = progress > 0 && progress < 100;
        invalidate();
    }
}
