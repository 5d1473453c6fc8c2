/*
 * Drives the home feed. initView builds the diary grid and a header holding the banner and four
 * shortcut tiles, and it must run before initListener and initData because both use the adapter
 * and views it creates. initData fixes the new-user flag, seeds the grid from the cache and
 * schedules the first page. MaterialRecyclerView then asks for each page through onProgress, which
 * replaces or appends to the shared diaries list and writes it back to the cache. Banners take a
 * similar cache-then-network path through loadBanners, DiaryNavigator pushes like changes into the
 * same list, and the unread-message dot is reloaded on resume, on re-show and on pull-to-refresh.
 */
package com.elrebex.diary.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryDetailActivity;
import com.elrebex.diary.activity.MaterialShopActivity;
import com.elrebex.diary.activity.MessageActivity;
import com.elrebex.diary.activity.SearchActivity;
import com.elrebex.diary.activity.TopicActivity;
import com.elrebex.diary.activity.TopicDetailActivity;
import com.elrebex.diary.activity.TreasureActivity;
import com.elrebex.diary.activity.UniversityActivity;
import com.elrebex.diary.activity.UserSignActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.analytics.EventTracker;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.g.CacheManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.FooterLoadingView;
import com.elrebex.diary.ui.base.NetworkErrorView;
import com.elrebex.diary.ui.home.SpaceItemDecoration;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ActivityNavigator;
import com.elrebex.diary.util.BannerImageLoader;
import com.elrebex.m_common.ui.banner.Banner;
import com.elrebex.m_common.ui.banner.OnBannerListener;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UnreadPushCountModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home feed screen: a banner carousel and shortcut tiles sit in a header above a three-column grid
 * of diaries. Pages come in through onProgress, and the list is seeded from cache on start.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ModelListAdapter.OnItemEventListener, ProgressListener, DiaryNavigator.DiaryChangeListener, OnBannerListener
{
    /**
     * Backing list shared by reference with diaryAdapter and the cache; it holds only diary items,
     * while the header and footer rows are added by the adapter, so it is always changed in place
     * and never reassigned.
     */
    private List<IModel> diaries = new ArrayList<>();
    private MaterialRecyclerView recyclerView;
    private View headerView;
    private HeaderFooterSelectableAdapter diaryAdapter;
    private FooterLoadingView footerView;
    private Banner banner;
    /**
     * Image URLs handed to the banner, cleared and refilled on each banner load.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Set only from a network response, never from the cache, so onBannerClick ignores clicks
     * while only cached slides are shown.
     */
    private List<BannerModel> bannerModels;
    private ImageButton signInButton;
    private BadgeImageView messageButton;
    private TextView searchText;
    private LinearLayout collegeLayout;
    private LinearLayout materialLayout;
    private LinearLayout topicLayout;
    private LinearLayout treasureLayout;
    private SmartRefreshLayout refreshLayout;
    private NetworkErrorView networkErrorView;
    private TextView errorRefreshText;
    /**
     * Last counts from the server, passed on to MessageActivity; stays null until a logged-in
     * fetch succeeds.
     */
    private UnreadPushCountModel unreadPushCount;

    /**
     * Sent to the recommend API as 1 or 0 with every page; decided once in tryLazyLoad before the
     * first page is requested.
     */
    private boolean isNewUser = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.swipe);
        // Only pull-to-refresh: further pages come through the list's own paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (MaterialRecyclerView) findView(R.id.rv_home);
        signInButton = (ImageButton) findView(R.id.ib_sign_in);
        messageButton = (BadgeImageView) findView(R.id.iv_message);
        messageButton.setDrawBadgeNumber(false);
        searchText = (TextView) findView(R.id.tv_search);

        networkErrorView = (NetworkErrorView) findView(R.id.network_error_view);
        errorRefreshText = (TextView) findView(R.id.tv_refresh);

        // Inflated with no parent so the adapter can place it as the list header; the banner and
        // tiles are therefore looked up inside it, not in the fragment layout.
        headerView = View.inflate(getContext(), R.layout.header_main_page, null);
        banner = (Banner) findViewIn(headerView, R.id.banner);
        collegeLayout = (LinearLayout) findViewIn(headerView, R.id.ll_item_college);
        materialLayout = (LinearLayout) findViewIn(headerView, R.id.ll_item_material);
        topicLayout = (LinearLayout) findViewIn(headerView, R.id.ll_item_topic);
        treasureLayout = (LinearLayout) findViewIn(headerView, R.id.ll_item_treasure);

        // Slides advance every 3500 ms once started; auto-play itself is switched on and off in
        // onStart and onStop.
        banner.setImageLoader(new BannerImageLoader()).setOnBannerListener(this).setDelayTime(3500);

        // RecyclerView
        initRecyclerView();
    }

    @Override
    public void initListener() {
        banner.setOnBannerListener(this);
        signInButton.setOnClickListener(this);
        collegeLayout.setOnClickListener(this);
        materialLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        treasureLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        errorRefreshText.setOnClickListener(this);

        diaryAdapter.setItemEventListener(this);
        // Pull-to-refresh reloads banners from the network without showing cached ones first.
        // stopRefresh reloads the list, which in turn ends the refresh indicator via
        // onProgress.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBanners(true);
                stopRefresh();

                //加载未读消息数量
                loadUnreadCount();
            }
        });
    }

    @Override
    public void initData() {
        // Must run before any page is fetched, because onProgress reads isNewUser.
        tryLazyLoad();

        // 注册灵感监听事件
        DiaryNavigator.getInstance().addListener(this);

        //加载幻灯片数据
        loadBanners(false);

        // Shows cached diaries at once, then schedules the first network page.
        clearSubscriptions();
    }

    /**
     * Yields true at most once per install. The stored flag starts true; on that first read the
     * user counts as new only if the install and last-update times are equal, so firstInstallTime
     * 1000 with lastUpdateTime 5000 (an upgrade) gives false. If the package lookup throws, the
     * user stays new. The flag is then saved as false, so later starts read false.
     */
    private void tryLazyLoad(){
        boolean isNewUser = PrefsHelper.getBoolean("PREF_NEW_USER", true);
        if(!isNewUser){
            this.isNewUser = false;
        }else{
            //判断安装时间是否是第一次安装
            try {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                if(packageInfo.firstInstallTime != packageInfo.lastUpdateTime){
                    isNewUser = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //保存
            PrefsHelper.putBoolean("PREF_NEW_USER", false);
            this.isNewUser = isNewUser;
        }
    }

    /**
     * Seeds the grid from the cached diary list so content shows before the network answers. It
     * then requests page 1 after 250 ms through stopRefresh, and that response clears these cached
     * items and replaces them.
     */
    private void clearSubscriptions() {
        // 加载老的灵感数据
        List<DiaryModel> oldDiaryModels = CacheManager.getInstance().getDiaries();
        if(oldDiaryModels != null){
            diaries.addAll(oldDiaryModels);
            diaryAdapter.notifyDataSetChanged();
        }
        // 加载最新的灵感数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, 250);
    }

    /**
     * The adapter wraps the same diaries list, so later edits only need notify calls. Registering
     * this fragment as page listener is what makes MaterialRecyclerView call onProgress.
     */
    private void initRecyclerView() {
        diaryAdapter = new HeaderFooterSelectableAdapter(diaries);
        footerView = new FooterLoadingView(getContext());
        diaryAdapter.setHeaderView(headerView);
        diaryAdapter.setFooterView(footerView);
        // Three columns. Header and footer placement across columns is left to the adapter and
        // SpaceItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(diaryAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setMaterialPageApiListener(this);
    }

    /**
     * Restarts paging at the first page; MaterialRecyclerView then calls onProgress with page 1,
     * whose response replaces the list and ends any running pull-to-refresh.
     */
    private void stopRefresh() {
        recyclerView.refreshFirstPage();
    }

    /**
     * Chooses a screen by bannerType. topic, article and diary parse the banner info into their
     * model with Gson, while url reads a single url field. Any other type, a null info object or a
     * position past the loaded models does nothing; for example, position 3 with three models
     * returns at once.
     */
    @Override
    public void onBannerClick(int position) {
        if(bannerModels == null || bannerModels.size() <= position){
            return;
        }

        BannerModel bannerModel = bannerModels.get(position);
        JsonObject bannerInfo = bannerModel.getBannerInfo();
        if(bannerInfo == null){
            return;
        }

        String bannerType = bannerModel.getBannerType();
        if("topic".equals(bannerType)){
            TopicModel topicModel = new Gson().fromJson(bannerInfo.toString(), TopicModel.class);
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("EXTRA_TOPIC_MODEL", topicModel);
            startActivity(intent);
        }else if("article".equals(bannerType)){
            CourseArticleModel articleModel = new Gson().fromJson(bannerInfo.toString(), CourseArticleModel.class);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("KEY_URL", articleModel.getArticleDetailUrl());
            intent.putExtra("KEY_SHOW_BACK", true);
            intent.putExtra("KEY_TITLE", articleModel.getArticleTitle());
            startActivity(intent);
        }else if("diary".equals(bannerType)){
            DiaryModel diaryModel = new Gson().fromJson(bannerInfo.toString(), DiaryModel.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("DIARY_DETAIL_SHOW_BOTTOM_BAR", false);
            bundle.putBoolean("DIARY_DETAIL_SHOW_REPORT_BUTTON", false);
            bundle.putSerializable("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
            Intent intent = new Intent(getContext(), DiaryDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if("url".equals(bannerType)){
            try {
                // Converting to org.json makes getString throw when url is missing, and the catch
                // then skips opening the page.
                JSONObject jsonObject = new JSONObject(bannerInfo.toString());
                String url = jsonObject.getString("url");

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("KEY_URL", url);
                intent.putExtra("KEY_SHOW_BACK", true);
                intent.putExtra("KEY_TITLE", bannerModel.getBannerName());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ties the carousel to onStart and onStop, so it does not keep advancing while the
        // fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Runs only for logged-in users. The message dot is shown when either count is above zero, so
     * discussNum 0 with pushNum 2 shows it. When logged out, both the dot and unreadPushCount keep
     * their previous state.
     */
    private void loadUnreadCount(){
        if(UserManager.getInstance().isLoggedIn()){
            this.addSubscription(ApiClient.getInstance().getUnreadPushCount().subscribe(
                    new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseResponse<UnreadPushCountModel>)o);
                        }

                        public void handleResponse(BaseResponse<UnreadPushCountModel> baseResponse){
                            unreadPushCount = baseResponse.getData();
                            messageButton.setUnreadTip(unreadPushCount.discussNum > 0 || unreadPushCount.pushNum > 0);
                        }
                    }
            ));
        }
    }

    /**
     * When forceRefresh is false, doOnSubscribe puts cached slide images up before the request
     * runs, so a cold start shows old slides at once. The response replaces bannerModels and shows
     * only models with a non-empty image URL, then saves the full model list to the cache. Errors
     * are only printed and leave the current slides in place.
     */
    private void loadBanners(final boolean forceRefresh) {
        this.addSubscription(ApiClient.getInstance().getBanners().doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                if (!forceRefresh) {
                    // 显示缓存的幻灯片
                    List<BannerModel> bannerModels = CacheManager.getInstance().getBanners();
                    if (bannerModels != null && bannerModels.size() > 0) {
                        bannerUrls.clear();
                        for (BannerModel model : bannerModels) {
                            bannerUrls.add(model.getBannerImageUrl());
                        }
                    }

                    if (bannerUrls.isEmpty() == false) {
                        banner.setImages(bannerUrls).start();
                    }
                }
            }
        }).subscribe(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResponse<List<BannerModel>>)o);
            }

            public void handleResponse(final BaseResponse<List<BannerModel>> baseResponse) {
                if (baseResponse != null) {
                    bannerModels = baseResponse.getData();

                    bannerUrls.clear();
                    if (bannerModels != null) {
                        for (BannerModel model : bannerModels) {
                            if (!TextUtils.isEmpty(model.getBannerImageUrl())) {
                                bannerUrls.add(model.getBannerImageUrl());
                            }
                        }

                        if (bannerUrls.isEmpty() == false) {
                            banner.setImages(bannerUrls).start();
                        }

                        // 缓存幻灯片
                        CacheManager.getInstance().saveBanners(bannerModels);
                    }
                } else {
                    LogUtil.log("解析错误");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Called by MaterialRecyclerView for each page. pageIndex 1 replaces the whole list.
     */
    @Override
    public void onProgress(final int pageIndex, int pageSize) {
        // pageSize is chosen by MaterialRecyclerView; each response below either replaces the list
        // (page 1) or appends to it.
        this.addSubscription(ApiClient.getInstance().getRecommendDiaries(pageIndex, pageSize, isNewUser ? 1 : 0).subscribe(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResponse<List<DiaryModel>>)o);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                // Hands the failed page back to MaterialRecyclerView before the error UI is shown.
                recyclerView.finishPage(pageIndex);

                //显示网络异常界面
                if (pageIndex == 1) {
                    // Only a failed first page swaps the list for the error view; a failed later
                    // page keeps the loaded items visible.
                    networkErrorView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                //关闭下拉刷新
                if(refreshLayout.isRefreshing()){
                    // Ends the indicator with no delay and marks the refresh as failed.
                    refreshLayout.finishRefresh(0, false);
                }
            }

            public void handleResponse(BaseResponse<List<DiaryModel>> baseResponse){
                if (baseResponse != null) {
                    List<DiaryModel> data = baseResponse.getData();
                    if(data != null){
                        if (pageIndex == 1) {
                            // Clearing first also drops the cached items seeded at start, so page
                            // 1 never stacks on top of them.
                            diaries.clear();
                            diaryAdapter.notifyDataSetChanged();
                        }
                        // The insert position is the adapter count minus the footer row. For
                        // example, an adapter count of 32 with a footer inserts at 31, just before
                        // the footer.
                        int index = diaryAdapter.getItemCount() - (diaryAdapter.hasFooter() ? 1 : 0);
                        diaries.addAll(data);
                        diaryAdapter.notifyItemRangeInserted(index, data.size());

                        // 缓存灵感数据
                        saveDiaries();
                    }else{
                        showToast("暂无数据");
                    }

                    // Paging ends only when the server's total equals the adapter's item count.
                    // For example, totalNum 45 after pages of 30 and 15 is done, while a total
                    // that never matches exactly leaves paging open.
                    boolean loadDone = (baseResponse.getTotalNum() == diaryAdapter.getItems().size());
                    footerView.setLoadDone(loadDone);
                    // Reports the page and its done flag back to MaterialRecyclerView, which
                    // decides whether more pages are requested.
                    recyclerView.restorePage(pageIndex, loadDone);

                    //关闭下拉刷新
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(0, true);
                    }

                    //显示内容并隐藏网络异常界面
                    networkErrorView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // A null response ends the page like an error does, but the network error view
                    // is left as it is.
                    recyclerView.finishPage(pageIndex);

                    //关闭下拉刷新
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(0, false);
                    }
                    LogUtil.log("解析错误");
                }
            }
        }));
    }

    /**
     * Dispatches by view identity. The material shop and messages need a login and otherwise open
     * the login screen instead. The error view's refresh text calls autoRefresh, which runs the
     * same onRefresh path as a pull.
     */
    @Override
    public void onClick(View view) {
        if (view == signInButton) {
            openActivity(UserSignActivity.class);
        } else if (view == collegeLayout) {
            openActivity(UniversityActivity.class);
        } else if (view == materialLayout) {
            // 需要先登录
            if (UserManager.getInstance().isLoggedIn()) {
                openActivity(MaterialShopActivity.class);
            } else {
                ActivityNavigator.toLogin(getActivity(), false);
            }
        } else if (view == topicLayout) {
            openActivity(TopicActivity.class);
        } else if (view == searchText) {
            openActivity(SearchActivity.class);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if(view == messageButton){
            if(UserManager.getInstance().isLoggedIn()){
                Intent intent = new Intent(getContext(), MessageActivity.class);
                // unreadPushCount is still null here if no count has loaded yet.
                intent.putExtra("EXTRA_UNREAD_MESSAGE_COUNT_MODEL", unreadPushCount);
                startActivity(intent);

                //隐藏小红点
                messageButton.setUnreadTip(false);
            }else{
                ActivityNavigator.toLogin(getActivity(), false);
            }
        }else if(view == treasureLayout){
            openActivity(TreasureActivity.class);
        }else if(view == errorRefreshText){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added to the DiaryNavigator singleton in initData, so like changes
        // stop reaching this destroyed fragment.
        DiaryNavigator.getInstance().removeListener(this);
    }

    @Override
    public void onDiaryChanged(DiaryModel diaryModel) {
        // Redraws only when updateLikeState reports a change in the list.
        if (DiaryNavigator.getInstance().updateLikeState(diaries, diaryModel)) {
            diaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves every loaded page, not just the newest one, after each successful page, so the next
     * start's seed matches what was shown.
     */
    private void saveDiaries() {
        CacheManager.getInstance().saveDiaries(diaries);
    }

    @Override
    public void onItemEventNotify(String type, View view, IModel model, int position) {
        // Only diary items react; the type, view and position arguments are unused. Each open is
        // counted for analytics before the detail screen starts.
        if(model instanceof DiaryModel){
            EventTracker.trackDiaryPv(((DiaryModel) model).getDiaryId());
            DiaryNavigator.getInstance().openDiaryDetail(getContext(), (DiaryModel) model);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again through hide and show does not get onResume, so unread counts are
        // reloaded here as well.
        if(!hidden){
            loadUnreadCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUnreadCount();
    }
}
