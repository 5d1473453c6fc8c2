/*
 * Replaces MinePageDiaryBookView's book drawing with its own: a light rounded cover at coverRect,
 * a grey plus at its centre and a caption under it. super.onDraw is not called, so nothing of the
 * parent's drawing shows.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.elrebex.m_common.util.DensityUtil;

/**
 * The last page of the Mine shelf: an empty cover with a plus, titled "新建日记本". It has no
 * diary book; DiaryBookViewPager opens the new-book screen when it is tapped.
 */
public class MinePageAddDiaryBookView extends MinePageDiaryBookView
{
    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public MinePageAddDiaryBookView(Context context)
    {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // layoutCover runs first because every shape below is placed from coverRect.
        layoutCover();
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(Color.parseColor("#f2f2f2"));
        float radius = DensityUtil.dp2px(6.0f);
        canvas.drawRoundRect(coverRect, radius, radius, coverPaint);

        // The plus: two bars a third of the cover wide, crossing at its centre.
        coverPaint.setColor(Color.parseColor("#c8c8c8"));
        // A 180-wide cover, for example, gives half 30, so each bar is 60 long and twice thick
        // wide.
        float half = coverRect.width() / 6;
        float thick = DensityUtil.dp2px(2.0f);
        canvas.drawRect(coverRect.centerX() - half, coverRect.centerY() - thick, coverRect.centerX() + half, coverRect.centerY() + thick, coverPaint);
        canvas.drawRect(coverRect.centerX() - thick, coverRect.centerY() - half, coverRect.centerX() + thick, coverRect.centerY() + half, coverPaint);

        textPaint.setColor(Color.parseColor("#919191"));
        textPaint.setTextSize(DensityUtil.dp2px(13.0f));
        // CENTER alignment makes x the middle of the text; y is the baseline, dp2px(30.0f) below
        // the cover.
        canvas.drawText("新建日记本", getWidth() / 2, coverRect.bottom + DensityUtil.dp2px(30.0f), textPaint);
    }
}
