/*
 * Adds two function items to the inherited list, built from the codes 5 and 7, then notifies the
 * adapter so they appear.
 */
package com.elrebex.diary.ui.dialog.shareboard

import android.app.Activity
import com.elrebex.m_model.model.ShareBoardItemModel

class DefaultShareBoard : ShareBoard {

    constructor(activity: Activity, showPopup: Boolean) : super(activity) {
    }

    override fun addFunctionItems() {
        functionItems.add(ShareBoardItemModel(5))
        functionItems.add(ShareBoardItemModel(7))
        functionAdapter.notifyDataSetChanged()
    }
}
