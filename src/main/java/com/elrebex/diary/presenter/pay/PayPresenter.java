/*
 * Shared base for the payment presenters. It holds the activity, the view and the server payment
 * id that a subclass's pay stores, and offers two server calls on that id. queryPayOrder fires a
 * notification request and ignores the reply; verifyPayResult fetches the payment status and
 * passes it to the view.
 */
package com.elrebex.diary.presenter.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.api.SimpleSubscriber;
import com.elrebex.diary.callback.PayView;
import com.elrebex.diary.presenter.BasePresenter;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.pay.PayStatusModel;

public abstract class PayPresenter extends BasePresenter
{
    protected Activity activity;
    protected PayView payView;
    /**
     * Server-side payment id as a decimal long in string form. Subclasses set it when an order is
     * created; it is null until then.
     */
    protected String payOrderId;

    public PayPresenter(Activity activity, PayView payView)
    {
        this.activity = activity;
        this.payView = payView;
    }

    public void queryPayOrder(String payOrderId)
    {
        if(TextUtils.isEmpty(payOrderId))
        {
            return;
        }

        // Retries up to three times, and the reply is ignored. Long.valueOf throws
        // NumberFormatException for a non-numeric id.
        addSubscription(ApiClient.getInstance().getNotification(Long.valueOf(payOrderId)).retry(3).subscribe(new SimpleSubscriber<>()));
    }

    public void verifyPayResult(String payType, String payOrderId)
    {
        if(TextUtils.isEmpty(payOrderId) || TextUtils.isEmpty(payType))
        {
            return;
        }

        // An empty type or id returns above before this loading message appears.
        payView.showLoading("正在校验支付结果...");
        addSubscription(ApiClient.getInstance().getPayStatus(payType, Long.valueOf(payOrderId)).retry(3).subscribe(new ApiErrorSubscriber<BaseResponse<PayStatusModel>>()
        {
            @Override
            public void onNext(BaseResponse<PayStatusModel> response)
            {
                payView.hideLoading();
                payView.onPayStatus(response.getData());
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                payView.hideLoading();
                // When the retries run out, the view gets onPayStart instead of a status.
                payView.onPayStart();
            }
        }));
    }

    public abstract void pay(String orderNo, long contentId);
}
