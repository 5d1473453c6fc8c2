/*
 * Holds the fields of one price option, with quantity defaulting to 1 and discount to 1.0.
 */
package com.elrebex.diary.model

class VipPriceModel {
    var id: Long = 1
    var price: Float = 0f
    var quantity: Int = 1
    var discount: Float = 1.0f // 打折
    var sourcePrice: String = ""
    var isForever: Int = 0

    var descr = ""
    var descr2 = ""
}
