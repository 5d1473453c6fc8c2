/*
 * Adds one switch to DiaryBookView: setDrawCountText turns the drawer's subtitle on or off and
 * redraws, so the change shows at once.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Diary book cover in the save window's book picker; the diary count below the cover is drawn only
 * when asked for.
 */
public class SaveWindowDiaryBookView extends DiaryBookView
{
    public SaveWindowDiaryBookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDrawCountText(boolean drawCountText)
    {
        drawer.setShowSubtitle(drawCountText);
        invalidate();
    }
}
