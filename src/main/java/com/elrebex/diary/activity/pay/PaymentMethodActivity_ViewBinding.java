/*
 * Connects PaymentMethodActivity's views and click handlers. The constructor finds each required
 * view in source, assigns the TextView fields and attaches debouncing click listeners that forward
 * to clickAliPay, clickWxPay, clickPay and clickBack. Utils.findRequiredView fails with the given
 * description when an id is missing from the layout. The four clickable views are kept so unbind
 * can detach their listeners.
 */
package com.elrebex.diary.activity.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
    private View aliPayView;
    private View wxPayView;
    private View payView;
    private View backView;

    public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.tv_aliPay, "field 'mTvAliPay' and method 'clickAliPay'");
        target.mTvAliPay = Utils.castView(view, R.id.tv_aliPay, "field 'mTvAliPay'", TextView.class);
        aliPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.clickAliPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wxPay, "field 'mTvWxPay' and method 'clickWxPay'");
        target.mTvWxPay = Utils.castView(view, R.id.tv_wxPay, "field 'mTvWxPay'", TextView.class);
        wxPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.clickWxPay();
            }
        });
        // The name and price views have no click handlers, so they are only assigned to the target
        // and not kept here.
        target.mTvMaterialName = Utils.findRequiredViewAsType(source, R.id.tv_materialName, "field 'mTvMaterialName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_pay, "method 'clickPay'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.clickPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Clears each listener and then the stored reference, so every view field is null once
        // unbind returns.
        aliPayView.setOnClickListener(null);
        aliPayView = null;
        wxPayView.setOnClickListener(null);
        wxPayView = null;
        payView.setOnClickListener(null);
        payView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
