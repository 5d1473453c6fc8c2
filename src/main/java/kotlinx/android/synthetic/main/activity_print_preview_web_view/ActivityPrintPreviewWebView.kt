// Stands in for the Kotlin Android Extensions' synthetic view properties of layout activity_print_preview_web_view (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_print_preview_web_view

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.ui.customview.RotateImageView

/**
 * Shares its name with iv_back in the other layout package; which one applies depends on the
 * import. Each access searches the current content view again.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
/**
 * Typed as the app's RotateImageView, so the layout must use that class at this id.
 */
val Activity.iv_play: RotateImageView get() = findViewById(R.id.iv_play)
val Activity.tv_edit_diary: TextView get() = findViewById(R.id.tv_edit_diary)
val Activity.tv_order: TextView get() = findViewById(R.id.tv_order)
