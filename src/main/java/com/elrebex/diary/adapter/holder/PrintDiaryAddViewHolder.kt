/*
 * Shows a diary's title and small thumbnail in a list of diaries to add, and mirrors the model's
 * isSelect flag onto the item view's selected state.
 */
package com.elrebex.diary.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_model.model.DiaryModel

class PrintDiaryAddViewHolder(itemView: View) : BaseViewHolder<DiaryModel>(itemView) {

    override fun setupView(model: DiaryModel?, position: Int) {
        super.setupView(model, position)
        itemView.findViewById<TextView>(R.id.tv_diary_title).text = model?.diaryTitle

        // A null model or flag counts as unselected; setting it on every bind clears the state a
        // recycled view carried.
        itemView.isSelected = model?.isSelect ?: false

        val requestManager = GlideUtils.getRequestManager(context)
        // When the model is null, a null url is passed to the load call.
        requestManager.load(model?.smallThumbUrl).into(itemView.findViewById<ImageView>(R.id.iv_diary_thumb))
    }

    companion object ResId {
        const val resId = R.layout.print_diary_add_item_view_holder
    }
}
