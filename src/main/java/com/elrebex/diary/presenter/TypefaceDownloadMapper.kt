/*
 * Turns a (download URL, target file path) pair into the API client's download observable, so that
 * flatMap can run one download per font file.
 */
package com.elrebex.diary.presenter

import com.elrebex.diary.api.ApiClient
import kotlin.Pair
import rx.Observable
import rx.functions.Func1

object TypefaceDownloadMapper : Func1<Pair<String, String>, Observable<out Boolean>> {
    override fun call(pair: Pair<String, String>) = ApiClient.getInstance().downloadFileObservable(pair.first, pair.second)
}
