/*
 * Binds a blank row whose only job is its height: setupView writes the model's height into the
 * item's layout params, and setupItemClick adds no click handling.
 */
package com.elrebex.diary.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.elrebex.diary.R
import com.elrebex.diary.model.NoteEmptyModel

class NoteEmptyViewHolder(itemView: View) : BaseViewHolder<NoteEmptyModel>(itemView) {
    override fun setupView(model: NoteEmptyModel?, position: Int) {
        super.setupView(model, position)

        // A null model gives MATCH_PARENT, so the empty row fills its parent's height.
        val viewHeight = model?.height ?: ViewGroup.LayoutParams.MATCH_PARENT

        // The params are read, changed and assigned back, because assigning layoutParams is what
        // makes the view lay out again at the new height.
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
