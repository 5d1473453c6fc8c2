/*
 * Reuses the shared diary card binding, then picks one of two layouts: an empty url hides the
 * thumbnail and shows the description, and any other url shows the thumbnail and hides the text.
 */
package com.elrebex.diary.adapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.m_model.model.DiaryModel

class NoteViewHolder(itemView: View) : SimpleDiaryViewHolder(itemView) {

    override fun setupView(model: DiaryModel?, position: Int) {
        super.setupView(model, position)
        model?.apply {
            // TextUtils.isEmpty treats both null and "" as empty, so a diary without a url becomes
            // a text card.
            if(TextUtils.isEmpty(url)) {
                itemView.findViewById<ImageView>(R.id.iv_diary_thumb).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_diary_content).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_diary_content).text = description
            } else {
                // The thumbnail image itself was already loaded by the superclass setupView.
                itemView.findViewById<ImageView>(R.id.iv_diary_thumb).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_diary_content).visibility = View.GONE
            }
        }
    }

    companion object {
        private val resId = R.layout.diary_note_item_view_holder
    }
}
