/*
 * Text block of a note. It holds the raw text, alignment and index, plus a list of NoteTextSpan
 * pieces from which the plain and HTML text are rebuilt. The @Transient fields carry editor state
 * such as selection, focus and keyboard requests.
 */
package com.elrebex.diary.model

import android.text.TextUtils
import com.elrebex.diary.ui.note.NoteTextSpan
import com.elrebex.m_model.SkipFieldAnnotation
import com.elrebex.m_model.model.IModel

//该类表示将多行文字合并为一个类
class NoteEditTextModel : IModel {

    //文字内容，可以支持粗体，表情，换行
    var text: String = ""

    var alignment = 0

    @SkipFieldAnnotation
    val textSpanList = ArrayList<NoteTextSpan>()

    @SkipFieldAnnotation
    val sortModelList = ArrayList<SingleLineEditTextModel>()

    val type = "text"

    var index = 0

    //当前焦点
    @Transient
    var selectionStart = -1

    @Transient
    var selectionEnd = -1

    //是否需要获取焦点
    @Transient
    var requestFocus = false

    //是否需要弹起键盘
    @Transient
    var showKeyboard = false

    @Transient
    var autoAdd = false

    /**
     * Spans with empty text are skipped, so only spans that have text enter textSpanList.
     */
    fun addTextSpan(spanList: ArrayList<NoteTextSpan>) {
        for (textSpan in spanList) {
            if (!TextUtils.isEmpty(textSpan.text)) {
                textSpanList.add(textSpan)
            }
        }
    }

    /**
     * Joins each span's own HTML in list order; an empty list gives "".
     */
    fun getHtmlText(): String {
        var htmlText = ""
        for (textSpan in textSpanList) {
            htmlText += textSpan.getHtmlText()
        }
        return htmlText
    }

    fun getNormalText(): String {
        val stringBuilder = StringBuilder()
        for (textSpan in textSpanList) {
            stringBuilder.append(textSpan.text)
        }
        return stringBuilder.toString()
    }

    /**
     * Emptiness is judged from the joined span text, not from the text field.
     */
    fun isEmpty(): Boolean {
        if (TextUtils.isEmpty(getNormalText())) {
            return true
        } else {
            return false
        }
    }

    override fun getModelType(): Int {
        return 74
    }
}
