package com.elrebex.diary.api;

/**
 * Subscriber for API calls whose callers handle only onNext; session, version and HTTP errors get
 * the shared handling of ApiErrorSubscriber. Callers that override onCompleted or onError call
 * super to keep it.
 */
public abstract class ApiSubscriber<T> extends ApiErrorSubscriber<T>
{
}
