// Stands in for the Kotlin Android Extensions' synthetic view properties of layout item_note_text_sort (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.item_note_text_sort.view

import android.view.View
import android.widget.TextView
import com.elrebex.diary.R

/**
 * Resolves the item's single TextView on every access; no result is kept between calls.
 */
val View.text_view: TextView get() = findViewById(R.id.text_view)
