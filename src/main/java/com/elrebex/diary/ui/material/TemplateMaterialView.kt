/*
 * Vertical staggered-grid list whose material type is "template", the key BaseMaterialView uses to
 * load pages and to match batch actions.
 */
package com.elrebex.diary.ui.material

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

abstract class TemplateMaterialView(context: Context) : BaseMaterialView(context) {

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(getSpanCount(),
                StaggeredGridLayoutManager.VERTICAL).apply {
            // Items stay in their own spans rather than being shifted to fill gaps.
            this.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
    }

    override fun getMaterialType(): String {
        return "template"
    }
}
