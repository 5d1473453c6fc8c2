/*
 * Shows a refreshable linear list of topics and opens a topic's detail screen when one is tapped.
 * Page loads go straight to the presenter with the total and loaded counts, and the error view's
 * button restarts a pull refresh with no delay.
 */
package com.elrebex.diary.ui.home

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.activity.TopicDetailActivity
import com.elrebex.diary.ui.base.NetworkErrorView
import com.elrebex.diary.ui.base.RefreshPager
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.TopicModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TopicListPager(context: Context) : RefreshPager(context) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun createErrorView(): View? {
        val networkErrorView = NetworkErrorView(context)
        networkErrorView.setRefreshButtonClickListener(View.OnClickListener{
            getPagerView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh(0)
        })
        return networkErrorView
    }

    public override fun onProgress(total: Int, loaded: Int) {
        // The base onProgress is not called here; only the presenter receives the counts.
        presenter.loadTopicList(total, loaded)
    }

    public override fun onItemEvent(eventName: String, view: View, model: IModel, position: Int) {
        super.onItemEvent(eventName, view, model, position)
        // Any event name opens the detail, not just clicks, as long as the model is a TopicModel.
        // The model goes in as an extra, so it must be Serializable or Parcelable.
        if (model is TopicModel) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("EXTRA_TOPIC_MODEL", model)
            context.startActivity(intent)
        }
    }
}
