/*
 * Adds the same horizontal gap, in pixels, to both sides of every RecyclerView item, and leaves
 * the top and bottom offsets as the base class set them.
 */
package com.elrebex.diary.activity

import android.graphics.Rect
import android.support.annotation.Px
import android.support.v7.widget.RecyclerView
import android.view.View

class CoverSpacingDecoration constructor(@Px private val spacing: Int) : RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = spacing
        outRect.right = spacing
    }
}
