/*
 * Draws a thin horizontal progress bar with a percentage label on its right: a grey track, a green
 * fill proportional to progress out of 100, and text centred vertically. setProgress stores the
 * value and triggers a redraw.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

public class UploadProgressView extends View {
    private int progress;
    private RectF barRect;
    private Paint barPaint;
    private Paint textPaint;
    /**
     * The width of 100% is measured once, so the bar always leaves room for the widest label and
     * does not shift as the text changes.
     */
    private float textWidth;

    private int barHeight = DensityUtil.dp2px(2.33f);

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(DensityUtil.sp2px(11));
        textWidth = textPaint.measureText("100%");

        barRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        String percent = progress + "%";

        // The bar width leaves room for the label plus a 9 dp gap. For example, a 300 px view with
        // a 40 px label and a 27 px gap gives 233 px.
        int barWidth = (int) (width - textWidth - DensityUtil.dp2px(9));
        float top = (height - barHeight) / 2f;
        barRect.set(0 + 0, top, barWidth + 0, top + barHeight);
        barPaint.setColor(Color.parseColor("#b4b5b4"));
        canvas.drawRoundRect(barRect, DensityUtil.dp2px(1f), DensityUtil.dp2px(1f), barPaint);

        // The fill width is truncated to int; for example, 50 percent of 233 gives 116 px.
        int pw = (int) (barWidth * (progress / 100f));
        barPaint.setColor(Color.parseColor("#3fb59d"));
        barRect.set(0, top, 0 + pw, top + barHeight);
        canvas.drawRoundRect(barRect, DensityUtil.dp2px(1f), DensityUtil.dp2px(1f), barPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // fontHeight minus descent equals the ascent's size, so the baseline puts the text box's
        // top at half the spare height and the text sits centred.
        int baseline = (int) ((height - fontHeight) / 2 + fontHeight - fontMetrics.descent);

        canvas.drawText(percent, width - textWidth, baseline, textPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
