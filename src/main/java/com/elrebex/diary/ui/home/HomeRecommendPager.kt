/*
 * Shows the recommended diary feed in a two-column staggered grid under a banner header, 70 items
 * per page. Banners are fetched each time the loading footer is shown. When isSVip() is true, ad
 * banners whose info has type "vip" are removed before the list reaches the header. onLoadSuccess
 * checks the total against the count saved at the last first-page load, and clicking a diary opens
 * it through DiaryNavigator.
 */
package com.elrebex.diary.ui.home

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.cache.DiaryNavigator
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.ui.base.BaseDiaryPage
import com.elrebex.diary.ui.base.NetworkErrorView
import com.elrebex.diary.ui.material.MaterialRecyclerView
import com.elrebex.diary.user.UserManager
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.BannerModel
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

class HomeRecommendPager(context: Context) : BaseDiaryPage(context) {
    /**
     * Set by createHeaderView; if it is still null when banners arrive, they are not shown.
     */
    private var headerView: HomeHeaderView? = null

    init {
        getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material).setPageSize(70)
    }

    private fun loadBanners() {
        val manager = ApiClient.getInstance()
        presenter.addSubscription(manager.banners.subscribe(object : ApiErrorSubscriber<BaseResponse<List<BannerModel>>>() {
            override fun onNext(model: BaseResponse<List<BannerModel>>?) {
                if (model != null) {
                    val userCache = UserManager.getInstance()
                    if (userCache.isSVip()) {
                        var i = 0
                        // An index loop lets a removal be undone with i--, since the next banner
                        // shifts into slot i. Example: [ad-vip, news]: i=0 removes ad-vip, i goes
                        // to -1 then 0, and news is checked at 0.
                        while (i < model!!.data.size) {
                            val bannerModel = model!!.data!!.get(i)
                            // Removal needs data to be an ArrayList. The JSON parse throws if
                            // bannerInfo is not a JSON object with a "type" string.
                            if (model!!.data is ArrayList<BannerModel> && "ad".equals(bannerModel.bannerType) && "vip".equals(JSONObject(bannerModel.bannerInfo.toString()).getString("type"))) {
                                (model!!.data as ArrayList<BannerModel>).remove(bannerModel)
                                i--
                            }
                            i++
                        }
                    }
                    if (headerView != null) {
                        (headerView as HomeHeaderView).setBannerData(model!!.data)
                    }
                }
            }
        }))
    }

    public override fun onItemEvent(eventName: String, view: View, model: IModel, position: Int) {
        super.onItemEvent(eventName, view, model, position)
        // Only DiaryModel items react, and only to the "click" event.
        if (!(model is DiaryModel)) {
            return
        }
        if (TextUtils.equals(eventName, "click")) {
            DiaryNavigator.getInstance().openDiaryDetail(context, model)
        }
    }

    public override fun getSpanCount(): Int {
        return 2
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = StaggeredGridLayoutManager(getSpanCount(), getOrientation())
        // GAP_HANDLING_NONE stops the grid from moving items between columns to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        return layoutManager
    }

    public override fun showLoadingFooter() {
        super.showLoadingFooter()
        // Every footer show also triggers a fresh banner request.
        loadBanners()
    }

    public override fun <T : IModel> onLoadSuccess(datas: List<T>?, page: Int, pageSize: Int, totalNum: Int) {
        val lastNum: Int = PrefsHelper.getInt2("PREF_HOME_DIARY_NUM", 0)
        // When the total equals the one saved at the last first page and items already exist, the
        // base gets a copy of datas; otherwise it gets the list itself.
        if (datas != null && lastNum == totalNum && !items.isEmpty()) {
            super.onLoadSuccess(datas.toList(), page, pageSize, totalNum)
        } else {
            super.onLoadSuccess(datas, page, pageSize, totalNum)
        }
        if (page == 1) {
            // The saved count changes only on page 1, so later pages compare against the first
            // page's total.
            PrefsHelper.putInt("PREF_HOME_DIARY_NUM", totalNum)
        }
    }

    public override fun onProgress(total: Int, loaded: Int) {
        super.onProgress(total, loaded)
        presenter.loadRecommendDiaryList(total, loaded)
    }

    public override fun onInitFinished() {
        super.onInitFinished()
        // The base setup runs first, then the spacing decoration is added once.
        getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material).addItemDecoration(SpaceItemDecoration())
    }

    override fun createErrorView(): View? {
        val networkErrorView = NetworkErrorView(context)
        networkErrorView.setRefreshButtonClickListener(View.OnClickListener{
            getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh(0)
        })
        return networkErrorView
    }

    override fun createHeaderView(): View? {
        // Kept in a field so loadBanners can pass banner data to it later.
        headerView = HomeHeaderView(context)
        return headerView
    }
}
