/*
 * Template list that keeps one BlankTemplateModel entry alongside the loaded templates. Showing
 * the loading footer also fetches wallpapers, stores them on that entry and refreshes its row;
 * size and emptiness checks leave the entry out.
 */
package com.elrebex.diary.ui.material

import android.content.Context
import com.elrebex.diary.api.Api
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.WallpaperMaterialModel
import com.elrebex.m_model.model.BlankTemplateModel

class BlankTemplateMaterialView(context: Context) : TemplateMaterialView(context) {
    private val blankTemplateModel: BlankTemplateModel

    init {
        blankTemplateModel = BlankTemplateModel()
        items.add(blankTemplateModel)
        adapter.notifyDataSetChanged()
    }

    override fun hasEnoughItems(loadCount: Int): Boolean {
        // The blank entry is not counted: 21 items against loadCount 20 gives 20 >= 20, so true.
        return items.size - 1 >= loadCount
    }

    override fun showLoadingFooter() {
        super.showLoadingFooter()

        val subscription = Api.getInstance().wallpapers.subscribe(object : ApiErrorSubscriber<BaseResponse<WallpaperMaterialModel>>() {
            override fun onNext(response: BaseResponse<WallpaperMaterialModel>?) {
                blankTemplateModel.wallpaperMaterialModel = response?.data

                // The entry's position is looked up on each response; if it is no longer in the
                // list, no row is refreshed.
                val index = items.indexOf(blankTemplateModel)
                if (index >= 0) {
                    adapter.notifyItemChanged(index)
                }
            }
        })
        presenter.addSubscription(subscription)
    }

    override fun clearItems() {
        // Removal walks a copy so items can change during the loop; every BlankTemplateModel
        // stays.
        val iterator = items.toMutableList().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item !is BlankTemplateModel) {
                items.remove(item)
            }
        }
    }

    override fun isEmpty(): Boolean {
        return items.size <= 1
    }
}
