/*
 * Carries only a mutable height, which is 0 until set, and a fixed model type.
 */
package com.elrebex.diary.model

import com.elrebex.m_model.model.IModel

/**
 * Blank row below a note's content that fills the rest of the screen, so a tap under the last
 * line still lands on the note.
 */
class NoteEmptyModel : IModel {
    var height = 0

    /**
     * Model type 78 identifies this model among IModel types.
     */
    override fun getModelType(): Int {
        return 78
    }
}
