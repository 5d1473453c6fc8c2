/*
 * Adds pull-to-refresh to BaseMaterialPage. Its layout holds a SmartRefreshLayout, and a pull
 * calls showLoadingFooter. The load callbacks close the refresh: as succeeded after onLoadSuccess,
 * and as failed after onLoadError.
 */
package com.elrebex.diary.ui.base

import android.content.Context
import com.elrebex.diary.R
import com.elrebex.m_model.model.IModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Material page whose list sits in a SmartRefreshLayout: pulling down reloads the first page, and
 * the refresh ends when that load answers.
 */
abstract class RefreshPager(context: Context) : BaseMaterialPage(context) {

    init {
        // Runs after BaseMaterialPage's constructor, so the pager view must already hold
        // refresh_layout; the !! throws if it does not.
        getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener {
            showLoadingFooter()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_material_pager_abstract
    }

    override fun <T : IModel> onLoadSuccess(list: List<T>?, page: Int, pageSize: Int, totalCount: Int) {
        super.onLoadSuccess(list, page, pageSize, totalCount)
        getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
    }

    override fun onLoadError(page: Int, size: Int) {
        super.onLoadError(page, size)
        getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh(false)
    }
}
