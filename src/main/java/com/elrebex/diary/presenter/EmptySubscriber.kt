/*
 * Subscriber for Boolean streams that ignores every value, completion and error.
 */
package com.elrebex.diary.presenter

import rx.Subscriber

class EmptySubscriber : Subscriber<Boolean>() {
    override fun onNext(b: Boolean?) {
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
    }
}
