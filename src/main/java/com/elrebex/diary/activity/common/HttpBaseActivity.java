package com.elrebex.diary.activity.common;

import com.elrebex.diary.activity.BaseActivity;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.RequestSubscriber;

import rx.d_2;
import rx.l.b.a;
import rx.schedulers.Schedulers;

public abstract class HttpBaseActivity extends BaseActivity {
    public <T> void request(final d_2<T> observable, final ApiCallback apiCallback) {
        doRequest(observable, apiCallback, true);
    }

    protected <T> void doRequest(final d_2<T> observable, final ApiCallback apiCallback, final boolean showLoading) {
        if (showLoading) {
            showMessageDialog("");
        }
        addSubscription(observable.w(a.b())
                .J(Schedulers.io()).G(new RequestSubscriber<T>(observable) {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        apiCallback.onFailure(getCall(), e);
                    }

                    @Override
                    public void onNext(final T t) {
                        try {
                            //先成功调用
                            if (showLoading) {
                                dismissMessageDialog();
                            }
                            apiCallback.onSuccess(getCall(), t);
                        } catch (final Exception e) {
                            //如果解析过程有异常,onError调用
                            onError(e);
                        }
                    }
                }));
    }
}
