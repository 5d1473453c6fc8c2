package com.elrebex.diary.activity.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;
import butterknife.internal.c;

import com.elrebex.diary.R;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
    private View aliPayView;
    private View wxPayView;
    private View payView;
    private View backView;

    public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source) {
        View view;
        view = c.b(source, R.id.tv_aliPay, "field 'mTvAliPay' and method 'clickAliPay'");
        target.mTvAliPay = c.a(view, R.id.tv_aliPay, "field 'mTvAliPay'", TextView.class);
        aliPayView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(final View v) {
                target.clickAliPay();
            }
        });
        view = c.b(source, R.id.tv_wxPay, "field 'mTvWxPay' and method 'clickWxPay'");
        target.mTvWxPay = c.a(view, R.id.tv_wxPay, "field 'mTvWxPay'", TextView.class);
        wxPayView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(final View v) {
                target.clickWxPay();
            }
        });
        target.mTvMaterialName = c.c(source, R.id.tv_materialName, "field 'mTvMaterialName'", TextView.class);
        target.mTvPrice = c.c(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        view = c.b(source, R.id.rl_pay, "method 'clickPay'");
        payView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(final View v) {
                target.clickPay();
            }
        });
        view = c.b(source, R.id.rl_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(final View v) {
                target.clickBack();
            }
        });
    }
}
