/*
 * Runs an Alipay checkout. pay asks the server for a signed order string, using the charge or the
 * material endpoint as isCharge chooses, and startAliPay hands that string to the Alipay SDK on a
 * new thread. handlePayResult then reads the SDK's result map on the main thread. A status of 9000
 * or 8000 with a readable trade number goes to verifyPayResult for server-side confirmation; any
 * other result shows the SDK memo and fires a notification query through checkPayOrder. orderNo
 * and the inherited payOrderId are both set in pay, so pay must run before any result is handled.
 */
package com.elrebex.diary.presenter.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.callback.PayView;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.pay.AliOrderResultModel;
import com.elrebex.m_model.pay.AliPayResultModel;
import com.google.gson.Gson;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AliPayPresenter extends PayPresenter
{
    /**
     * Chooses which server endpoint creates the order; it is fixed at construction.
     */
    private boolean isCharge = false;
    /**
     * Order number passed to pay and kept for the result handler; when it is non-empty, its cache
     * entry is refreshed on every payment result.
     */
    private String orderNo;

    public AliPayPresenter(Activity activity, PayView payView, boolean isCharge)
    {
        super(activity, payView);
        this.isCharge = isCharge;
    }

    private void startAliPay(String orderStr)
    {
        // payV2 blocks, so it runs on a fresh thread through subscribeOn, and the map is delivered
        // on the main thread. The emitter sends exactly one map and never calls onCompleted.
        Observable.create(new rx.functions.Action1<Emitter<Map<String, String>>>() {
            @Override
            public void call(Emitter<Map<String, String>> mapEmitter)
            {
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderStr, false);
                mapEmitter.onNext(result);
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Errors from creating or running the pay task end here with only a toast;
                        // no order query is made.
                        payView.hideLoading();
                        ToastUtil.showShortToast("支付失败...");
                    }

                    @Override
                    public void onNext(Map<String, String> result)
                    {
                        payView.hideLoading();
                        handlePayResult(result);
                    }
                });
    }

    private void handlePayResult(Map<String, String> result)
    {
        // The refresh runs before the status check, so the cache is updated on success and on
        // failure alike.
        if(!TextUtils.isEmpty(orderNo))
        {
            MaterialIdCache.getInstance().refresh(orderNo);
        }

        String resultStatus = result.get("resultStatus");
        String resultStr = result.get("result");
        // Both conditions must hold: a non-empty result string and a status of 9000 or 8000. An
        // empty result with status 9000, or any other status, takes the failure branch.
        if (!TextUtils.isEmpty(resultStr) && (TextUtils.equals(resultStatus, "9000") || TextUtils.equals("8000", resultStatus)))
        {
            AliPayResultModel resultModel = new Gson().fromJson(resultStr, AliPayResultModel.class);
            // The server check uses the trade number parsed from the SDK's JSON (out_trade_no),
            // not the stored payOrderId.
            if(resultModel != null && resultModel.alipay_trade_app_pay_response != null && !TextUtils.isEmpty(resultModel.alipay_trade_app_pay_response.out_trade_no))
            {
                verifyPayResult("aliPay", resultModel.alipay_trade_app_pay_response.out_trade_no);
            }
            else
            {
                ToastUtil.showShortToast("获取订单号失败");
                // With no trade number nothing can be verified, so the hosting activity is closed.
                activity.finish();
            }
        }
        else
        {
            // 支付失败
            String memo = result.get("memo");
            ToastUtil.showShortToast(TextUtils.isEmpty(memo) ? "支付失败.." : memo);
            // This only asks the server to look at the order; the outcome of that query is never
            // reported to the view.
            checkPayOrder();
        }
    }

    @Override
    public void pay(String orderNo, long contentId)
    {
        this.orderNo = orderNo;
        payView.showLoading("加载中...");

        // Loading is hidden as soon as the order string arrives, before the SDK screen opens.
        // payOrderId is stored here for later checkPayOrder calls.
        addSubscription((isCharge ? ApiClient.getInstance().createAliOrder(contentId, orderNo) : ApiClient.getInstance().createAliMaterialOrder(contentId, orderNo)).subscribe(new ApiErrorSubscriber<BaseResponse<AliOrderResultModel>>()
        {
            @Override
            public void onNext(BaseResponse<AliOrderResultModel> response)
            {
                AliOrderResultModel orderResultModel = response.getData();
                payOrderId = orderResultModel.payOrderId;
                startAliPay(orderResultModel.orderStr);
                payView.hideLoading();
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
        // Does nothing until an order has been created, because queryPayOrder returns on an empty
        // id.
        super.queryPayOrder(payOrderId);
    }
}
