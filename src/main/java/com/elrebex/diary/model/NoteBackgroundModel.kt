/*
 * List model for one background image URL, flagged as header or not.
 */
package com.elrebex.diary.model

import com.elrebex.m_model.model.IModel

class NoteBackgroundModel : IModel {
    //    "isHeader": true,
    var isHeader = true

    var imgUrl = ""

    override fun getModelType(): Int {
        return 79
    }
}
