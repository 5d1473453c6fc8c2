/*
 * Uses ButterKnife to wire DiaryTypefaceViewHolder to its layout. Each field is looked up by id
 * and cast, and the lookup fails with the quoted description if a view is missing or has the wrong
 * type. The buy button's click is routed to clickBuyOrDownload.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ProgressButton;

public class DiaryTypefaceViewHolder_ViewBinding implements Unbinder {
    public DiaryTypefaceViewHolder_ViewBinding(final DiaryTypefaceViewHolder target, View view) {
        target.mIvTypefaceThumb = Utils.findRequiredViewAsType(view, R.id.iv_typeface_thumb, "field 'mIvTypefaceThumb'", ImageView.class);
        // The button is fetched once as a plain View because it feeds both the field and the click
        // listener.
        View view2 = Utils.findRequiredView(view, R.id.btn_buy_typeface, "field 'mBtnBuyOrDownload' and method 'clickBuyOrDownload'");
        target.mBtnBuyOrDownload = Utils.castView(view2, R.id.btn_buy_typeface, "field 'mBtnBuyOrDownload'", ProgressButton.class);
        this.clickTarget = view2;
        // The debouncing listener drops a tap that follows another too quickly, so a rapid double
        // tap sends one event.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBuyOrDownload();
            }
        });
        target.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    }

    @Override
    public void unbind() {
    }

    private View clickTarget;
}
