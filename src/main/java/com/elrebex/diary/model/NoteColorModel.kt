/*
 * List model carrying a single color string such as "#FF0000".
 */
package com.elrebex.diary.model

import com.elrebex.m_model.model.IModel

class NoteColorModel : IModel {
    //    "color": "#FF0000"
    var color = ""

    override fun getModelType(): Int {
        return 80
    }
}
