/*
 * Base for material lists keyed by a type string that subclasses return from getMaterialType. Page
 * progress requests materials of that type, and a batch action naming the same type shows the
 * loading footer, which subclasses may override.
 */
package com.elrebex.diary.ui.material

import android.content.Context
import android.text.TextUtils
import com.elrebex.diary.R
import com.elrebex.diary.ui.base.BaseMaterialPage
import com.elrebex.diary.util.RecyclerViewSpacing

abstract class BaseMaterialView(context: Context) : BaseMaterialPage(context) {
    override fun onProgress(page: Int, pageSize: Int) {
        super.onProgress(page, pageSize)
        // An empty type skips loading; page and pageSize are never passed on to the request.
        if (TextUtils.isEmpty(getMaterialType())) {
            return
        }
        presenter.loadMaterialsByType(getMaterialType())
    }

    override fun onInitFinished() {
        RecyclerViewSpacing.applyStyle(contentView.findViewById<MaterialRecyclerView>(R.id.rv_material), getMaterialType())
    }

    override fun onBatchAction(type: String, idList: List<Long>, extra: Int) {
        super.onBatchAction(type, idList, extra)
        if (extra == -1) {
            return
        }

        if (TextUtils.equals(type, getMaterialType())) {
            showLoadingFooter()
        }
    }

    abstract fun getMaterialType(): String
}
