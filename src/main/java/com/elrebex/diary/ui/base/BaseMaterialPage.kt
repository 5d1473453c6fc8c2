/*
 * Base for a paged grid page that owns the item list, a header and footer adapter over that list,
 * a MaterialLoader and the inflated content view. The init block wires these in a fixed order, and
 * subclasses adjust the page through open hooks for layout, span count, footer, header, empty view
 * and error view. The MaterialRecyclerView is registered through setMaterialPageApiListener.
 * Results return through LoaderListener: page 1 replaces the list and later pages append, then the
 * recycler's page state, the footer and any empty or error overlay in list_container are updated.
 */
package com.elrebex.diary.ui.base

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elrebex.diary.R
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter
import com.elrebex.diary.adapter.ModelListAdapter.OnItemEventListener
import com.elrebex.diary.api.ProgressListener
import com.elrebex.diary.callback.ContentListView
import com.elrebex.diary.presenter.loader.MaterialLoader
import com.elrebex.diary.presenter.loader.MaterialLoader.LoaderListener
import com.elrebex.diary.ui.material.MaterialEventCallback
import com.elrebex.diary.ui.material.MaterialRecyclerView
import com.elrebex.m_model.model.IModel

abstract class BaseMaterialPage(val context: Context) : LoaderListener, ProgressListener,
    ContentListView {

    val items: ArrayList<IModel>
    val adapter: HeaderFooterSelectableAdapter
    private var itemListener: OnItemEventListener? = null
    val contentView: View
    val presenter: MaterialLoader
    private var footerView: FooterLoadingView? = null

    /**
     * getLayoutId, createLayoutManager, shouldShowFooter, createHeaderView and onInitFinished are
     * called inside this init block. They run before a subclass's own properties are initialized,
     * so overrides must not depend on those properties.
     */
    init {
        items = ArrayList()
        // The adapter wraps the same items list that the load callbacks change, so each change to
        // items is followed by a notify call.
        adapter = HeaderFooterSelectableAdapter(items)
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.layoutManager = createLayoutManager()
        contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.adapter = adapter
        presenter  = MaterialLoader(this)
        contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.setMaterialPageApiListener(this)
        // Every adapter item event goes first to the listener set through setItemEventListener,
        // which may be null, and then to the onItemEvent hook.
        adapter.setItemEventListener(object : OnItemEventListener {
            override fun onItemEventNotify(name: String, view: View, model: IModel, position: Int) {
                itemListener?.onItemEventNotify(name, view, model, position)
                onItemEvent(name, view, model, position)
            }
        })
        if (shouldShowFooter()) {
            footerView = FooterLoadingView(context)
            adapter.setFooterView(footerView)
        }
        createHeaderView()?.let {
            adapter.setHeaderView(it)
        }
        // Runs last, after the adapter, footer and header are in place.
        onInitFinished()
    }

    override fun isEmpty(): Boolean {
        return items.size == 0
    }

    /**
     * Compares the loaded item count with the server total; e.g. 30 items against totalNum 30
     * gives true. onLoadSuccess passes the result on as hasMore to restorePage and to the footer's
     * setLoadDone.
     */
    open fun hasEnoughItems(totalNum: Int): Boolean {
        return items.size >= totalNum
    }

    fun isMaterialViewBusy(): Boolean {
        return contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.isLastPage()
    }

    fun isMaterialViewRefreshing(): Boolean {
        return contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.isLoading()
    }

    open fun showLoadingFooter() {
        contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.refreshFirstPage()
    }

    override fun setItemEventListener(listener: OnItemEventListener) {
        itemListener = listener
    }

    /**
     * Starts a first-page load only when no items are shown and the recycler is neither loading
     * nor reporting isLastPage. This keeps repeated showContent calls from starting overlapping
     * requests.
     */
    override fun showContent() {
        if (isEmpty() && !isMaterialViewRefreshing() && !isMaterialViewBusy()) {
            showLoadingFooter()
        }
    }

    override fun hideContent() {
    }

    override fun getView(): View {
        return contentView
    }

    fun getPagerView(): View {
        return contentView
    }

    override fun setMaterialListener(listener: MaterialEventCallback?) {
        //ignore
    }

    override fun showLoadingMore() {
    }

    override fun onBatchAction(type: String, idList: List<Long>, position: Int) {
        //Ignore
    }

    open fun onInitFinished() {
        //override if needed
    }

    open fun getLayoutId(): Int {
        return R.layout.layout_material_pager_abstract
    }

    override fun onProgress(min: Int, max: Int) {
        //Ignore
    }

    /**
     * finishPage(page) ends the recycler's pending state for the failed page, and the footer is
     * set to not done. Any second child of list_container, such as an empty or error view added by
     * an earlier callback, is removed first. The error view then replaces the list only when no
     * items are loaded; otherwise the loaded rows stay visible.
     */
    override fun onLoadError(page: Int, size: Int) {
        contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.finishPage(page)
        footerView?.setLoadDone(false)
        getPagerView().findViewById<FrameLayout>(R.id.list_container)!!.let {
            if (it.childCount > 1) {
                getPagerView().findViewById<FrameLayout>(R.id.list_container)!!.removeViewAt(1)
            }
        }
        val errorView = createErrorView()
        if (isEmpty() && errorView != null) {
            getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.visibility = View.GONE
            getPagerView().findViewById<FrameLayout>(R.id.list_container)!!.addView(
                errorView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        } else {
            getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.visibility = View.VISIBLE
        }
    }

    /**
     * A null list returns early, leaving paging and footer state unchanged. A page of 1 or below,
     * including the -1 used for unpaged materials, clears the items and refreshes everything.
     * Later pages append and notify only the new range, starting before the footer row. For
     * example, with a header, 20 items and a footer, itemCount is 22, so 10 new rows are inserted
     * from position 21.
     */
    override fun <T : IModel> onLoadSuccess(
        list: List<T>?,
        page: Int,
        pageSize: Int,
        totalCount: Int
    ) {
        if (list == null) {
            return
        }
        if (page <= 1) {
            clearItems()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        } else {
            val startPos = adapter.itemCount - if (adapter.hasFooter()) { 1 } else { 0 }
            items.addAll(list)
            adapter.notifyItemRangeInserted(startPos, list.size)
        }
        val hasMore =  hasEnoughItems(totalCount)
        contentView.findViewById<MaterialRecyclerView>(R.id.rv_material)!!.restorePage(page, hasMore)
        footerView?.setLoadDone(hasMore)
        // Removes a previous empty or error overlay before deciding whether a new empty view is
        // needed.
        getPagerView().findViewById<FrameLayout>(R.id.list_container)!!.let {
            if (it.childCount > 1) {
                getPagerView().findViewById<FrameLayout>(R.id.list_container)!!.removeViewAt(1)
            }
        }
        val emptyView = createEmptyView()
        // The empty view is shown, and the recycler hidden, only when the list is still empty
        // after this load and a subclass supplies an empty view.
        if (isEmpty() && emptyView != null) {
            getPagerView().findViewById<FrameLayout>(R.id.list_container)!!
                .addView(emptyView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.visibility = View.GONE
        } else {
            getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the subscriptions that MaterialLoader registered through addSubscription.
     */
    override fun onDestroy() {
        presenter.clearSubscriptions()
    }

    /**
     * A grid with getSpanCount columns (3 unless overridden), laid out in getOrientation's
     * direction and not reversed.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(
            context,
            getSpanCount(),
            getOrientation(),
            false
        )
    }

    open fun getOrientation(): Int {
        return GridLayoutManager.VERTICAL
    }

    open fun getSpanCount(): Int {
        return 3
    }

    open fun shouldShowFooter(): Boolean {
        return true
    }

    open fun onItemEvent(eventName: String, view: View, model: IModel, position: Int) {
        //ignore
    }

    /**
     * Called by onLoadSuccess before a first page is added. It is open so subclasses can change
     * what a first-page reload discards.
     */
    open fun clearItems() {
        items.clear()
    }

    open fun createEmptyView(): View? {
        return null
    }

    open fun createErrorView(): View? {
        return null
    }

    open fun createHeaderView(): View? {
        return null
    }

    fun scrollToTop() {
        getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material)!!.scrollToPosition(0)
    }
}
