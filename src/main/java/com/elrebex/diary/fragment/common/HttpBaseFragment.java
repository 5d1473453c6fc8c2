/*
 * Runs an Rx request off the main thread and delivers its single result to an ApiCallback on the
 * main thread, with an optional loading dialog around it. The subscription goes to
 * addSubscription, so the fragment base owns it.
 */
package com.elrebex.diary.fragment.common;

import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.RequestSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A fragment that runs requests and hands their results to an ApiCallback, as HttpBaseActivity
 * does for activities.
 */
public abstract class HttpBaseFragment extends BaseFragment {
    @Override
    public void initData() {
    }

    protected <T> void executeRequest(final Observable<T> observable, final ApiCallback apiCallback, final boolean showLoading) {
        if (showLoading) {
            showLoading("");
        }
        // subscribeOn puts the request on the io scheduler, and observeOn brings onNext and
        // onError back to the main thread, where the dialog and the callback may touch views.
        addSubscription(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new RequestSubscriber<T>(observable) {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (showLoading) {
                            dismissLoading();
                        }
                        apiCallback.onFailure(getCall(), e);
                    }

                    @Override
                    public void onNext(final T t) {
                        try {
                            if (showLoading) {
                                dismissLoading();
                            }
                            apiCallback.onSuccess(getCall(), t);
                        } catch (final Exception e) {
                            // An exception thrown by onSuccess becomes a failure, so the
                            // callback's onFailure sees it.
                            onError(e);
                        }
                    }
                }));
    }
}
