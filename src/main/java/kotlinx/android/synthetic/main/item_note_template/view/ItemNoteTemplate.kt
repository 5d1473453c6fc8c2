// Stands in for the Kotlin Android Extensions' synthetic view properties of layout item_note_template (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.item_note_template.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R

val View.iv_template: ImageView get() = findViewById(R.id.iv_template)
/**
 * Looked up by R.id.ivVipIcon, whose camelCase spelling differs from the layout's other ids;
 * callers use the property name exactly as written.
 */
val View.ivVipIcon: ImageView get() = findViewById(R.id.ivVipIcon)
val View.tv_template_name: TextView get() = findViewById(R.id.tv_template_name)
