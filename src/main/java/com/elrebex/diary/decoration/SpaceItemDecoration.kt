/*
 * Gives every item of a RecyclerView the same fixed left, top, right and bottom offsets. The
 * setters return this, so they can be chained after construction.
 */
package com.elrebex.diary.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration : RecyclerView.ItemDecoration{
    private var left: Int = 0
    private var top: Int = 0
    private var right: Int = 0
    private var bottom: Int = 0

    constructor()

    constructor(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun setBottom(bottom: Int): SpaceItemDecoration {
        this.bottom = bottom
        return this
    }

    fun setLeft(left: Int): SpaceItemDecoration {
        this.left = left
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Overwrites whatever the superclass wrote, so every item gets exactly these four values
        // whatever its position.
        outRect.set(left, top, right, bottom)
    }
}
