/*
 * Wallpaper list that keeps one ColorWallpaperModel entry, added on creation and kept by
 * clearItems, so the count and emptiness checks leave it out.
 */
package com.elrebex.diary.ui.material

import android.content.Context
import com.elrebex.m_model.model.ColorWallpaperModel

class WallpaperMaterialView(context: Context) : BaseMaterialView(context) {

    init {
        items.add(ColorWallpaperModel())
        adapter.notifyDataSetChanged()
    }

    override fun hasEnoughItems(loadCount: Int): Boolean {
        // Example: 11 items against loadCount 10 gives 10 >= 10, so true.
        return items.size  - 1 >= loadCount
    }

    override fun clearItems() {
        // Iterates a copy so removing from items does not disturb the loop.
        val iterator = items.toMutableList().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item !is ColorWallpaperModel) {
                items.remove(item)
            }
        }
    }

    override fun isEmpty(): Boolean {
        return items.size <= 1
    }

    override fun getMaterialType(): String {
        return "wallpaper"
    }
}
