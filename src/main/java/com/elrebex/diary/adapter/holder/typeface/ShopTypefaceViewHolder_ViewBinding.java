/*
 * Uses ButterKnife to look up the thumbnail, name and buy-status views by id for
 * ShopTypefaceViewHolder, failing with the quoted description if one is missing or has the wrong
 * type; the card gets no click handling here.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class ShopTypefaceViewHolder_ViewBinding implements Unbinder {
    public ShopTypefaceViewHolder_ViewBinding(ShopTypefaceViewHolder target, View view) {
        target.mIvTypeface = Utils.findRequiredViewAsType(view, R.id.iv_typeface, "field 'mIvTypeface'", ImageView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(view, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
        target.mTvBuyStatus = Utils.findRequiredViewAsType(view, R.id.tv_buy_status, "field 'mTvBuyStatus'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
