/*
 * Connects the views of the inflated content view to the fields of a BaseDetailView, which
 * ButterKnife.bind relies on in the BaseDetailView constructor. Three of the four views also get
 * click handlers: use-or-buy, watch-ad and VIP-free. A required lookup throws with the field name
 * when the layout lacks that id or the view has the wrong type. unbind nulls the fields and
 * detaches the listeners, and may run only once per instance.
 */
package com.elrebex.diary.ui.materialdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BaseDetailView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind call fail.
     */
    private BaseDetailView target;

    /**
     * Kept so unbind can remove the click listeners it installed.
     */
    private View mBuyOrUseView;
    private View mWatchAdView;
    private View mVipFreeView;

    public BaseDetailView_ViewBinding(BaseDetailView target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_use_or_buy, "field 'mBtnBuyOrUse' and method 'clickUseOrBuy'");
        target.mBtnBuyOrUse = Utils.castView(view, R.id.tv_use_or_buy, "field 'mBtnBuyOrUse'", TextView.class);
        this.mBuyOrUseView = view;
        // ButterKnife's debouncing listener ignores a further click until it re-enables itself, so
        // a double tap does not trigger two purchase requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickUseOrBuy();
            }
        });
        // llUse is only looked up and has no click handler.
        target.llUse = Utils.findRequiredViewAsType(source, R.id.ll_use, "field 'llUse'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_watch_ad, "field 'mBtnWatchAd' and method 'clickWatchAd'");
        target.mBtnWatchAd = Utils.castView(view, R.id.tv_watch_ad, "field 'mBtnWatchAd'", TextView.class);
        this.mWatchAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickWatchAd();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vip_free, "field 'mBtnVipFree' and method 'clickVipFree'");
        target.mBtnVipFree = Utils.castView(view, R.id.tv_vip_free, "field 'mBtnVipFree'", TextView.class);
        this.mVipFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickVipFree();
            }
        });
    }

    @Override
    public void unbind() {
        BaseDetailView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBuyOrUse = null;
        target.llUse = null;
        target.mBtnWatchAd = null;
        target.mBtnVipFree = null;

        mBuyOrUseView.setOnClickListener(null);
        mBuyOrUseView = null;
        mWatchAdView.setOnClickListener(null);
        mWatchAdView = null;
        mVipFreeView.setOnClickListener(null);
        mVipFreeView = null;
    }
}
