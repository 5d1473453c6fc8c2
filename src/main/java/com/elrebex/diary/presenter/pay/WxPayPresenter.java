/*
 * Starts a WeChat payment. pay first checks that the app is installed, then asks the server for
 * prepay fields, using the charge or the material endpoint as isCharge chooses. It copies those
 * fields into a PayReq and launches WXPayEntryActivity with the request as extras. confirmWxPay
 * and checkPayOrder are for after that screen returns; both read the payOrderId set in pay and
 * return early while it is empty.
 */
package com.elrebex.diary.presenter.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.PayView;
import com.elrebex.diary.wxapi.WXPayEntryActivity;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.pay.WxOrderResultModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WxPayPresenter extends PayPresenter
{
    private boolean isCharge;

    public WxPayPresenter(Activity activity, PayView payView, boolean isCharge)
    {
        super(activity, payView);
        this.isCharge = isCharge;
    }

    @Override
    public void pay(String orderNo, long contentId)
    {
        // Without the app, no loading is shown and no order is created.
        if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN))
        {
            ToastUtil.showShortToast("请先安装微信");
            return;
        }

        payView.showLoading("加载中...");

        addSubscription((isCharge ? ApiClient.getInstance().createWxOrder(contentId, orderNo) : ApiClient.getInstance().createWxMaterialOrder(contentId, orderNo)).subscribe(new ApiErrorSubscriber<BaseResponse<WxOrderResultModel>>()
        {
            @Override
            public void onNext(BaseResponse<WxOrderResultModel> response)
            {
                payView.hideLoading();
                WxOrderResultModel resultModel = response.getData();
                PayReq payReq = new PayReq();
                payReq.appId = resultModel.appid;
                payReq.partnerId = resultModel.partnerid;
                payReq.prepayId = resultModel.prepayid;
                payReq.nonceStr = resultModel.noncestr;
                payReq.timeStamp = resultModel.timestamp;
                payReq.packageValue = resultModel.packageValue;
                payReq.sign = resultModel.sign;
                // The payment id is carried in extData so it travels with the request, and it is
                // also kept on the presenter.
                payReq.extData = resultModel.payOrderId;
                payOrderId = resultModel.payOrderId;

                Bundle bundle = new Bundle();
                payReq.toBundle(bundle);
                Intent intent = new Intent(activity, WXPayEntryActivity.class);
                intent.putExtras(bundle);
                // 1023 is the request code the calling activity receives in onActivityResult.
                activity.startActivityForResult(intent, 1023);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                payView.hideLoading();
            }
        }));
    }

    public void checkPayOrder()
    {
        super.queryPayOrder(payOrderId);
    }

    public void confirmWxPay()
    {
        // Verifies with the stored payOrderId, unlike the Alipay flow, which uses the trade number
        // parsed from the SDK result.
        verifyPayResult("wxPay", payOrderId);
    }
}
