/*
 * The label and the percentage are drawn centred over the bar after the bar itself. The state
 * field only stores a value and never changes the drawing.
 */
package com.elrebex.diary.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with its label and the percentage written over it; the state code
 * (e.g. 101 while downloading) is kept for the owner.
 */
public class CustomProgressBar extends ProgressBar
{
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int state;

    public CustomProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, the progress value is itself the percentage that onDraw prints.
        setMax(100);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 13 scaled pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The baseline centres the text vertically; ascent is negative, so height 40, ascent -12
        // and descent 3 give 20 + 4.5 = 24.5.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text + " " + getProgress() + "%", getWidth() / 2f, y, textPaint);
    }
}
