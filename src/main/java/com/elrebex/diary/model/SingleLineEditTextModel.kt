/*
 * One line of note text: its spans, its alignment and whether it ends with Enter.
 * NoteEditTextModel keeps lists of these in sortModelList.
 */
package com.elrebex.diary.model

import android.text.TextUtils
import com.elrebex.diary.ui.note.NoteTextSpan
import com.elrebex.m_model.model.IModel

//该类为单行文字，多个单行文字，可以拼接成一篇文章
open class SingleLineEditTextModel : IModel {
    fun getText(): String {
        val stringBuilder = StringBuilder()
        for (textSpan in textSpanList) {
            stringBuilder.append(textSpan.text)
        }
        return stringBuilder.toString()
    }

    /**
     * True when the spans join to an empty string, which includes the case where there are no
     * spans at all.
     */
    fun isEmpty(): Boolean {
        if (TextUtils.isEmpty(getText())) {
            return true
        } else {
            return false
        }
    }

    val textSpanList = ArrayList<NoteTextSpan>()

    //当前行的对齐方式
    var alignment = 0

    //该行是否以回车结束
    var endWithEnter = false

    override fun getModelType(): Int {
        return 76
    }
}
