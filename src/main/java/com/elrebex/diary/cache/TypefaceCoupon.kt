/*
 * Caches the discount value that Api getDiscount returns for coupon type 2, in one shared
 * instance. observeTypefaceCoupon emits the cached value once loaded is set; otherwise it fetches
 * the value and stores it on the way through. refreshTypefaceCoupon clears loaded and refetches in
 * the background.
 */
package com.elrebex.diary.cache

import com.elrebex.diary.api.Api
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.m_model.apiModel.BaseResponse

class TypefaceCoupon {

    //是否已从接口取得过数据
    var loaded = false

    var typefaceCoupon = 0f

    fun observeTypefaceCoupon(): rx.Observable<Float> {
        return if (loaded) {
            rx.Observable.just(typefaceCoupon)
        } else {
            Api.getInstance()
                .getDiscount(couponType)
                .flatMap {
                    loaded = true
                    // A null response or null data is stored as 0f, so the cached value is never
                    // null.
                    typefaceCoupon = it?.data ?: 0f
                    return@flatMap rx.Observable.just(typefaceCoupon)
                }
        }
    }

    fun refreshTypefaceCoupon() {
        loaded = false
        Api.getInstance().getDiscount(couponType).subscribe(object :ApiErrorSubscriber<BaseResponse<Float>>(){
            override fun onNext(t: BaseResponse<Float>?) {
                typefaceCoupon = t?.data ?: 0f
                loaded = true
            }
        })
    }

    companion object {
        private const val couponType = 2

        @JvmStatic
        val instance = TypefaceCoupon()
    }
}
