/*
 * Reuses the print payment flow with materialType set to vip and only adds the activity result on
 * success.
 */
package com.elrebex.diary.activity.pay;

import com.elrebex.m_model.pay.PayStatusModel;

/**
 * Pays for a VIP package chosen in VipPrivilegeDetailActivity (EXTRA_GOOD_ID, EXTRA_GOOD_PRICE,
 * EXTRA_GOOD_NAME) as a goods order, like a print order; a successful payment returns RESULT_OK
 * to it.
 */
public class VipPayMethodActivity extends PrintPayMethodActivity {
    @Override
    public void initViews() {
        super.initViews();
        materialType = "vip";
    }

    @Override
    public void onPayStatus(PayStatusModel payStatusModel) {
        if (payStatusModel != null && payStatusModel.getPayStatus() == PayStatusModel.PayStatus.SUCCESS) {
            // Set before the inherited handling runs, so it is in place if that closes the screen.
            setResult(RESULT_OK);
        }
        super.onPayStatus(payStatusModel);
    }
}
