/*
 * Shows the paged feed of diaries from followed users and marks every loaded diary as followed.
 * When content is shown and more than 30 minutes have passed since the last first-page load, a
 * small request reads the server's total. If that total exceeds the one recorded at that load, a
 * new-diaries tip appears. Tapping the tip scrolls to the top and refreshes. Login-state local
 * broadcasts show the loading footer, and the receiver registered in init is removed in onDestroy.
 */
package com.elrebex.diary.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.ui.base.BaseDiaryPage
import com.elrebex.diary.ui.base.NetworkErrorView
import com.elrebex.diary.ui.material.MaterialRecyclerView
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.DiaryModelV2
import com.elrebex.m_model.model.IModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HomeFollowDiaryPager(context: Context) : BaseDiaryPage(context) {
    /**
     * Holds the totalNum recorded at the last first-page load, which loadNewDiaryTip compares
     * against.
     */
    private var currentPage = 0
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any intent with a non-empty action shows the footer; the filter registered in init
            // limits delivery to the three user login actions.
            if (intent != null && !TextUtils.isEmpty(intent.action)) {
                showLoadingFooter()
            }
        }
    }

    public override fun onProgress(total: Int, loaded: Int) {
        super.onProgress(total, loaded)
        presenter.loadFollowDiaryList(total, loaded)
    }

    public override fun showContent() {
        super.showContent()
        // If nothing was stored and the 0 default comes back, the delta is the whole epoch time
        // and the check passes. Example: a refresh 45 minutes ago gives 2,700,000 ms, above the
        // 1,800,000 ms limit.
        val deltaTime = System.currentTimeMillis() - PrefsHelper.getLong2("PREF_TIME_LAST_REFRESH_FOLLOW_DIARY_LIST", 0)
        if (deltaTime > 30 * 60 * 1000) {
            loadNewDiaryTip()
        }
    }

    private fun loadNewDiaryTip() {
        // With no items shown there is no baseline to compare, so no request is made.
        if (isEmpty()) {
            return
        }
        val manager = ApiClient.getInstance()
        // Only totalNum of the response is read; the returned diaries are ignored. The presenter
        // holds the subscription.
        presenter.addSubscription(manager.getFollowDiaries(1, 2).subscribe(object : ApiErrorSubscriber<BaseResponse<List<DiaryModelV2>>>() {
            override fun onNext(response: BaseResponse<List<DiaryModelV2>>?) {
                if (response == null) {
                    return
                }
                // Example: 40 recorded at the last first-page load and 42 now shows the tip; 40 or
                // fewer hides it.
                if (response.totalNum > currentPage) {
                    getPagerView().findViewById<TextView>(R.id.tv_new_diary_tip).visibility = View.VISIBLE
                } else {
                    getPagerView().findViewById<TextView>(R.id.tv_new_diary_tip).visibility = View.GONE
                }
            }
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_follow_diary_pager
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun createErrorView(): View? {
        val networkErrorView = NetworkErrorView(context)
        networkErrorView.setRefreshButtonClickListener(View.OnClickListener{
            // autoRefresh(0) starts the pull refresh with no delay.
            getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh(0)
        })
        return networkErrorView
    }

    public override fun <T : IModel> onLoadSuccess(datas: List<T>?, page: Int, pageSize: Int, totalNum: Int) {
        // A null list stops here, so the base class is not updated and neither the refresh time
        // nor the baseline changes.
        if (datas == null) {
            return
        }
        //将数据变更为关注的数据
        for (model in datas) {
            if (model is DiaryModelV2) {
                model.isFollow = true
            }
        }
        super.onLoadSuccess(datas, page, pageSize, totalNum)
        // Only a first-page load resets the baseline: it stamps the refresh time, hides the tip
        // and records totalNum.
        if (page == 1) {
            PrefsHelper.putLong("PREF_TIME_LAST_REFRESH_FOLLOW_DIARY_LIST", System.currentTimeMillis())
            getPagerView().findViewById<TextView>(R.id.tv_new_diary_tip).visibility = View.GONE
            currentPage = totalNum
        }
    }

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_USER_UN_LOGIN")
        intentFilter.addAction("ACTION_USER_LOGIN")
        intentFilter.addAction("ACTION_USER_LOGIN_OUT")
        // 本地广播管理者
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter)
        getPagerView().findViewById<TextView>(R.id.tv_new_diary_tip).setOnClickListener(View.OnClickListener{
            // Scrolling first means the refreshed first page is seen from its top.
            getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material).scrollToPosition(0)
            getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh(0)
        })
    }

    /**
     * The receiver is dropped with the pager, when the home screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in init; skipping it leaves the broadcast manager
        // holding this pager.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver)
    }
}
