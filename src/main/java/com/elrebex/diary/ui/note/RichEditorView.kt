/*
 * Edit text that reports every selection change to one optional listener and re-applies its
 * enabled state each time it is attached to a window.
 */
package com.elrebex.diary.ui.note

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

class RichEditorView : AppCompatEditText {
    private var listener: SelectionChangedListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Switching it off and then on leaves the view enabled after each attach, whatever state
        // it had before.
        isEnabled = false
        isEnabled = true
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Runs after the superclass has handled the change; with no listener set, the change is
        // simply not reported.
        listener?.onSelectionChanged(selStart, selEnd)
    }

    interface SelectionChangedListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    fun getOnSelectionChangedListener(): SelectionChangedListener? {
        return listener
    }

    fun setOnSelectionChangedListener(onSelectionChangedListener: SelectionChangedListener?) {
        listener = onSelectionChangedListener
    }
}
