/*
 * Binds a note's title model to an editable text field and reports edits, focus and Enter presses
 * back to the owning NoteContentAdapter. setupView reads font settings from the adapter's content
 * and applies size, color, typeface and fake bold. It then loads the model text with the text
 * watcher detached, so loading is not copied back into the model, and reattaches it afterwards.
 * afterTextChanged writes every later edit into mModel, onFocusChange records the focused position
 * and raises "selection_changed", and the editor action listener raises "key_enter".
 */
package com.elrebex.diary.adapter.holder

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.elrebex.diary.R
import com.elrebex.diary.activity.NoteEditActivity
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.cache.TypefaceManager
import com.elrebex.diary.model.NoteTitleModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class NoteTitleViewHolder(itemView: View) : BaseViewHolder<NoteTitleModel>(itemView), TextWatcher, View.OnFocusChangeListener {

    val TAG = "NoteTitleViewHolder"

    var mSubscription: CompositeSubscription? = null

    /**
     * Creates the composite on the first call only; later calls add to that same instance.
     */
    fun addSubscribe(subscription: Subscription?) {
        if (mSubscription == null)
            mSubscription = CompositeSubscription()
        mSubscription!!.add(subscription)
    }

    override fun setupView(model: NoteTitleModel?, position: Int) {
        super.setupView(model, position)
        // The cast assumes this holder sits in a NoteContentAdapter; any other adapter type throws
        // ClassCastException here.
        val noteSpanAdapter = adapter as NoteContentAdapter
        val template = noteSpanAdapter.content

        // Stays null unless the font id is positive and already downloaded, so the field then uses
        // the default typeface instead of one left from an earlier bind.
        var typeface: Typeface? = null
        var font = template?.font

        if(font?.titleFontResId != null){
        }

        font?.apply {
            if (textFontResId > 0 && TypefaceManager.getInstance().isDownloaded(textFontResId)) {
                typeface = TypefaceManager.getInstance().getTypeface(textFontResId)
            }

            // The size is in dp, so a titleSize of 20 becomes 20dp scaled by the screen density.
            itemView.findViewById<EditText>(R.id.edit_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize.toFloat())
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            itemView.findViewById<EditText>(R.id.edit_text).setTextColor(Color.parseColor(titleColor))
        }

        itemView.findViewById<EditText>(R.id.edit_text).typeface = typeface

        itemView.findViewById<EditText>(R.id.edit_text).paint.isFakeBoldText = true

        itemView.findViewById<EditText>(R.id.edit_text).removeTextChangedListener(this)
        itemView.findViewById<EditText>(R.id.edit_text).setText(model?.text)
        itemView.findViewById<EditText>(R.id.edit_text).addTextChangedListener(this)
        itemView.findViewById<EditText>(R.id.edit_text).onFocusChangeListener = this

        // A null event returns false so default handling runs; any non-null event is consumed,
        // including key-up and keys other than Enter.
        itemView.findViewById<EditText>(R.id.edit_text).setOnEditorActionListener { v, actionId, event ->
            if(event == null) {
                return@setOnEditorActionListener false
            }
            // Only the ACTION_DOWN half of Enter notifies, so one press yields one "key_enter"
            // event.
            if(event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                noteSpanAdapter.notifyItemEvent("key_enter", v, mModel, adapterPosition)
            }
            return@setOnEditorActionListener true
        }
    }

    /**
     * Only gaining focus is reported; losing focus does nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus) {
            adapter.setFocusedPosition(this.adapterPosition)
            adapter.notifyItemEvent("selection_changed", itemView, mModel, adapterPosition)
        }
    }

    /**
     * Reads the whole EditText text instead of s; the as? cast leaves a model of another type
     * unchanged.
     */
    override fun afterTextChanged(s: Editable?) {
        (mModel as? NoteTitleModel)?.text = itemView.findViewById<EditText>(R.id.edit_text).text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    var listener: NoteEditActivity.TypefaceListener? = null

    fun setTypefaceListener(typefaceListener: NoteEditActivity.TypefaceListener){
        listener = typefaceListener
    }

    companion object {
        const val resId = R.layout.note_title_item_view_holder
    }
}
