/*
 * Keeps a presenter's RxJava subscriptions in one CompositeSubscription, created when first
 * needed, so that all pending work can be cut off with a single call.
 */
package com.elrebex.diary.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter
{
    protected CompositeSubscription compositeSubscription;

    /**
     * The composite is created even when the subscription is null, so clearSubscriptions works on
     * it afterwards.
     */
    public void addSubscription(Subscription subscription)
    {
        if(compositeSubscription == null)
        {
            compositeSubscription = new CompositeSubscription();
        }

        if(subscription == null)
        {
            return;
        }

        compositeSubscription.add(subscription);
    }

    public void clearSubscriptions()
    {
        // Before any add this does nothing; clear leaves the composite usable for later adds.
        if(compositeSubscription != null)
        {
            compositeSubscription.clear();
        }
    }
}
