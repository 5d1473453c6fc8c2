/*
 * Two-column staggered grid that pages the diaries of one template in a given sort order and
 * forwards each page result to an optional loader listener. Loading waits until templateId is
 * non-zero, and no footer is shown.
 */
package com.elrebex.diary.ui.material

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.presenter.loader.MaterialLoader
import com.elrebex.diary.ui.base.BaseMaterialPage
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.IModel

/**
 * 按排序类型分页加载的内容列表
 */
class SortedMaterialView(context: Context, var templateId: Long, private val sortType: String) : BaseMaterialPage(context) {
    /**
     * Receives each success and error after the base page has handled it.
     */
    var loaderListener: MaterialLoader.LoaderListener? = null

    val spacing = DensityUtil.dpToPx(7.5f)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // GAP_HANDLING_NONE keeps items in their spans instead of moving them to fill gaps.
        return StaggeredGridLayoutManager(getSpanCount(), getOrientation()).apply {
            this.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
    }

    override fun getSpanCount(): Int {
        return 2
    }

    override fun onProgress(page: Int, pageSize: Int) {
        super.onProgress(page, pageSize)
        // Zero means no template is chosen yet, so no page is requested.
        if (templateId == 0L) {
            return
        }
        presenter.loadDiariesBySort(templateId, sortType, page, pageSize)
    }

    override fun onInitFinished() {
        super.onInitFinished()
        val rvMaterial = view.findViewById<MaterialRecyclerView>(R.id.rv_material)!!
        // Padding plus the same offset on every item side evens out all gaps: two neighbours end
        // up spacing + spacing apart, and an edge item sits spacing of padding plus spacing of
        // offset from the list edge.
        rvMaterial.setPadding(spacing, spacing, spacing, spacing)
        rvMaterial.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                        state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(spacing, spacing, spacing, spacing)
            }
        })
    }

    override fun onLoadError(page: Int, pageSize: Int) {
        super.onLoadError(page, pageSize)
        loaderListener?.onLoadError(page, pageSize)
    }

    override fun <T : IModel> onLoadSuccess(models: List<T>?, page: Int, pageSize: Int, total: Int) {
        super.onLoadSuccess(models, page, pageSize, total)
        loaderListener?.onLoadSuccess(models, page, pageSize, total)
    }

    override fun shouldShowFooter(): Boolean {
        return false
    }
}
