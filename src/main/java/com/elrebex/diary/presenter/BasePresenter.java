package com.elrebex.diary.presenter;

import rx.Subscription;
import rx.r.b;

/**
 * Keeps every request started by a presenter so clearSubscriptions can cancel them together.
 */
public abstract class BasePresenter
{
    protected b compositeSubscription;

    public void addSubscription(Subscription subscription)
    {
        // Created on first use, so clearSubscriptions before any add does nothing.
        if(compositeSubscription == null)
        {
            compositeSubscription = new b();
        }

        // Null subscriptions are skipped.
        if(subscription == null)
        {
            return;
        }

        compositeSubscription.a(subscription);
    }

    public void clearSubscriptions()
    {
        if(compositeSubscription != null)
        {
            compositeSubscription.b();
        }
    }
}
