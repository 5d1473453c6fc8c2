/*
 * Builds and fills the material shop's recommendation page. getView inflates the layout once and
 * sets up click targets and five lists. Every call to getView also starts a network request for
 * recommend data. A reply is bound only if it belongs to the newest request: onSuccess stores it
 * in recommendModel, and bindRecommend passes its lists to the adapters and later resizes the two
 * vertical lists. Taps on "more" links switch the host activity's pager. Taps on template, sticker
 * or wallpaper items open a detail screen. getView must run before any click, bind or scroll
 * method, because they all dereference contentView.
 */
package com.elrebex.diary.ui.material

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.activity.MaterialActivity
import com.elrebex.diary.activity.NewMaterialDetailActivity
import com.elrebex.diary.activity.VipPrivilegeDetailActivity
import com.elrebex.diary.activity.WebViewActivity
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.adapter.RecommendMaterialAdapter
import com.elrebex.diary.api.ApiCallback
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.callback.PageListView
import com.elrebex.diary.decoration.SpaceItemDecoration
import com.elrebex.diary.model.RecommendMaterialModel
import com.elrebex.diary.util.WebUrls
import com.elrebex.m_common.listener.RecyclerItemClickListener
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.apiModel.BaseResponse
import rx.Observable
import java.io.Serializable

//素材商店推荐模块
class MaterialRecommendView(private val activity: MaterialActivity) : PageListView, View.OnClickListener, ApiCallback<BaseResponse<*>> {
    /**
     * There is one adapter per section, each with its own display style. They last as long as this
     * view, so bindRecommend hands new lists to these same adapter objects.
     */
    private val templateAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleNormal(), false)
    private val stickyAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleSquare(), false)
    private val wallpaperAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleSlim(), false)
    private val colorAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleBanner(), false)
    private val filterAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleShortBanner(), false)
    /**
     * This is inflated lazily in getView. Every contentView!! below throws NullPointerException if
     * getView has not run yet.
     */
    private var contentView: View? = null
    /**
     * This holds the newest request's observable. onSuccess and onFailure compare against it, so
     * replies to older requests are ignored.
     */
    private var subscription: Observable<*>? = null

    // 设置RecyclerView高度
    private fun setRecyclerHeight(recyclerView: RecyclerView, ratio: Float, itemCount: Int, margin: Int) {
        // The height is ratio * itemCount + margin * itemCount. For example, ratio 300, margin 36
        // px and 4 items give 1200 + 144 = 1344 px. With zero items the height becomes 0. The
        // float result is truncated by toInt.
        val lp = recyclerView.layoutParams
        lp.height = (ratio * itemCount + margin * itemCount).toInt()
        recyclerView.layoutParams = lp
    }

    //初始化view
    private fun initViews() {
        //去开通vip
        contentView!!.findViewById<View>(R.id.tvToVip).setOnClickListener(this)
        //打印
        contentView!!.findViewById<View>(R.id.linearPrint).setOnClickListener(this)
        //优惠券
        contentView!!.findViewById<View>(R.id.linearCoupon).setOnClickListener(this)
        //更多最新模板
        contentView!!.findViewById<View>(R.id.tvNewTemplateMore).setOnClickListener(this)
        contentView!!.findViewById<View>(R.id.tvNewStickyMore).setOnClickListener(this)
        //更多最新壁纸
        contentView!!.findViewById<View>(R.id.tvNewWallpaperMore).setOnClickListener(this)
        //最新模板
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        var decoration = SpaceItemDecoration()
        decoration.setLeft(DensityUtil.dp2px(12f))
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).addItemDecoration(decoration)
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).adapter = templateAdapter
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate).addOnItemTouchListener(RecommendItemClickListener(contentView!!.findViewById(R.id.recyclerViewNewTemplate), 1))
        //最新贴纸
        val layoutmanger = GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
        // The last sticker item spans both rows of this two-row horizontal grid, and every other
        // item takes one row. With 5 items, positions 0–3 fill two columns of two and position 4
        // fills a third column alone.
        layoutmanger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                position.toString()
                return if (position == stickyAdapter.itemCount - 1) 2 else 1
            }
        }
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewSticky).layoutManager = layoutmanger

        // Each list gets a new decoration object, so the sticker spacing of 14dp left and 16dp
        // bottom does not change the template list's decoration.
        decoration = SpaceItemDecoration()
        decoration.setLeft(DensityUtil.dp2px(14f))
        decoration.setBottom(DensityUtil.dp2px(16f))
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewSticky).addItemDecoration(decoration)
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewSticky).adapter = stickyAdapter
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewSticky).addOnItemTouchListener(RecommendItemClickListener(contentView!!.findViewById(R.id.recyclerViewNewSticky), 3))
        //最新壁纸
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        decoration = SpaceItemDecoration()
        decoration.setLeft(DensityUtil.dp2px(12f))
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).addItemDecoration(decoration)
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).adapter = wallpaperAdapter
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper).addOnItemTouchListener(RecommendItemClickListener(contentView!!.findViewById(R.id.recyclerViewNewWallpaper), 2))
        //vip color
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The color and filter lists are vertical and get no item click listener. Their heights
        // are set later by bindRecommend, whose margins of 12dp and 16dp equal the last argument
        // passed to these decorations.
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor).addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(8f), DensityUtil.dp2px(0f), DensityUtil.dp2px(8f), DensityUtil.dp2px(12f)))
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor).adapter = colorAdapter
        //filter
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewFilter).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewFilter).addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(16f), DensityUtil.dp2px(0f), DensityUtil.dp2px(16f), DensityUtil.dp2px(12f)))
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewFilter).adapter = filterAdapter
    }

    // 获取推荐数据
    private fun requestRecommend() {
        // Each call replaces subscription. The previous request's reply then no longer equals it
        // and is dropped in onSuccess.
        subscription = ApiClient.getInstance().diaryService.getRecommendMaterialData(2)
        // The observable and this callback are handed to the host activity. The reply comes back
        // through onSuccess or onFailure.
        activity.request(subscription!!, this)
    }

    // 绑定推荐界面数据
    private var recommendModel: RecommendMaterialModel? = null
    /**
     * If the model is null, the adapters keep what they held, but the delayed height update below
     * still runs on that old content.
     */
    private fun bindRecommend(model: RecommendMaterialModel?) {
        if (model != null) {
            templateAdapter.setData(model.template)
            stickyAdapter.setData(model.stickyGroup)
            wallpaperAdapter.setData(model.wallpaper)
            colorAdapter.setData(model.color)
            filterAdapter.setData(model.filter)
        }
        //延迟设定列表高度
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewVipColor).postDelayed({
            setRecyclerHeight(contentView!!.findViewById(R.id.recyclerViewVipColor), colorAdapter.getImageRatio(), colorAdapter.itemCount, DensityUtil.dp2px(12f))
            setRecyclerHeight(contentView!!.findViewById(R.id.recyclerViewFilter), filterAdapter.getImageRatio(), filterAdapter.itemCount, DensityUtil.dp2px(16f))
        }, 1000)
    }

    /**
     * Inflation and setup happen only once. A new request is made on every call, because
     * hideContent is what calls requestRecommend.
     */
    override fun getView(): View {
        if (contentView == null) {
            // 推荐页内容布局
            contentView = LayoutInflater.from(activity).inflate(R.layout.view_shop_recommend, null)
            initViews()
        }
        hideContent()
        return contentView!!
    }

    /**
     * The item and material listeners are accepted but not stored. This page handles its own
     * clicks through RecommendItemClickListener.
     */
    override fun setItemEventListener(onItemEventListener: ModelListAdapter.OnItemEventListener?) {}

    override fun setMaterialListener(materialListener: MaterialEventCallback?) {}

    /**
     * The page counts as empty until a matching successful reply has been stored.
     */
    override fun isEmpty() = recommendModel == null

    override fun showContent() {}

    override fun showLoadingMore() {}

    /**
     * No view is hidden here. The only effect is a fresh request.
     */
    override fun hideContent() {
        requestRecommend()
    }

    override fun onSuccess(call: Observable<*>?, response: BaseResponse<*>?) {
        if (call == subscription) {
            // A null response throws at !!. Data of another type throws ClassCastException. Null
            // data gives a null model, which bindRecommend skips.
            recommendModel = response!!.data as RecommendMaterialModel?
            bindRecommend(recommendModel)
        }
    }

    /**
     * A failed current request leaves recommendModel and the adapters unchanged.
     */
    override fun onFailure(call: Observable<*>?, t: Throwable?) {
        if (call == subscription) {
        }
    }

    /**
     * Each branch compares the clicked view with a fresh lookup by id. The three "more" links set
     * the pager to tab 1 for templates, 2 for wallpapers and 3 for stickers.
     */
    override fun onClick(view: View?) {
        //去开通vip
        if (view == contentView!!.findViewById<View>(R.id.tvToVip)) {
            val intent = Intent(activity, VipPrivilegeDetailActivity::class.java)
            activity.startActivity(intent)
        }
        //更多最新壁纸
        if (view == contentView!!.findViewById<View>(R.id.tvNewWallpaperMore)) {
            activity.mVpMaterial.currentItem = 2
        }
        //打印
        if (view == contentView!!.findViewById<View>(R.id.linearPrint)) {
            // The print and coupon entries open WebViewActivity with a fixed title and a URL taken
            // from WebUrls.
            val url = WebUrls.getDiaryBookGoodsListUrl()
            WebViewActivity.start(activity, "打印", url)
        }
        //优惠券
        if (view == contentView!!.findViewById<View>(R.id.linearCoupon)) {
            val url = WebUrls.getCouponListUrl()
            WebViewActivity.start(activity, "优惠券", url)
        }
        //更多最新模板
        if (view == contentView!!.findViewById<View>(R.id.tvNewTemplateMore)) {
            activity.mVpMaterial.currentItem = 1
        }
        //更多最新贴纸
        if (view == contentView!!.findViewById<View>(R.id.tvNewStickyMore)) {
            activity.mVpMaterial.currentItem = 3
        }
    }

    override fun onDestroy() {
    }

    /**
     * recyclerView picks the branch in onItemClick, and tabPosition is the pager tab used when the
     * tapped holder is not a recommend item.
     */
    inner class RecommendItemClickListener(private val recyclerView: RecyclerView, private val tabPosition: Int) : RecyclerItemClickListener(recyclerView) {
        override fun onItemClick(vh: RecyclerView.ViewHolder?) {
            if (vh !is RecommendMaterialAdapter.RecommendItemViewHolder) {
                activity.mVpMaterial.currentItem = tabPosition
                return
            }
            // The tapped index is sent along with the whole section list, so the detail screen can
            // start at that item. It can be RecyclerView.NO_POSITION (-1) if the adapter changed
            // before the tap was handled.
            val index = vh.adapterPosition
            // The listener's list is matched against each list looked up by id. Only the three
            // lists given a listener in initViews have a branch here.
            when (recyclerView) {
                contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewTemplate) -> {
                    val templateListData = recommendModel
                    if (templateListData != null) {
                        val intent = Intent(activity, NewMaterialDetailActivity::class.java)
                        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                        intent.putExtra("material_type", "template")
                        intent.putExtra("material_position", index)
                        intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                        // The list is cast to Serializable to fit putExtra. A list type that does
                        // not implement Serializable makes the cast throw.
                        intent.putExtra("material_list", templateListData.template as Serializable)
                        activity.startActivity(intent)
                    }
                }
                contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewSticky) -> {
                    val stickyListData = recommendModel
                    if (stickyListData != null) {
                        val intent = Intent(activity, NewMaterialDetailActivity::class.java)
                        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                        intent.putExtra("material_type", "stickyGroup")
                        intent.putExtra("material_position", index)
                        intent.putExtra("material_list", stickyListData.stickyGroup as Serializable)
                        intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                        activity.startActivity(intent)
                    }
                }
                contentView!!.findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper) -> {
                    val wallpaperListData = recommendModel
                    if (wallpaperListData != null) {
                        val intent = Intent(activity, NewMaterialDetailActivity::class.java)
                        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                        intent.putExtra("material_type", "wallpaper")
                        intent.putExtra("material_position", index)
                        intent.putExtra("material_list", wallpaperListData.wallpaper as Serializable)
                        intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Only the two companion keys have an effect. The color check runs on the next turn of the
     * message queue, and the filter check after 200 ms. scrollBy adds the target's top, measured
     * from its parent, to the current scroll offset rather than jumping to an absolute position.
     */
    fun scrollToSection(viewstr: String) {
        contentView!!.findViewById<View>(R.id.tvNewVIPColorText).post {
            if (scrollColorKey == viewstr) {
                var scrollView = contentView!!.findViewById<ScrollView>(R.id.scrollView)
                var colorTitle = contentView!!.findViewById<TextView>(R.id.tvNewVIPColorText)
                scrollView!!.scrollBy(0, colorTitle.top);
            }
        }
        contentView!!.findViewById<View>(R.id.tvNewVIPColorText).postDelayed({
            if (scrollFilterKey == viewstr) {
                var scrollView = contentView!!.findViewById<ScrollView>(R.id.scrollView)
                var filterList = contentView!!.findViewById<RecyclerView>(R.id.recyclerViewFilter)
                scrollView!!.scrollBy(0, filterList.top);
            }
           },200)
    }

    companion object {
        /**
         * These are the keys accepted by scrollToSection. They are matched with ==, so the match
         * is exact and case-sensitive.
         */
        val scrollColorKey = "SCROLL_COLOR"
        val scrollFilterKey = "SCROLL_filter"
    }

}
