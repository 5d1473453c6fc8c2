/*
 * Draws a diary book exactly as DiaryBookView does, except that the drawer's shadow is switched
 * off before each draw.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class RecommendDiaryBookView extends DiaryBookView
{
    public RecommendDiaryBookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        drawer.setDrawShadow(false);
        super.onDraw(canvas);
    }
}
