/*
 * Image view that draws today's day of the month as two bold digits centered over its image. The
 * paint is set up once in the constructor. The date is read on every draw, so the number changes
 * only when the view is redrawn.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrebex.m_common.util.DensityUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 今日签到图标
 */
public class SignImageView extends android.support.v7.widget.AppCompatImageView
{
    private Paint paint;

    public SignImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Center alignment makes the x given to drawText the middle of the text, so width / 2
        // centers it horizontally.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.sp2px(10f));
        paint.setColor(Color.parseColor("#5dd8c1"));
        paint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Centering uses the full measured size; padding is not subtracted.
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int todayDateNum = c.get(Calendar.DAY_OF_MONTH);
        //日期
        String dateNumText;
        // Pads single digits, so the 5th draws "05" and the text stays two characters wide.
        if(todayDateNum < 10)
        {
            dateNumText = "0" + String.valueOf(todayDateNum);
        }
        else
        {
            dateNumText = String.valueOf(todayDateNum);
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so its negation is the text height above the baseline. The baseline
        // (height - fontHeight) / 2 + fontHeight centers that part vertically: height 60 and
        // fontHeight 20 give baseline 40, with the text spanning 20 to 40.
        float fontHeight = -fontMetrics.ascent;
        //绘制日期
        canvas.drawText(dateNumText, width / 2, (int)((height - fontHeight) / 2 + fontHeight), paint);
    }
}
