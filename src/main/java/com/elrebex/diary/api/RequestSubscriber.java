package com.elrebex.diary.api;

import rx.Subscriber;

/**
 * Subscriber that keeps the call it was created for so handlers can reach it.
 */
public abstract class RequestSubscriber<T> extends Subscriber<T>
{
    private rx.d_2<T> call;

    public RequestSubscriber(rx.d_2<T> call)
    {
        this.call = call;
    }

    public rx.d_2<T> getCall()
    {
        return call;
    }
}
