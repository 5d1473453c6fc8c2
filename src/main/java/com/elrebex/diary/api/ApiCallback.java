/*
 * Callback pair for an rx Observable call: the typed response on success, or the failure.
 */
package com.elrebex.diary.api;

public interface ApiCallback<T>
{
    void onSuccess(rx.Observable call, T response) throws Exception;

    void onFailure(rx.Observable call, Throwable t);
}
