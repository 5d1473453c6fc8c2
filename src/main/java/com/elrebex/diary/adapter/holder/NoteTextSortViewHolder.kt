/*
 * Binds a text row shown while the note is sorted. The adapter's note font sets typeface and size,
 * and the model's text spans are joined into HTML with line breaks removed. Top and bottom padding
 * depend on the row's neighbours in the adapter's list.
 */
package com.elrebex.diary.adapter.holder

import android.graphics.Typeface
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.cache.TypefaceManager
import com.elrebex.diary.model.NoteBackgroundModel
import com.elrebex.diary.model.SingleLineEditTextModel
import com.elrebex.m_common.util.DensityUtil
import kotlinx.android.synthetic.main.item_note_text_sort.view.*

class NoteTextSortViewHolder(itemview: View) : BaseViewHolder<SingleLineEditTextModel>(itemview) {
    override fun setupView(model: SingleLineEditTextModel?, position: Int) {
        super.setupView(model, position)
        if (model !is SingleLineEditTextModel) {
            return
        }

        val contentAdapter = adapter as NoteContentAdapter
        val font = contentAdapter.content?.font
        var typeface: Typeface? = null
        if (font != null) {
            // A custom typeface is used only for a positive font id that is already downloaded;
            // otherwise the typeface stays null and the view falls back to its default.
            if (font.textFontResId > 0 && TypefaceManager.getInstance().isDownloaded(font.textFontResId)) {
                typeface = TypefaceManager.getInstance().getTypeface(font.textFontResId)
            }
            // The text size is set in dip and only when the note has a font, so without one the
            // layout's size is kept.
            itemView.text_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.textSize.toFloat())

        }
        itemView.text_view.typeface = typeface

        var sourceText = ""

        for (textSpan in model.textSpanList) {
            // Newlines are stripped from each span's text before it is wrapped as HTML, so "a\nb"
            // shows as "ab" on a single line.
            sourceText += textSpan.getHtmlText(textSpan.text.replace("\n", ""))
        }

        itemView.text_view.text = Html.fromHtml(sourceText)
        // An alignment of 1 centres the text; every other value aligns it to the start.
        if (model.alignment == 1) {
            itemView.text_view.gravity = Gravity.CENTER
        } else {
            itemView.text_view.gravity = Gravity.START
        }

        val position = adapterPosition
        val list = contentAdapter.items
        val lastItem = list.last()

        // The 20dp bottom padding applies only to the second-to-last row when the last item is a
        // NoteBackgroundModel; with 5 items that is position 3.
        val paddingBottom = if (position == contentAdapter.itemCount - 2 && lastItem is NoteBackgroundModel) DensityUtil.dp2px(20f) else 0
        // Consecutive single-line text rows get 10dp of top padding to keep them apart; the first
        // row and rows after other types get none.
        val paddingTop = if (position > 0 && list[position - 1] is SingleLineEditTextModel) DensityUtil.dp2px(10f) else 0
        itemView.setPadding(itemView.paddingLeft, paddingTop, itemView.paddingRight, paddingBottom)
    }

    companion object {
        const val resId = R.layout.item_note_text_sort
    }
}
