/*
 * Shows a diary's title, small thumbnail and selection state like the add list. It also turns a
 * touch on the drag handle into a "drag_to_sort" event so the adapter can start reordering.
 */
package com.elrebex.diary.adapter.holder

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_model.model.DiaryModel

class PrintDiaryViewHolder(itemView: View) : BaseViewHolder<DiaryModel>(itemView) {

    override fun setupView(model: DiaryModel?, position: Int) {
        super.setupView(model, position)
        itemView.findViewById<TextView>(R.id.tv_diary_title).text = model?.diaryTitle

        // Reset on every bind so a recycled view does not keep the previous item's selection.
        itemView.isSelected = model?.isSelect ?: false

        val requestManager = GlideUtils.getRequestManager(context)
        requestManager.load(model?.smallThumbUrl).into(itemView.findViewById<ImageView>(R.id.iv_diary_thumb))

        // Only ACTION_DOWN is consumed and reported, so dragging starts on first touch; move and
        // up events return false.
        itemView.findViewById<ImageView>(R.id.iv_drag_to_sort).setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN) {
                adapter.notifyItemEvent("drag_to_sort", itemView, mModel, adapterPosition)
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    companion object ResId {
        const val resId = R.layout.print_diary_item_view_holder
    }
}
