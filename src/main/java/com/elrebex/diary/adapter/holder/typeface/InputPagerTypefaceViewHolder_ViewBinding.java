/*
 * Uses ButterKnife to look up the item view, the name and the default-typeface sample by id for
 * InputPagerTypefaceViewHolder, failing with the quoted description if one is missing or has the
 * wrong type; it sets no listeners.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.typeface.TypefaceItemView;

public class InputPagerTypefaceViewHolder_ViewBinding implements Unbinder {
    public InputPagerTypefaceViewHolder_ViewBinding(InputPagerTypefaceViewHolder target, View view) {
        target.mIvTypeface = Utils.findRequiredViewAsType(view, R.id.iv_typeface, "field 'mIvTypeface'", TypefaceItemView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(view, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
        target.mTvDefaultTypeface = Utils.findRequiredViewAsType(view, R.id.tv_default_typeface, "field 'mTvDefaultTypeface'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
