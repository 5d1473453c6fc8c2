package com.elrebex.diary.adapter.holder

import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.model.NoteEmptyModel

class NoteEmptyViewHolder(itemView: View) : BaseViewHolder<NoteEmptyModel>(itemView) {
    override fun setupView(model: NoteEmptyModel?, position: Int) {
        super.setupView(model, position)

        // A null model gives -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so the empty row
        // fills its parent's height.
        val viewHeight = model?.height ?: -1

        val layoutParams = itemView.layoutParams
        layoutParams.height = viewHeight
        itemView.layoutParams = layoutParams
    }

    override fun setupItemClick() {
    }

    companion object {
        const val resId = R.layout.item_note_empty
    }
}
