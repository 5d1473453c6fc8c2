// Stands in for the Kotlin Android Extensions' synthetic view properties of layout item_note_image (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.item_note_image.view

import android.view.View
import android.support.v7.widget.CardView
import android.widget.ImageView
import com.elrebex.diary.R

/**
 * These extend View rather than Activity, so they are read on an inflated item layout, and each
 * access searches that view's subtree again.
 */
val View.card_view: CardView get() = findViewById(R.id.card_view)
/**
 * divider_bottom, divider_top and mask stay plain View, so only View methods are available on them
 * without a cast.
 */
val View.divider_bottom: View get() = findViewById(R.id.divider_bottom)
val View.divider_top: View get() = findViewById(R.id.divider_top)
val View.iv_delete: ImageView get() = findViewById(R.id.iv_delete)
val View.iv_drag_to_sort: ImageView get() = findViewById(R.id.iv_drag_to_sort)
val View.iv_edit: ImageView get() = findViewById(R.id.iv_edit)
val View.iv_note_image: ImageView get() = findViewById(R.id.iv_note_image)
val View.mask: View get() = findViewById(R.id.mask)
