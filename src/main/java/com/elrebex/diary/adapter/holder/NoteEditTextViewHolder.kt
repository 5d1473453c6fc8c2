/*
 * Binds a NoteEditTextModel to a rich-text EditText and keeps the model's list of styled spans in
 * step with every edit. An InputFilter rewrites the span list for each insertion or deletion and
 * returns the inserted text styled as HTML in the adapter's current typing style. The selection
 * listener and the focus handler copy the style under the cursor back into that adapter style and
 * raise "selection_changed". After each text change, a posted pass rebuilds sortModelList as one
 * model per laid-out line. setupView turns filterEnable off while it replaces the text, and a
 * posted runnable turns it back on after restoring cursor, focus and keyboard.
 */
package com.elrebex.diary.adapter.holder

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.elrebex.diary.R
import com.elrebex.diary.activity.NoteEditActivity
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.cache.TypefaceManager
import com.elrebex.diary.model.NoteBackgroundModel
import com.elrebex.diary.model.NoteEditTextModel
import com.elrebex.diary.model.NoteTemplateModel
import com.elrebex.diary.model.SingleLineEditTextModel
import com.elrebex.diary.ui.note.NoteTextSpan
import com.elrebex.diary.ui.note.RichEditorView
import com.elrebex.diary.util.NoteSpanUtil
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.IModel
import kotlinx.android.synthetic.main.item_note_edit_text.view.*
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Registers itself as the editor's TextWatcher and focus listener in init, so afterTextChanged and
 * onFocusChange below are driven by the same EditText.
 */
class NoteEditTextViewHolder(itemView: View) : BaseViewHolder<NoteEditTextModel>(itemView), TextWatcher, View.OnFocusChangeListener{
    val TAG = "NoteEditTextViewHolder"

    /**
     * Created lazily on the first addSubscribe call.
     */
    var mSubscription: CompositeSubscription? = null
    /**
     * False from the start of setupView until its posted runnable ends, so the setText there is
     * neither split into spans by the filter nor reported by the selection and focus handlers.
     */
    var filterEnable = true

    var listener: NoteEditActivity.TypefaceListener? = null

    override fun setupItemClick() {
    }

    init {
        itemView.edit_text.onFocusChangeListener = this
        itemView.edit_text.addTextChangedListener(this)
        // Keeps the concatenated texts of model.textSpanList equal to the editor text; returning
        // null accepts the source as typed, and returning a value replaces it.
        val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (!filterEnable) {
                return@InputFilter null
            }
            val model = mModel as? NoteEditTextModel ?: return@InputFilter null

            // A replaced range (dend > dstart) first trims the span list; any typed source is then
            // added at the cursor like a plain insertion.
            if (dend > dstart) {
                //选中删除事件，需要更新文本样式集合
                var index = 0
                // Offsets are recomputed as a running sum before trimming. For example, spans "ab"
                // and "cde" get offsets 0 and 2.
                model.textSpanList.forEach {
                    it.selectionStart = index
                    index += it.text.length
                }

                // Walks backwards so that removeAt does not shift spans not yet visited. A span
                // lying wholly inside [dstart, dend) is removed. Any other span has the overlap
                // cut out, and spans outside the range clamp to an empty cut. For example,
                // deleting 3..4 turns "cde"@2 into "ce" and leaves "ab"@0 unchanged.
                for (i in model.textSpanList.size - 1 downTo  0) {
                    val span = model.textSpanList[i]
                    val end = span.selectionStart + span.text.length
                    if (dstart > span.selectionStart || dend < end) {
                        val text = span.text
                        val subStart = Math.max(0, Math.min(dstart - span.selectionStart, text.length))
                        val subEnd = Math.max(0, Math.min(text.length, dend - span.selectionStart))
                        span.text = text.substring(0 until subStart) + text.substring(subEnd until text.length)
                    } else {
                        model.textSpanList.removeAt(i)
                    }
                }
                // No replacement text means a pure deletion, so the span list is already correct
                // and the deletion goes through unchanged.
                if (end <= start) {
                    return@InputFilter null
                }
            }
            // An input method's composing text is dropped whole by returning "": the text built
            // below carries no composing span, so each composing update would be inserted again.
            // The text comes in when it is committed.
            if (source is Spannable && BaseInputConnection.getComposingSpanStart(source) >= 0) {
                return@InputFilter ""
            }

            // The style is picked at the editor's current cursor; a negative index means no span
            // is there.
            val index = NoteSpanUtil.findSpanIndex(itemView.edit_text.selectionStart, model)
            //获取当前光标取的样式
            var span: NoteTextSpan? = if (index >= 0) {
                model.textSpanList[index]
            } else {
                null
            }

            // The adapter's textSpan holds the style that new text should take.
            val textSpan = (adapter as NoteContentAdapter).textSpan
            if (span == null) {
                span = NoteTextSpan()
                textSpan.copyAttrTo(span)
                span.text = source.toString()

                // With no span at the cursor, the text is appended as a new span at the end of the
                // list.
                model.textSpanList.add(span)
            } else {
                // The cursor offset inside the span splits its text. For example, span "hello"@4
                // with the cursor at 6 gives subIndex 2, so "he" and "llo".
                val subIndex = itemView.edit_text.selectionStart - span.selectionStart
                var beforeSelection = ""
                var afterSelection = ""
                if (!TextUtils.isEmpty(span.text)) {
                    beforeSelection = span.text.substring(0 until subIndex)
                    afterSelection = span.text.substring(subIndex until span.text.length)
                }

                // When the styles match, the text is inserted inside the existing span, so the
                // list keeps its length.
                if (textSpan.attrEquals(span)) {
                    //当前样式一致，不需要操作集合
                    span.text = "$beforeSelection$source$afterSelection"
                } else {
                    //样式不一致，需要添加span到集合
                    val newSpan = NoteTextSpan()
                    textSpan.copyAttrTo(newSpan)
                    newSpan.text = source.toString()

                    // When the styles differ, the span is split into before, new and after. The
                    // after part copies the old span's attributes, so the tail keeps its original
                    // style.
                    if (!TextUtils.isEmpty(beforeSelection)) {
                        //前段内容不为空，拆分后插入
                        span.text = beforeSelection
                        model.textSpanList.add(index + 1, newSpan)
                        if (!TextUtils.isEmpty(afterSelection)) {
                            val afterSpan = NoteTextSpan()
                            span.copyAttrTo(afterSpan)
                            afterSpan.text = afterSelection
                            model.textSpanList.add(index + 2, afterSpan)
                        }
                    } else {
                        //前段内容为空，替换
                        model.textSpanList.remove(span)
                        model.textSpanList.add(index, newSpan)
                        if (!TextUtils.isEmpty(afterSelection)) {
                            val afterSpan = NoteTextSpan()
                            span.copyAttrTo(afterSpan)
                            afterSpan.text = afterSelection
                            model.textSpanList.add(index + 1, afterSpan)
                        }
                    }

                    // Points span at the new span, so the HTML returned below uses the inserted
                    // style rather than the old one.
                    span = newSpan
                }
            }
            // Marks the model as edited, so splitToSingleLineList no longer skips it when its text
            // is empty.
            model.autoAdd = false
            // Whenever the text before the edit already holds a line break, the cursor target is
            // stored and the item is rebound from the model. setupView re-renders
            // model.getHtmlText() and moves the cursor to that target in its posted runnable.
            if (dest != null && dest.contains("\n")) {
                //执行换行操作需要手动刷新界面
                model.selectionStart = itemView.edit_text.selectionStart + source.length
                setupView(mModel as NoteEditTextModel, adapterPosition)
            }

            // The returned Spanned replaces the source in the editor, so the inserted characters
            // carry the span's style.
            val htmlText = span.getHtmlText(source.toString())
            //更新新增文字的样式
            return@InputFilter Html.fromHtml(htmlText)
        }
        itemView.edit_text.filters = arrayOf(inputFilter)
        // Mirrors the style under the cursor or selection into adapter.textSpan, so the next typed
        // text and the adapter's listeners see it.
        itemView.edit_text.setOnSelectionChangedListener(object : RichEditorView.SelectionChangedListener {
            override fun onSelectionChanged(start: Int, end: Int) {
                if (!filterEnable) {
                    return
                }

                val model = mModel as? NoteEditTextModel ?: return
                val adapter = adapter as NoteContentAdapter
                //获取光标选中的样式集合
                val selectionTextSpan = selectionTextSpan
                if (selectionTextSpan == null || selectionTextSpan.isEmpty()) {
                    //未选中，获取光标所在的span
                    val index = NoteSpanUtil.findSpanIndex(itemView.edit_text.selectionStart, model)
                    if (index >= 0) {
                        val span = model.textSpanList[index]
                        span.copyAttrTo(adapter.textSpan)
                    }
                } else {
                    //有选中部分,获取选中的span集合内部属性是否相同
                    //加粗属性
                    var isBold = selectionTextSpan[0].isBold
                    //字体颜色属性
                    val color = selectionTextSpan[0].color
                    for (span in selectionTextSpan) {
                        isBold = isBold && span.isBold
                        if (!isBold) {
                            break
                        }
                    }
                    adapter.textSpan.isBold = isBold
                    adapter.textSpan.color = color
                }
                adapter.notifyItemEvent("selection_changed", itemView, mModel, adapterPosition)

            }
        })
        // A delete key at offset 0 with no selection is consumed on ACTION_DOWN and reported as
        // "key_del". Every other key, and the matching ACTION_UP, falls through to the editor.
        itemView.edit_text.setOnKeyListener { view, keyCode, event ->
            if (itemView.edit_text.selectionStart == 0 && itemView.edit_text.selectionEnd == 0 && keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    adapter.notifyItemEvent("key_del", view, mModel, adapterPosition)
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    fun addSubscribe(subscription: Subscription?) {
        if (mSubscription == null) {
            mSubscription = CompositeSubscription()
        }
        mSubscription!!.add(subscription)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Every text change, including the one from setupView's setText, rebuilds the per-line models.
     */
    override fun afterTextChanged(s: Editable?) {
        splitToSingleLineList()
    }

    /**
     * The work is posted so that edit_text.layout and lineCount reflect the new text.
     * sortModelList is cleared first, so each pass replaces the previous result rather than adding
     * to it.
     */
    private fun splitToSingleLineList() {
        val noteModel = mModel as NoteEditTextModel
        //文字改变了，需要将新的未换行的数据转化成单行实体集合
        itemView.edit_text.post {
            //需要将之前的数据清空
            noteModel.sortModelList.clear()
            val layout = itemView.edit_text.layout

            val lineCount = itemView.edit_text.lineCount

            // An auto-added model with empty text is left with an empty sortModelList.
            if (itemView.edit_text.text.toString().isEmpty() && noteModel.autoAdd) {
                //当前文本为空暂时不作处理, 自动添加的不处理
                return@post
            }

            var lastSpan: NoteTextSpan? = null

            for (i in 0 until lineCount) {
                var start = layout.getLineStart(i)
                val end = layout.getLineEnd(i)

                val singleLineEditTextModel = SingleLineEditTextModel()
                singleLineEditTextModel.alignment = noteModel.alignment
                val selectionTextSpan = getSelectionTextSpan(start, end)
                // A line with no span, such as an empty line, gets an empty span styled like the
                // last span of the previous line, or default when there is none. endWithEnter is
                // left unset for such lines.
                if (selectionTextSpan == null || selectionTextSpan.size == 0) {
                    val span = NoteTextSpan()
                    lastSpan?.copyAttrTo(span)
                    singleLineEditTextModel.textSpanList.add(span)

                    noteModel.sortModelList.add(singleLineEditTextModel)
                } else {
                    for (span in selectionTextSpan) {
                        // A span that lies wholly within the line is shared as is. Otherwise a
                        // clipped copy is made. For example, line [0,5) and span "abcd"@3 give
                        // "ab", and line [5,9) gives "cd".
                        if (span.selectionStart >= start && span.selectionStart + span.text.length <= end) {
                            singleLineEditTextModel.textSpanList.add(span)
                            lastSpan = span
                        } else {
                            val spanStart = Math.max(0, start - span.selectionStart)
                            val spanEnd = Math.min(end - span.selectionStart, span.text.length)
                            val spanText = span.text.substring(spanStart until spanEnd)
                            if (!TextUtils.isEmpty(spanText)) {
                                val newSpan = NoteTextSpan()
                                span.copyAttrTo(newSpan)
                                newSpan.text = spanText
                                singleLineEditTextModel.textSpanList.add(newSpan)
                                lastSpan = newSpan
                            }
                        }
                    }

                    noteModel.sortModelList.add(singleLineEditTextModel)

                    singleLineEditTextModel.endWithEnter = singleLineEditTextModel.getText().endsWith("\n")
                }
            }
        }
    }

    fun getSelectionTextSpan(start: Int, end: Int): ArrayList<NoteTextSpan>? {
        val richEditTextModel = mModel as NoteEditTextModel
        val selectionTextSpan = ArrayList<NoteTextSpan>()
        //当前的样式集合中的字符数
        var totalTextCount = 0
        //遍历当前样本列表，获取字符对应的属性，如果没有选中不改变
        val textSpanSize = richEditTextModel.textSpanList.size
        if (start == end) {
            return null
        }
        for (j in 0 until textSpanSize) {
            val noteTextSpan = richEditTextModel.textSpanList[j]
            noteTextSpan.selectionStart = totalTextCount
            totalTextCount += noteTextSpan.text.length

            if (start < totalTextCount && end > noteTextSpan.selectionStart) {
                //区间内
                selectionTextSpan.add(noteTextSpan)
            }
        }
        return selectionTextSpan
    }

    /**
     * Gaining focus records this row in the adapter and, unless setupView is running, syncs the
     * typing style the same way as a collapsed selection does.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            adapter!!.setFocusedPosition(adapterPosition)
            if (filterEnable) {
                val model = mModel as NoteEditTextModel
                val index = NoteSpanUtil.findSpanIndex(editText.selectionStart, model)
                if (index >= 0) {
                    val span = model.textSpanList[index]
                    span.copyAttrTo((adapter as NoteContentAdapter).textSpan)
                }
                adapter.notifyItemEvent("selection_changed", itemView, mModel, adapterPosition)
            }
        }
    }

    val editText: EditText
        get() = itemView.edit_text

    /**
     * Null when the selection is collapsed, since getSelectionTextSpan treats start == end as no
     * selection.
     */
    val selectionTextSpan: ArrayList<NoteTextSpan>?
        get() = getSelectionTextSpan(itemView.edit_text.selectionStart, itemView.edit_text.selectionEnd)

    fun setTypefaceListener(lis: NoteEditActivity.TypefaceListener) {
        listener = lis
    }

    /**
     * filterEnable is switched off before setText, so the HTML rendered from the model does not
     * pass through the InputFilter as new input.
     */
    override fun setupView(data: NoteEditTextModel?, position: Int) {
        super.setupView(data, position)
        val model: NoteEditTextModel = data as? NoteEditTextModel ?: return
        filterEnable = false
        val adapter = adapter as NoteContentAdapter

        //获取要显示的文字对应的字体
        val model1 = adapter.content
        val diaryFont: NoteTemplateModel.Font? = model1?.font
        val fontResId = diaryFont?.textFontResId

        var tempTypeface: Typeface? = null
        // The template font and its text size are applied only once TypefaceManager reports the
        // font as downloaded. Otherwise the typeface is set to null and the current text size is
        // kept.
        if (diaryFont != null && TypefaceManager.getInstance().isDownloaded(diaryFont.textFontResId)) {
            tempTypeface = TypefaceManager.getInstance().getTypeface(diaryFont.textFontResId)

            itemView.edit_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, diaryFont.textSize.toFloat())
        }
        itemView.edit_text.setTypeface(tempTypeface)

        itemView.edit_text.setText(Html.fromHtml(model.getHtmlText()))

        // Alignment 1 centres the text, and any other value aligns it to the start.
        if (model.alignment == 1) {
            itemView.edit_text.gravity = Gravity.CENTER
        } else {
            itemView.edit_text.gravity = Gravity.START
        }

        // Deferred so that it runs after the new text is in place. selectionStart and requestFocus
        // are one-shot requests, reset once applied, and the cursor is clamped to the text length.
        // showKeyboard is not reset here.
        itemView.edit_text.post(Runnable {
            if (model.selectionStart >= 0) {
                val max = Math.min(model.selectionStart, itemView.edit_text.text.toString().length)
                itemView.edit_text.setSelection(max)
                model.selectionStart = -1
            }

            if (model.requestFocus) {
                itemView.edit_text.requestFocus()
                model.requestFocus = false
            }

            if (model.showKeyboard) {
                val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                im?.showSoftInput(itemView.edit_text, InputMethodManager.SHOW_IMPLICIT)
            }

            filterEnable = true
        })

        //判断是否是最后一个item
        val isLast = adapterPosition == adapter!!.itemCount - 2 && adapter.items.last() is NoteBackgroundModel

        //判断上一个view是否是文本控件
        val list: List<IModel> = adapter.items
        val isPrevViewEditText = adapterPosition > 0 && list.get(adapterPosition - 1) is NoteEditTextModel

        // Adds a 10dp top gap when the previous item is also a text model. isLast adds a 20dp
        // bottom gap when this row is second to last and the final item is a NoteBackgroundModel.
        // Otherwise both gaps are 0.
        itemView.setPadding(itemView.paddingLeft, if (isPrevViewEditText) DensityUtil.dpToPx(10f) else 0, itemView.paddingRight, if (isLast) DensityUtil.dpToPx(20f) else 0)
    }

    companion object {
        /**
         * Layout that this holder's item view is inflated from.
         */
        const val resId = R.layout.item_note_edit_text
    }
}
