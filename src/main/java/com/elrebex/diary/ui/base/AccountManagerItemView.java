/*
 * Reuses a settings row and restyles its text: the name becomes gray at 14sp and the description a
 * lighter gray at 13sp. nameView and descView come from SettingItemView, so the styling runs after
 * the superclass constructor.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.elrebex.diary.ui.home.SettingItemView;

public class AccountManagerItemView extends SettingItemView
{
    public AccountManagerItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTextStyles();
    }

    private void initTextStyles()
    {
        nameView.setTextColor(Color.parseColor("#666666"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(Color.parseColor("#888888"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
}
