/*
 * Rx subscriber base that keeps the Observable it was created for, returning it unchanged from
 * getCall.
 */
package com.elrebex.diary.api;

import rx.Subscriber;

public abstract class RequestSubscriber<T> extends Subscriber<T>
{
    private rx.Observable<T> call;

    public RequestSubscriber(rx.Observable<T> call)
    {
        this.call = call;
    }

    public rx.Observable<T> getCall()
    {
        return call;
    }
}
