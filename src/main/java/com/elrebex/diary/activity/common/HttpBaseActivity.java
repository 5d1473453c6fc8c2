/*
 * Runs an RxJava request for activities: the observable is subscribed on the IO scheduler, results
 * arrive on the main thread, and the ApiCallback gets onSuccess or onFailure together with the
 * subscriber's call. The subscription is registered through addSubscription, so the base activity
 * owns its lifetime. When showLoading is set, the message dialog opens before subscribing and
 * closes on the first result or error.
 */
package com.elrebex.diary.activity.common;

import com.elrebex.diary.activity.BaseActivity;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.RequestSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class HttpBaseActivity extends BaseActivity {
    public <T> void request(final Observable<T> observable, final ApiCallback apiCallback) {
        doRequest(observable, apiCallback, true);
    }

    protected <T> void doRequest(final Observable<T> observable, final ApiCallback apiCallback, final boolean showLoading) {
        if (showLoading) {
            showMessageDialog("");
        }
        addSubscription(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new RequestSubscriber<T>(observable) {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (showLoading) {
                            dismissMessageDialog();
                        }
                        apiCallback.onFailure(getCall(), e);
                    }

                    @Override
                    public void onNext(final T t) {
                        // An exception thrown by onSuccess is routed into onError, so the same
                        // callback then receives onFailure with that exception.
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
