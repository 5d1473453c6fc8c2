/*
 * Button that can draw a rounded grey track with a rounded fill behind its normal text. The fill's
 * width follows progress from 0 to 100. The bar shows only while progress display is enabled and a
 * download is in progress. setProgress sets the downloading flag itself, and only values strictly
 * between 0 and 100 show the bar, so 0 and 100 hide it.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.elrebex.m_common.util.DensityUtil;

/**
 * 带进度的按钮
 */
public class ProgressButton extends Button {
    private RectF progressRect;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Path progressPath;

    private boolean needProgress = false;

    private boolean downloading = false;

    private int progress;

    private float cornerRadius = DensityUtil.dpToPx(5.0F);

    public ProgressButton(Context context) {
        super(context);

        initPaints();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        progressRect = new RectF();
        progressPath = new Path();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#71d0bd"));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#e3e2e2"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needProgress && downloading) {
            // The fill starts one corner radius wide, so its rounded ends stay whole at low
            // progress. For example, width 300, radius 10 and progress 50 give 10 + 290 * 0.5 =
            // 155.
            int progressWidth = (int) (cornerRadius + (getWidth() - cornerRadius) * (progress / 100f));

            progressPath.reset();
            progressRect.set(0, 0, getWidth(), getHeight());
            progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(progressPath, backgroundPaint);

            progressPath.reset();
            progressRect.set(0, 0, progressWidth, getHeight());
            progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(progressPath, progressPaint);

            // super.onDraw runs after the bars so the button text is drawn over them.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // setDownloading can override this flag until the next setProgress call.
        downloading = this.progress > 0 && this.progress < 100;
        invalidate();
    }

    public void setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
        invalidate();
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        invalidate();
    }
}
