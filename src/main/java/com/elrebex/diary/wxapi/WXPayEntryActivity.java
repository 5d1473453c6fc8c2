/*
 * Sends a WeChat payment request built from its intent extras and reports to the caller, through
 * the activity result, whether order status should be checked. initViews creates and registers
 * payApi and initData builds a PayReq from the extras and sends it, so initViews must run first.
 * onResp, onResume and every finish call end in finishWithCheck.
 */
package com.elrebex.diary.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.elrebex.diary.activity.BaseActivity;
import com.elrebex.m_common.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI payApi;
    /**
     * Lets the first onResume pass; any later resume finishes with the check flag true.
     */
    private boolean resumed2 = false;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to pay, and finish() reports false for the status check.
        if (bundle == null) {
            finish();
            return;
        }
        PayReq req = new PayReq();
        req.fromBundle(bundle);
        payApi.sendReq(req);
    }

    @Override
    public void initViews() {
        payApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        payApi.handleIntent(getIntent(), this);
        payApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void finish() {
        // Every plain finish, including the framework's, reports needCheck false.
        finishWithCheck(false);
    }

    public void finishWithCheck(boolean needCheck) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_NEED_CHECK_ORDER_STATUS", needCheck);
        // The result code is RESULT_OK in all cases; only the extra tells the caller whether to
        // query the order.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Relies on payApi already set by initViews.
        payApi.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissMessageDialog();
    }

    @Override
    public void onResp(BaseResp resp) {
        dismissMessageDialog();
        // -1 and -2 end with a failure or cancel toast and no check; any other code, including 0,
        // finishes with the check requested.
        switch (resp.errCode) {
            case -1:
                ToastUtil.show("支付失败");
                finish();
                break;
            case -2:
                ToastUtil.show("支付取消");
                finish();
                break;
            default:
                finishWithCheck(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed2) {
            resumed2 = true;
            return;
        }
        finishWithCheck(true);
    }
}
