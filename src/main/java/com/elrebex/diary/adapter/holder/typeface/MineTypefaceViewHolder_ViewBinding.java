/*
 * Uses ButterKnife to look up the item view and name by id for MineTypefaceViewHolder, failing
 * with the quoted description on a missing or mistyped view.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.typeface.TypefaceItemView;

public class MineTypefaceViewHolder_ViewBinding implements Unbinder {
    public MineTypefaceViewHolder_ViewBinding(MineTypefaceViewHolder target, View view) {
        target.mIvTypeface = Utils.findRequiredViewAsType(view, R.id.iv_typeface, "field 'mIvTypeface'", TypefaceItemView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(view, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
