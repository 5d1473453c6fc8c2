// Stands in for the Kotlin Android Extensions' synthetic view properties of layout item_note_edit_text (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.item_note_edit_text.view

import android.view.View
import com.elrebex.diary.ui.note.RichEditorView
import com.elrebex.diary.R

/**
 * View.findViewById searches this item view and its descendants, and repeats the search on every
 * access.
 */
val View.edit_text: RichEditorView get() = findViewById(R.id.edit_text)
