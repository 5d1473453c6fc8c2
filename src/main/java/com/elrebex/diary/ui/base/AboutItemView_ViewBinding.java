/*
 * Finds the icon and both text views inside the source view by id and assigns them to the target's
 * fields. The lookup fails if any id is missing or its view has the wrong type. ButterKnife.bind
 * in AboutItemView runs this binding.
 */
package com.elrebex.diary.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class AboutItemView_ViewBinding implements Unbinder
{
    public AboutItemView_ViewBinding(AboutItemView target, View source)
    {
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'mTvItemName'", TextView.class);
        target.mTvItemValue = Utils.findRequiredViewAsType(source, R.id.tv_item_value, "field 'mTvItemValue'", TextView.class);
    }

    @Override
    public void unbind()
    {

    }

}
