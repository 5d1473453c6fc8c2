package com.elrebex.diary.activity.pay;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.pay.PayStatusModel;

/**
 * Pays for a VIP package chosen in VipPrivilegeDetailActivity (EXTRA_GOOD_ID, EXTRA_GOOD_PRICE,
 * EXTRA_GOOD_NAME) as a goods order; a successful payment returns RESULT_OK to it.
 */
public class VipPayMethodActivity extends PaymentMethodActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        materialId = intent.getLongExtra("EXTRA_GOOD_ID", 0L);
        materialType = "vip";
        isPrintMode = true;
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

    @Override
    public void onPayStatus(PayStatusModel payStatusModel) {
        if (payStatusModel != null && payStatusModel.getPayStatus() == PayStatusModel.PayStatus.SUCCESS) {
            setResult(RESULT_OK);
        }
        super.onPayStatus(payStatusModel);
    }
}
