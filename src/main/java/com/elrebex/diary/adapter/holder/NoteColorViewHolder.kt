/*
 * Draws one color swatch, marking it selected when its adapterPosition equals the adapter's
 * selectedPosition.
 */
package com.elrebex.diary.adapter.holder

import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.model.NoteColorModel
import com.elrebex.diary.ui.note.NoteColorView

class NoteColorViewHolder(itemView: View) : BaseViewHolder<NoteColorModel>(itemView) {

    companion object {
        private val resId = R.layout.adapter_note_color_item
    }

    override fun setupView(model: NoteColorModel?, position: Int) {
        super.setupView(model, position)

        // A null model or color sets an empty string.
        itemView.findViewById<NoteColorView>(R.id.note_color_view).color = model?.color ?: ""
        itemView.findViewById<NoteColorView>(R.id.note_color_view).isSelected = adapter.selectedPosition == adapterPosition
        // Redraws so the new color and selection state appear.
        itemView.findViewById<NoteColorView>(R.id.note_color_view).invalidate()
    }
}
