/*
 * Shows a refreshable, paged list of diary books, 30 per page, with spacing around each card, and
 * opens a detail screen when an item is tapped. onProgress passes the total and loaded counts to
 * the presenter. Results come back through onLoadSuccess, which tags each diary book with model
 * type 61 and then hands a copy of the list to the base pager.
 */
package com.elrebex.diary.ui.diarybook

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.activity.DiaryBookDetailActivity
import com.elrebex.diary.ui.base.RefreshPager
import com.elrebex.diary.ui.material.MaterialRecyclerView
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel

class DiaryBookPager(context: Context) : RefreshPager(context) {
    init {
        // The `!!` throws if the pager's layout has no rv_material view.
        getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.setPageSize(30)
    }

    public override fun onItemEvent(eventName: String, view: View, model: IModel, position: Int) {
        super.onItemEvent(eventName, view, model, position)
        val intent = Intent(context, DiaryBookDetailActivity::class.java)
        // The whole model travels as an extra, so IModel must be Serializable or Parcelable for
        // this putExtra overload to compile.
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", model)
        context.startActivity(intent)
    }

    public override fun onProgress(total: Int, loaded: Int) {
        super.onProgress(total, loaded)
        presenter.loadDiaryBookList(total, loaded)
    }

    public override fun onInitFinished() {
        // Adding the decoration a second time would stack the offsets, so it belongs in this
        // one-time callback.
        getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.addItemDecoration(SpacingItemDecoration())
    }

    public override fun <T : IModel> onLoadSuccess(datas: List<T>?, page: Int, pageSize: Int, totalNum: Int) {
        if (datas != null) {
            for (model in datas) {
                if (model is DiaryBookModel) {
                    // The type is set in place before the base class sees the list, so the adapter
                    // gets the retagged items.
                    model.modelType = 61
                }
            }
        }
        super.onLoadSuccess(datas?.toList(), page, pageSize, totalNum)
    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each item gets 11 dp above and 1 dp on each side, converted to pixels for the screen
            // density.
            outRect.top = DensityUtil.dpToPx(11.0f)
            outRect.left = DensityUtil.dpToPx(1.0f)
            outRect.right = DensityUtil.dpToPx(1.0f)
        }
    }
}
