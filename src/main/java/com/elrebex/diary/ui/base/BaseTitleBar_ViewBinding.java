/*
 * Looks up the title text, right icon, right text, left icon and container inside the inflated
 * title bar and assigns them to the bar's fields. A missing id or a view of the wrong type makes
 * the lookup fail at bind time, so the layout must keep all five ids.
 */
package com.elrebex.diary.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BaseTitleBar_ViewBinding implements Unbinder
{
    public BaseTitleBar_ViewBinding(BaseTitleBar target, View source)
    {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mContainer = Utils.findRequiredView(source, R.id.view_container, "field 'mContainer'");
    }

    @Override
    public void unbind()
    {

    }
}
