/*
 * List model holding only a title's text.
 */
package com.elrebex.diary.model

import com.elrebex.m_model.model.IModel

class NoteTitleModel : IModel {
    var text = ""

    override fun getModelType(): Int {
        return 77
    }
}
