// Stands in for the Kotlin Android Extensions' synthetic view properties of layout activity_print_diary_edit (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_print_diary_edit

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R

/**
 * Each getter calls Activity.findViewById on every access, so nothing is cached and nothing is
 * found before setContentView. The declared type fixes findViewById's type argument, so a view of
 * another class at that id fails at runtime.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.rv_print_diary_list: RecyclerView get() = findViewById(R.id.rv_print_diary_list)
val Activity.tv_add_diary: TextView get() = findViewById(R.id.tv_add_diary)
val Activity.tv_remove_diary: TextView get() = findViewById(R.id.tv_remove_diary)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
