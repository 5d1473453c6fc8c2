/*
 * Overriding onError means a failed call ends with a printed stack trace instead of reaching
 * RxJava's missing-error-handler path.
 */
package com.elrebex.diary.api;

import rx.Subscriber;

/**
 * Subscriber for fire-and-forget calls: the result is dropped and an error is only printed.
 */
public class SimpleSubscriber<T> extends Subscriber<T>
{
    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t)
    {
    }
}
