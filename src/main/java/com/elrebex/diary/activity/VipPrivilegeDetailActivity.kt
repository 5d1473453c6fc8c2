/*
 * Shows the VIP privileges screen: a fixed comparison table of VIP and normal-user privileges, a
 * horizontal row of VIP price plans, five rows of recommended materials, and a header with the
 * current user's avatar and membership status. initViews wires the layout, lists and app-bar
 * behaviour, and initData fills the table, starts the recommended-material request and calls
 * refreshUserInfo. refreshUserInfo requests prices again and redraws the header. Login, logout and
 * a local ACTION_USER_INFO_CHANGED broadcast all lead back into it. Tapping a price plan opens
 * login, shows a toast, starts the invite-code flow for a zero price, or opens the payment screen
 * for a result, and a successful result closes this screen.
 */
package com.elrebex.diary.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.elrebex.diary.R
import com.elrebex.diary.activity.common.HttpBaseActivity
import com.elrebex.diary.activity.pay.VipPayMethodActivity
import com.elrebex.diary.adapter.RecommendMaterialAdapter
import com.elrebex.diary.adapter.VipPriceAdapter
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.adapter.holder.BaseViewHolder
import com.elrebex.diary.api.ApiCallback
import com.elrebex.diary.api.Api
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.api.DiaryApi
import com.elrebex.diary.decoration.SpaceItemDecoration
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.model.RecommendMaterialModel
import com.elrebex.diary.model.VipPriceModel
import com.elrebex.diary.ui.customview.VipPrivilegeScrollView
import com.elrebex.diary.ui.dialog.AiMattingDetailDialog
import com.elrebex.diary.ui.material.MaterialRecommendView
import com.elrebex.diary.util.IntentNavigator
import com.elrebex.diary.util.WebUrls
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_common.listener.AppBarStateChangeListener
import com.elrebex.m_common.util.DateFormatUtil
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.IModel
import com.elrebex.diary.user.UserManager

import java.io.Serializable

import rx.Observable

/**
 * The activity is its own ApiCallback so it can be passed to request() in
 * requestRecommendMaterials; onSuccess tells that response apart by comparing it with requestCall.
 */
class VipPrivilegeDetailActivity : HttpBaseActivity(), View.OnClickListener, ApiCallback<BaseResponse<*>> {
    /**
     * Holds the last recommendation response. It stays null until one arrives, and
     * MaterialItemClickListener ignores recommendation-item taps while it is null.
     */
    private var recommendMaterial: RecommendMaterialModel? = null
    /**
     * The Observable handed to request(); onSuccess compares the incoming call with it by
     * equality.
     */
    private var requestCall: Observable<*>? = null
    /**
     * Rows of the privilege table. The adapter is built on this same list, so adding to it and
     * calling notifyDataSetChanged is enough to update the table.
     */
    private val items = ArrayList<IModel>()
    private val adapter = ModelListAdapter(items)
    /**
     * Filled and sorted by quantity on each price response. The price adapter is given the
     * response list directly, not this sorted copy.
     */
    private val vipPriceList = ArrayList<VipPriceModel>()
    /**
     * One adapter per recommendation row, each built with its own style; bindRecommendMaterials
     * fills each from the matching field of the response.
     */
    private val templateAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleNormal(), true)
    private val stickyAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleSquare(), true)
    private val wallpaperAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleSlim(), true)
    private val colorAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleBanner(), true)
    private val filterAdapter = RecommendMaterialAdapter(RecommendMaterialAdapter.getStyleShortBanner(), true)
    /**
     * Filled by requestVipPrices; VipPurchaseClickListener reads the tapped plan from it by
     * adapter position.
     */
    private val vipPriceAdapter = VipPriceAdapter()

    /**
     * The recommendation request is started first, but the table rows are built locally and do not
     * wait for it.
     */
    override fun initData() {
        super.initData()
        requestRecommendMaterials()

        // The header row is flagged isTitle, so VipPrivilegeViewHolder draws it bold with larger
        // padding. It must stay first because position 0 also gets the top-row backgrounds.
        var informationModel = VipPrivilegeModel("特权名称", "VIP用户", "普通用户")
        informationModel.isTitle = true
        items.add(informationModel)

        // Arguments are privilege name, VIP value and normal-user value, in that order. With the
        // header this gives 11 rows, positions 0 to 10.
        items.add(VipPrivilegeModel("去水印", "支持", "不支持"))
        items.add(VipPrivilegeModel("去广告", "支持", "不支持"))
        items.add(VipPrivilegeModel("VIP素材", "可用", "不可用"))
        items.add(VipPrivilegeModel("AI智能抠图", "无限制", "免费3次/月"))
        items.add(VipPrivilegeModel("云空间保存", "无限制", "每天5篇"))
        items.add(VipPrivilegeModel("VIP手账和便签模板", "可用", "不可用"))
        items.add(VipPrivilegeModel("VIP颜色和滤镜", "可用", "不可用"))
        items.add(VipPrivilegeModel("删除手帐找回", "60天内找回", "不支持"))
        items.add(VipPrivilegeModel("单篇手帐页数", "10页", "5页"))
        items.add(VipPrivilegeModel("单篇便签图片", "30张", "12张"))
        // A single refresh after all adds is enough because the adapter reads the shared items
        // list.
        adapter.notifyDataSetChanged()

        // Besides drawing the user header, this makes the first price request.
        refreshUserInfo()
    }

    override fun initViews() {
        super.initViews()
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(2131427432)

        // Section titles for the shared material-row layouts are set in code here.
        findViewById<TextView>(R.id.tvNewTemplateText).text = "VIP模板"
        findViewById<TextView>(R.id.tvNewStickyText).text = "VIP贴纸"
        findViewById<TextView>(R.id.tvNewWallpaperText).text = "VIP壁纸"

        findViewById<RecyclerView>(R.id.rv_vip_detail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_vip_detail).adapter = adapter

        // Price plans scroll horizontally.
        findViewById<RecyclerView>(R.id.rvVipPrice).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvVipPrice).adapter = vipPriceAdapter
        // Purchase taps are detected through a touch listener on the list, which resolves the
        // touched holder and passes it to VipPurchaseClickListener.
        findViewById<RecyclerView>(R.id.rvVipPrice).addOnItemTouchListener(VipPurchaseClickListener(findViewById(R.id.rvVipPrice)))
        // Overrides only the offsets, giving each price card a 15dp gap on its right.
        findViewById<RecyclerView>(R.id.rvVipPrice).addItemDecoration(object : DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = DensityUtil.dp2px(15f)
            }
        })
        findViewById<TextView>(R.id.tvToVip).setOnClickListener(this)

        // Shifts every table row down by 1 raw pixel (not dp), leaving a one-pixel gap between
        // rows.
        findViewById<RecyclerView>(R.id.rv_vip_detail).addItemDecoration(object : DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = 1
            }
        })
        // The table does not start nested scrolling of its own and moves with its enclosing scroll
        // container.
        findViewById<RecyclerView>(R.id.rv_vip_detail).isNestedScrollingEnabled = false

        // setLightStatusBar lets content draw under a transparent status bar, so the toolbar gets
        // a top margin equal to the status-bar height to sit below it. The cast requires the
        // toolbar's parent to be a CollapsingToolbarLayout, otherwise a ClassCastException is
        // thrown.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        var offset = DensityUtil.getStatusBarHeight()
        var t = (findViewById<Toolbar>(R.id.toolbar).layoutParams as CollapsingToolbarLayout.LayoutParams)
        t.topMargin = offset
        findViewById<Toolbar>(R.id.toolbar).layoutParams = t

        setupRecyclerViews()

        // 注册登录信息改变的广播
        registerUserInfoReceiver()

        findViewById<Button>(R.id.btnAiMattingDetail).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAiMatting).setOnClickListener(this)
        // tvToVip is hidden while the app bar is fully expanded and shown at full opacity once it
        // is collapsed. In between, only its alpha changes to 0.5 and its visibility is left as it
        // was.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    // expanded
                    findViewById<TextView>(R.id.tvToVip).visibility = View.GONE

                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    // collapsed
                    if (UserManager.getInstance().isLoggedIn && UserManager.getInstance().userInfo.isForeverVip == 1) {
                        // For a logged-in lifetime VIP the collapsed state leaves the button as it
                        // is; refreshUserInfo also hides it for such users when they are SVip.
                        return
                    }
                    findViewById<TextView>(R.id.tvToVip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvToVip).alpha = 1f
                } else {
                    // intermediate
                    findViewById<TextView>(R.id.tvToVip).alpha = 0.5f
                }

            }

        })

    }

    override fun initListeners() {
        super.initListeners()
        // The back arrow only finishes the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@VipPrivilegeDetailActivity.finish()
            }

        })
    }

    /**
     * refreshUserInfo calls requestVipPrices as well, so a login also reloads the price plans
     * through that call.
     */
    override fun onLogin() {
        super.onLogin()
        requestVipPrices()
        refreshUserInfo()
    }

    /**
     * Logout takes the same path as login, so prices and header are redrawn for the signed-out
     * state.
     */
    override fun onLogout() {
        super.onLogout()
        requestVipPrices()
        refreshUserInfo()
    }

    /**
     * Per the Android window rules, statusBarColor only takes effect with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared, hence the clear before
     * the add.
     */
    override fun setLightStatusBar() {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        // Layout-fullscreen and layout-stable let content extend under the status bar, and the
        // light-status-bar flag draws dark icons on it.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // OR-ing keeps any system UI flags that were already set.
        decorView.systemUiVisibility = decorView.systemUiVisibility or option


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1025 is the request code VipPurchaseClickListener uses for the payment screen. Only
        // RESULT_OK closes this screen; a cancelled payment leaves it open.
        if (1025 == requestCode && RESULT_OK == resultCode) {
            this@VipPrivilegeDetailActivity.finish()

        }
    }

    /**
     * One handler for every view registered with this listener. Each branch compares v against a
     * fresh lookup, and since the views are distinct only one branch runs.
     */
    override fun onClick(v: View?) {
        if (findViewById<TextView>(R.id.tvNewVipColorMore) == v) {
            // The colour and filter "more" links open the shop by tab key; the template, sticky
            // and wallpaper links open it by tab index.
            MaterialShopActivity.startWithTabName(this, MaterialRecommendView.scrollColorKey)
        }
        if (findViewById<TextView>(R.id.tvNewFilterMore) == v) {
            MaterialShopActivity.startWithTabName(this, MaterialRecommendView.scrollFilterKey)
        }
        // The dialog is anchored on the tapped view, which is one of the two views matched here.
        // Its VIP action scrolls to the top and expands the app bar, the same as tapping tvToVip.
        if (v == findViewById<Button>(R.id.btnAiMattingDetail) || findViewById<ImageView>(R.id.ivAiMatting) == v) {
            AiMattingDetailDialog(this).apply {
                show(v!!)
                setListener(object : AiMattingDetailDialog.OnVipClickListener {
                    override fun onVipClick() {
                        this@VipPrivilegeDetailActivity.findViewById<VipPrivilegeScrollView>(R.id.scrollView).scrollTo(0, 0)
                        this@VipPrivilegeDetailActivity.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
                    }

                })
            }
        }
        // Scrolling to the top and expanding the app bar brings the header and price plans back
        // into view.
        if (v == findViewById<TextView>(R.id.tvToVip)) {
            findViewById<VipPrivilegeScrollView>(R.id.scrollView).scrollTo(0, 0)
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true)
        }
        // Tab indices 3, 1 and 2 match the materialType given to MaterialItemClickListener for the
        // sticky, template and wallpaper rows.
        if (v == findViewById<TextView>(R.id.tvNewStickyMore)) {
            MaterialShopActivity.startWithTabIndex(this, 3)
        }
        if (v == findViewById<TextView>(R.id.tvNewTemplateMore)) {
            MaterialShopActivity.startWithTabIndex(this, 1)
        }
        if (v == findViewById<TextView>(R.id.tvNewWallpaperMore)) {
            MaterialShopActivity.startWithTabIndex(this, 2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, before the receiver is removed.
        UserManager.getInstance().restoreLastUser()
        // 注销登录信息改变的广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver)
    }

    /**
     * Registered with LocalBroadcastManager, so only in-process local broadcasts reach it. The
     * action string must match the one userInfoReceiver checks.
     */
    private fun registerUserInfoReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_USER_INFO_CHANGED")
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, intentFilter)
    }

    private fun requestRecommendMaterials() {
        // The Observable is stored before the request starts, so onSuccess can recognise its
        // response.
        requestCall = Api.getInstance().getmServiceNeedlessLogin().getRecommendMaterialData(1)
        request(requestCall!!, this)
    }

    /**
     * A null model leaves every adapter with its previous contents. Otherwise each list goes to
     * the adapter of its own row.
     */
    private fun bindRecommendMaterials(recommendMaterialModel: RecommendMaterialModel?) {
        if (recommendMaterialModel != null) {
            val templateList = recommendMaterialModel.template
            templateAdapter.setData(templateList)
            val stickyGroupList = recommendMaterialModel.stickyGroup
            stickyAdapter.setData(stickyGroupList)
            val wallpaperList = recommendMaterialModel.wallpaper
            wallpaperAdapter.setData(wallpaperList)
            val colorList = recommendMaterialModel.color
            colorAdapter.setData(colorList)
            val filterList = recommendMaterialModel.filter
            filterAdapter.setData(filterList)
        }
    }

    private fun shareInviteCode() {
        requestInviteCode()
    }

    /**
     * Fetches the invite code, saves it under PREF_INVITE_CODE and only then opens the share page.
     * The response data is cast to String, so data that is null or not a String throws. A failure
     * is ignored and nothing is shown.
     */
    private fun requestInviteCode() {
        val diaryApi: DiaryApi = Api.getInstance().getmServiceNeedlessLogin()
        doRequest(diaryApi.inviteCode, object : ApiCallback<BaseResponse<*>> {
            override fun onSuccess(call: Observable<*>?, response: BaseResponse<*>?) {
                if (response != null) {
                    val inviteCode = response.data as String
                    PrefsHelper.putString("PREF_INVITE_CODE", inviteCode)
                    WebViewActivity.start(this@VipPrivilegeDetailActivity, "分享拿三天会员", WebUrls.getShareDefaultUrl())
                }
            }

            override fun onFailure(call: Observable<*>?, e: Throwable?) {}
        }, true)
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerViews() {
        // Clears any padding the filter list has before its spacing decoration is added.
        findViewById<RecyclerView>(R.id.recyclerViewFilter).setPadding(0, 0, 0, 0)

        // Every "more" link goes to onClick; the colour and filter links are also made visible.
        findViewById<TextView>(R.id.tvNewTemplateMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewStickyMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewWallpaperMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewFilterMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewVipColorMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNewVipColorMore).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNewFilterMore).visibility = View.VISIBLE
        // 设置new模板
        val recyclerViewNewTemplate = findViewById<RecyclerView>(R.id.recyclerViewNewTemplate)
        // Each material row gets its own layout manager, spacing decoration, adapter and click
        // listener.
        recyclerViewNewTemplate.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val templateDecoration = SpaceItemDecoration()
        templateDecoration.setLeft(DensityUtil.dp2px(12f))
        recyclerViewNewTemplate.addItemDecoration(templateDecoration)
        recyclerViewNewTemplate.adapter = templateAdapter
        recyclerViewNewTemplate.addOnItemTouchListener(MaterialItemClickListener(recyclerViewNewTemplate, 1))

        // 设置new贴纸
        val gridLayoutManager = GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)
        // Two horizontal rows; the last item spans both. With 5 items, positions 0 to 3 fill two
        // columns of two, and position 4 fills a third column alone.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 最后一项占满两行
                return if (position == stickyAdapter.itemCount - 1) 2 else 1
            }
        }
        val recyclerViewNewSticky = findViewById<RecyclerView>(R.id.recyclerViewNewSticky)
        recyclerViewNewSticky.layoutManager = gridLayoutManager
        val stickyDecoration = SpaceItemDecoration()
        stickyDecoration.setLeft(DensityUtil.dp2px(14f))
        stickyDecoration.setBottom(DensityUtil.dp2px(16f))
        recyclerViewNewSticky.addItemDecoration(stickyDecoration)
        recyclerViewNewSticky.adapter = stickyAdapter
        // materialType 3 is the shop tab opened when a tap does not land on a recommendation item.
        recyclerViewNewSticky.addOnItemTouchListener(MaterialItemClickListener(recyclerViewNewSticky, 3))

        // 设置new壁纸
        val recyclerViewNewWallpaper = findViewById<RecyclerView>(R.id.recyclerViewNewWallpaper)
        recyclerViewNewWallpaper.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val wallpaperDecoration = SpaceItemDecoration()
        wallpaperDecoration.setLeft(DensityUtil.dp2px(12f))
        recyclerViewNewWallpaper.addItemDecoration(wallpaperDecoration)
        recyclerViewNewWallpaper.adapter = wallpaperAdapter
        recyclerViewNewWallpaper.addOnItemTouchListener(MaterialItemClickListener(recyclerViewNewWallpaper, 2))

        // 设置VIP配色
        val recyclerViewVipColor: RecyclerView = findViewById(R.id.recyclerViewVipColor)
        recyclerViewVipColor.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerViewVipColor.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(8f), DensityUtil.dp2px(0f), DensityUtil.dp2px(8f), DensityUtil.dp2px(0f)))
        recyclerViewVipColor.adapter = colorAdapter
        // The colour and filter rows pass a tab key, so taps that do not land on a recommendation
        // item open the shop by name instead of by index.
        recyclerViewVipColor.addOnItemTouchListener(MaterialItemClickListener(recyclerViewVipColor, 0, MaterialRecommendView.scrollColorKey))

        // 设置VIP滤镜
        val recyclerViewFilter = findViewById<RecyclerView>(R.id.recyclerViewFilter)
        recyclerViewFilter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerViewFilter.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(16f), DensityUtil.dp2px(0f), DensityUtil.dp2px(0f), DensityUtil.dp2px(12f)))
        recyclerViewFilter.adapter = filterAdapter
        recyclerViewFilter.addOnItemTouchListener(MaterialItemClickListener(recyclerViewFilter, 0, MaterialRecommendView.scrollFilterKey))

        // The star badges of all five sections are hidden on this screen.
        findViewById<ImageView>(R.id.ivNewTemplatestar).visibility = View.GONE
        findViewById<ImageView>(R.id.ivNewFilterStar).visibility = View.GONE
        findViewById<ImageView>(R.id.ivNewVIPColorStar).visibility = View.GONE
        findViewById<ImageView>(R.id.ivNewWallpaperStar).visibility = View.GONE
        findViewById<ImageView>(R.id.ivNewStickyStar).visibility = View.GONE
    }

    /**
     * materialType is a shop tab index and selectText a shop tab name; an empty selectText means
     * the index is used.
     */
    inner class MaterialItemClickListener(private val recyclerView: RecyclerView, private val materialType: Int = 0, private val selectText: String = "") : com.elrebex.m_common.listener.RecyclerItemClickListener(recyclerView) {
        override fun onItemClick(holder: RecyclerView.ViewHolder?) {
            // Any holder that is not a recommendation item, including null, opens the shop instead
            // of a detail screen.
            if (holder !is RecommendMaterialAdapter.RecommendItemViewHolder) {
                if (TextUtils.isEmpty(selectText)) {
                    MaterialShopActivity.startWithTabIndex(this@VipPrivilegeDetailActivity, materialType)
                } else {
                    MaterialShopActivity.startWithTabName(this@VipPrivilegeDetailActivity, selectText)
                }
                return
            }
            // Read before the null check on the response, and used as the start position within
            // the list sent to the detail screen.
            val position = holder.adapterPosition

            val recommendMaterial = this@VipPrivilegeDetailActivity.recommendMaterial ?: return
            // The list is chosen by comparing this listener's RecyclerView by identity with each
            // row. Colour and filter rows match none of the branches, so tapping one of their
            // recommendation items does nothing.
            if (recyclerView === findViewById<View>(R.id.recyclerViewNewTemplate)) {
                val intent = Intent(this@VipPrivilegeDetailActivity, NewMaterialDetailActivity::class.java)
                intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                intent.putExtra("material_type", "template")
                intent.putExtra("material_position", position)
                // The list is passed as a Serializable extra, so its runtime type must be
                // Serializable or the cast throws.
                intent.putExtra("material_list", recommendMaterial.template as Serializable)
                intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                startActivity(intent)
            } else if (recyclerView === findViewById<View>(R.id.recyclerViewNewSticky)) {
                val intent = Intent(this@VipPrivilegeDetailActivity, NewMaterialDetailActivity::class.java)
                intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                intent.putExtra("material_type", "stickyGroup")
                intent.putExtra("material_position", position)
                intent.putExtra("material_list", recommendMaterial.stickyGroup as Serializable)
                intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                startActivity(intent)
            } else if (recyclerView === findViewById<View>(R.id.recyclerViewNewWallpaper)) {
                val intent = Intent(this@VipPrivilegeDetailActivity, NewMaterialDetailActivity::class.java)
                intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false)
                intent.putExtra("material_type", "wallpaper")
                intent.putExtra("material_position", position)
                intent.putExtra("material_list", recommendMaterial.wallpaper as Serializable)
                intent.putExtra("EXTRA_MATERIAL_IS_FROM_RECOMMEND", true)
                startActivity(intent)
            }
        }
    }

    /**
     * Observables are compared with ==, which is equals in Kotlin; responses to any other call are
     * ignored here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(call: Observable<*>?, response: BaseResponse<*>?) {
        if (requestCall == call) {
            // The data is stored even when it is null, which sets recommendMaterial back to null;
            // bindRecommendMaterials then skips the update.
            recommendMaterial = (response as BaseResponse<RecommendMaterialModel>).data
            bindRecommendMaterials(recommendMaterial)
        }
    }

    /**
     * On failure the rows stay as they were and recommendation-item taps stay inert, since
     * recommendMaterial is unchanged.
     */
    override fun onFailure(call: Observable<*>?, e: Throwable?) {}

    /**
     * Checks run in order: null holder, not logged in, lifetime VIP, free plan, and only then
     * payment.
     */
    inner class VipPurchaseClickListener(recyclerView: RecyclerView) : com.elrebex.m_common.listener.RecyclerItemClickListener(recyclerView) {
        override fun onItemClick(holder: RecyclerView.ViewHolder?) {
            if (holder == null) {
                return
            }
            val position = holder.adapterPosition
            if (!UserManager.getInstance().isLoggedIn) {
                IntentNavigator.startUserActivity(this@VipPrivilegeDetailActivity, false)
                return
            }
            val userInfo = UserManager.getInstance().userInfo
            if (userInfo.isForeverVip == 1) {
                ToastUtil.show("已开通终生会员")
                return
            }
            // The plan is read by the holder's adapter position in vipPriceAdapter.
            val priceModel = vipPriceAdapter.getItem(position)
            // Only an exact price of 0f starts the invite-code flow instead of payment.
            if (priceModel.price == 0f) {
                // 免费开通会员
                shareInviteCode()
                return
            }

            val intent = Intent(this@VipPrivilegeDetailActivity, VipPayMethodActivity::class.java)
            intent.putExtra("EXTRA_GOOD_ID", priceModel.id)
            // The price sent is price times discount; for example 30f with a discount of 0.8f
            // sends 24f.
            intent.putExtra("EXTRA_GOOD_PRICE", priceModel.price * priceModel.discount)
            // Lifetime plans use descr unchanged; other plans get "VIP" appended, so a descr of
            // "X" becomes "XVIP".
            if (priceModel.isForever == 1) {
                intent.putExtra("EXTRA_GOOD_NAME", priceModel.descr)
            } else {
                intent.putExtra("EXTRA_GOOD_NAME", String.format("%sVIP", priceModel.descr))
            }
            // The request code must match the 1025 checked in onActivityResult for a successful
            // payment to close this screen.
            startActivityForResult(intent, 1025)
        }
    }

    /**
     * Holders are recycled, so every bind first makes all five lines visible and clears the three
     * cell backgrounds before applying row-specific styling.
     */
    class VipPrivilegeViewHolder(itemView: View) : BaseViewHolder<VipPrivilegeModel>(itemView) {
        companion object {
            private val resId = 2131427638
        }

        override fun setupView(model: VipPrivilegeModel?, position: Int) {
            super.setupView(model, position)
            if (model != null) {
                itemView.findViewById<View>(R.id.centerLine1).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.centerLine2).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.rightLine).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.leftLine).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.topLine).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_privilege_name).background = null;
                itemView.findViewById<TextView>(R.id.tv_normal_value).background = null;
                itemView.findViewById<TextView>(R.id.tv_vip_value).background = null;

                // Vertical padding is 27dp for the header and 14dp for other rows; horizontal
                // padding is always 12dp.
                var padding = DensityUtil.dp2px(if (model.isTitle) 27f else 14f)

                itemView.findViewById<TextView>(R.id.tv_privilege_name).setPadding(DensityUtil.dp2px(12f), padding, DensityUtil.dp2px(12f), padding)
                // The header sets colour and bold type on all three cells. Other rows reset the
                // typeface and tint only the VIP cell's background.
                if (model.isTitle) {
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).setTextColor(Color.parseColor("#d57004"))

                    itemView.findViewById<TextView>(R.id.tv_vip_value).setTextColor(Color.parseColor("#d57004"))
                    itemView.findViewById<TextView>(R.id.tv_normal_value).setTextColor(Color.parseColor("#d57004"))
                    itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundColor(Color.TRANSPARENT)
                    itemView.findViewById<TextView>(R.id.tv_vip_value).typeface = Typeface.DEFAULT_BOLD
                    itemView.findViewById<TextView>(R.id.tv_normal_value).typeface = Typeface.DEFAULT_BOLD
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).typeface = Typeface.DEFAULT_BOLD

                } else {
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).setTextColor(Color.parseColor("#894701"))

                    itemView.findViewById<TextView>(R.id.tv_vip_value).typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.tv_normal_value).typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.tv_privilege_name).typeface = Typeface.DEFAULT
                    itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundColor(Color.parseColor("#fffff7eb"))
                }
                // Styling depends on position. Position 0 hides all five lines and gets top-row
                // backgrounds. The last position hides the side and centre lines but keeps the top
                // line, and gets bottom-row backgrounds. Middle rows keep all lines. With 11 rows,
                // position 10 takes the second branch. A single-row table takes only the
                // position-0 branch, because when stops at the first match.
                when (position) {
                    0 -> {
                        itemView.findViewById<View>(R.id.centerLine1).visibility = View.GONE
                        itemView.findViewById<View>(R.id.centerLine2).visibility = View.GONE
                        itemView.findViewById<View>(R.id.topLine).visibility = View.GONE
                        itemView.findViewById<View>(R.id.rightLine).visibility = View.GONE
                        itemView.findViewById<View>(R.id.leftLine).visibility = View.GONE

                        itemView.findViewById<TextView>(R.id.tv_privilege_name).setBackgroundResource(2131165416)
                        itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundResource(2131165415)
                        itemView.findViewById<TextView>(R.id.tv_normal_value).setBackgroundResource(2131165418)
                    }
                    mAdapter.itemCount - 1 -> {

                        itemView.findViewById<View>(R.id.rightLine).visibility = View.GONE
                        itemView.findViewById<View>(R.id.leftLine).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_vip_value).setBackgroundResource(2131165415)
                        itemView.findViewById<TextView>(R.id.tv_privilege_name).setBackgroundResource(2131165419)
                        itemView.findViewById<TextView>(R.id.tv_normal_value).setBackgroundResource(2131165417)
                        itemView.findViewById<View>(R.id.centerLine1).visibility = View.GONE
                        itemView.findViewById<View>(R.id.centerLine2).visibility = View.GONE

                    }
                }

                // Texts are set after styling, from the model fields in the same order as the
                // constructor.
                itemView.findViewById<TextView>(R.id.tv_privilege_name).text = model.privilegeName
                itemView.findViewById<TextView>(R.id.tv_vip_value).text = model.vipValue
                itemView.findViewById<TextView>(R.id.tv_normal_value).text = model.normalValue
            }
        }
    }

    /**
     * Header and body rows report the same model type, so they differ only through isTitle and
     * their position in the holder.
     */
    class VipPrivilegeModel(var privilegeName: String, var vipValue: String, var normalValue: String) : IModel {

        /**
         * Set only on the first table row in initData.
         */
        var isTitle: Boolean = false

        override fun getModelType(): Int {
            return 84
        }
    }

    /**
     * Orders plans by quantity, ascending; for example quantities 12 and 1 sort as 1 then 12.
     */
    private object PriceComparator : Comparator<VipPriceModel> {
        override fun compare(o1: VipPriceModel, o2: VipPriceModel): Int {
            return o1.quantity.compareTo(o2.quantity)
        }
    }

    /**
     * Starts a price request every time, then redraws the header only if user info is non-null.
     */
    private fun refreshUserInfo() {
        requestVipPrices()
        val userInfo = UserManager.getInstance().userInfo
        if (userInfo != null) {
            // The same drawable is used as placeholder and error image, and transitions are
            // disabled.
            GlideUtils.getRequestManager(this).load(userInfo.userImg).useErrorRes(2131166311).usePlaceholderRes(2131166311).useDisableTransition().into(findViewById<ImageView>(R.id.ivAvatar))
            val svipExpiretime = userInfo.svipExpiretime
            // The lifetime text takes priority. Otherwise the expiry date is shown only when
            // svipExpiretime is non-null, and the text is left unchanged when it is null.
            if (userInfo.isForeverVip == 1) {
                findViewById<TextView>(R.id.tvVipEndTime).text = "厉害了，会员终生有效。"
            } else {
                if (svipExpiretime != null) {
                    findViewById<TextView>(R.id.tvVipEndTime).text = "会员将于" + DateFormatUtil.formatDate(DateFormatUtil.parseTime(svipExpiretime)) + "到期。"
                }
            }
            // SVip users get the renewal label, and lifetime SVip users have the button hidden.
            // Non-SVip users get the other icon, and their expiry line is replaced by a prompt,
            // overriding whatever the branch above set.
            if (userInfo.isSVip) {
                findViewById<TextView>(R.id.tvToVip).text = "续费享优惠"
                if (userInfo.isForeverVip == 1) {
                    findViewById<TextView>(R.id.tvToVip).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivVipIcon).setImageResource(2131166112)
            } else {
                findViewById<ImageView>(R.id.ivVipIcon).setImageResource(2131166113)
                findViewById<TextView>(R.id.tvVipEndTime).text = "快去成为会员吧"
            }
            findViewById<TextView>(R.id.tvUserName).text = userInfo.name
        }
    }

    private fun requestVipPrices() {
        val apiClient = Api.getInstance()
        // The subscription goes through addSubscription. Each response first clears vipPriceList,
        // so a null response leaves that list empty while the adapter keeps its previous plans.
        addSubscription(apiClient.vipPrices.subscribe(object : ApiErrorSubscriber<BaseResponse<List<VipPriceModel>>>() {
            override fun onNext(response: BaseResponse<List<VipPriceModel>>?) {
                vipPriceList.clear()
                if (null != response) {
                    // response.data must be non-null here, or addAll throws.
                    vipPriceList.addAll(response.data)
                    val priceList = response.data
                    vipPriceAdapter.setData(priceList)
                }
                // Sorting only affects vipPriceList; the adapter already holds the unsorted
                // response list.
                vipPriceList.sortWith(PriceComparator)
            }
        }))
    }

    /**
     * Registered in registerUserInfoReceiver and removed in onDestroy.
     */
    private val userInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Broadcasts with no action are ignored. Only ACTION_USER_INFO_CHANGED triggers a
            // refresh, and any other action falls through the when.
            if (TextUtils.isEmpty(action)) return
            when (action) {
                "ACTION_USER_INFO_CHANGED" -> refreshUserInfo()
            }
        }
    }
}
