/*
 * One run of note text with bold and colour attributes, rendered as an HTML fragment.
 */
package com.elrebex.diary.ui.note

import android.text.TextUtils
import com.elrebex.diary.ColorPalettes
import java.io.Serializable

class NoteTextSpan : Serializable {
    private var defaultColor = ColorPalettes.PALETTE_HEX_EXTRA[0]

    var isBold = false
    var color: String = ""
    var text: String = ""
    var selectionStart = 0

    /**
     * Compares style only; text and selectionStart are ignored.
     */
    fun attrEquals(target: NoteTextSpan): Boolean {
        return isBold == target.isBold &&
                TextUtils.equals(color, target.color)
    }

    fun copyAttrTo(target: NoteTextSpan) {
        target.isBold = isBold
        target.color = color
    }

    fun getHtmlText(): String {
        return getHtmlText(text)
    }

    fun getHtmlText(content: String): String {
        var htmlText = content
        htmlText = htmlText.replace(" ", "&nbsp;")
        htmlText = htmlText.replace("\n", "<br>")
        // Spaces and newlines are replaced before wrapping so the space inside the font tag is not
        // turned into &nbsp;. Example: text "a b", bold, empty colour gives <strong><font
        // color='D'>a&nbsp;b</font></strong>, where D is defaultColor.
        htmlText = "<font color='" + (
                if (TextUtils.isEmpty(color)) defaultColor else color) +
                "'>" + htmlText + "</font>"
        htmlText = if (isBold) ("<strong>" + htmlText + "</strong>")
        else ("<span>" + htmlText + "</span>")

        return htmlText
    }
}
