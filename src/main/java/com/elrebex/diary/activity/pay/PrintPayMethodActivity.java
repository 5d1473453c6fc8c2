/*
 * Reuses the payment screen for a print order: instead of a material model, initViews reads a
 * goods id, price and name from the intent, fixes materialType to "print" and sets isPrintMode for
 * the presenter. It does not call the parent's initViews.
 */
package com.elrebex.diary.activity.pay;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.util.ToastUtil;

public class PrintPayMethodActivity extends PaymentMethodActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        materialId = intent.getLongExtra("EXTRA_GOOD_ID", 0L);
        materialType = "print";
        isPrintMode = true;
        // A missing goods id reads as 0, shows an error toast and closes the screen.
        if (materialId == 0L) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
        float money = intent.getFloatExtra("EXTRA_GOOD_PRICE", 0f);
        String goodName = intent.getStringExtra("EXTRA_GOOD_NAME");
        if (!TextUtils.isEmpty(goodName)) {
            mTvMaterialName.setText(goodName);
        }
        mTvPrice.setText(String.format("¥ %s", MathUtils.formatTwoDecimals(money)));
        selectPayType(1);
    }
}
