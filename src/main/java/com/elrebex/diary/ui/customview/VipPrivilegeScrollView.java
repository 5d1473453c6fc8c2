/*
 * Declares only the three standard view constructors, so it can be inflated from XML with or
 * without a style. All scrolling, including the nested scrolling that an AppBarLayout reacts to,
 * is NestedScrollView's own.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scrolling body of the VIP privilege page. It scrolls nested under the page's AppBarLayout, so
 * scrolling it back to the top together with expanding the app bar shows the price list again.
 */
public class VipPrivilegeScrollView extends NestedScrollView
{
    public VipPrivilegeScrollView(Context context)
    {
        super(context);
    }

    public VipPrivilegeScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VipPrivilegeScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
