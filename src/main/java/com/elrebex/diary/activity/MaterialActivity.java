/*
 * Shows material categories as swipeable pages with a matching tab strip. The order of
 * categoryKeys sets the page order, titles and lookup keys. Pagers are created lazily through the
 * createPager hook, cached by category key, and given this activity as their item listener.
 * Selecting a page shows its content and asks MaterialIdCache to make sure the category's ids are
 * loaded. The cache then calls onIdsLoaded or onAltIdsLoaded, and these forward the results to
 * every cached pager. Item clicks open material detail for the current page's list once the user
 * is logged in.
 */
package com.elrebex.diary.activity;

import android.content.BroadcastReceiver;
import android.content.res.ColorStateList;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.common.HttpBaseActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.callback.PageListView;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.MultiCategoryPaintPager;
import com.elrebex.diary.ui.material.MultiTypeMaterialPager;
import com.elrebex.diary.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.diary.ui.material.PrintPager;
import com.elrebex.diary.ui.material.typeface.TypefaceCategoryPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.IModel;

import java.util.List;
import java.util.WeakHashMap;

public class MaterialActivity extends HttpBaseActivity implements ModelListAdapter.OnItemEventListener, MaterialIdCache.MaterialIdListener {
    @BindView(R.id.vp_material)
    public ViewPager mVpMaterial;

    @BindView(R.id.tabLayout)
    MyTabLayout mTabMaterialCategory;

    /**
     * Set by initCategories before the adapter is attached, because getCount, titles and pager
     * lookups all index into it.
     */
    protected String[] categoryKeys;

    /**
     * Pagers keyed by the category strings of categoryKeys, so lookups by categoryKeys[position]
     * find the cached pager.
     */
    protected WeakHashMap<String, PageListView> pagers = new WeakHashMap<>();

    /**
     * Becomes true after the first scroll callback, which is used to select the page shown at
     * start-up.
     */
    private boolean initialPageHandled = false;

    private BroadcastReceiver localReceiver;

    private String getCategoryTitle(String category) {
        int titleResId = 0;
        // Both sticky and stickyGroup map to the sticker title. Any other key yields an empty
        // title.
        switch (category) {
            case "wallpaper":
                titleResId = R.string.category_wallpaper;
                break;

            case "paint":
                titleResId = R.string.category_paint;
                break;

            case "sticky":
            case "stickyGroup":
                titleResId = R.string.category_sticker;
                break;

            case "typeface":
                titleResId = R.string.category_typeface;
                break;

            case "template":
                titleResId = R.string.category_template;
                break;

            case "recommend":
                titleResId = R.string.category_recommend;
                break;

            default:
                break;
        }

        return 0 == titleResId ? "" : getResources().getString(titleResId);
    }

    private void setupTabLayout() {
        mTabMaterialCategory.setupWithViewPager(mVpMaterial);
        mTabMaterialCategory.setIndicatorSpacing(0);
        mTabMaterialCategory.setDrawIndicator(false);

        List<MyTabLayout.Tab> tabList = mTabMaterialCategory.getTabList();
        // Without tabs there is nothing to size.
        if (null == tabList || tabList.isEmpty()) {
            return;
        }

        int screenWidth = DensityUtil.getScreenWidth();
        // tab平分
        int itemWidth = screenWidth / 5;
        int contentWidth = DensityUtil.dp2px(60);
        int contentHeight = DensityUtil.dp2px(25);


        for (MyTabLayout.Tab tab : mTabMaterialCategory.getTabList()) {
            FrameLayout tabItem = tab.getContainer();
            ViewGroup.LayoutParams layoutParams = tabItem.getLayoutParams();
            if (null == layoutParams) {
                // Each tab container gets one fifth of the width and the full strip height.
                layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            tabItem.setLayoutParams(layoutParams);

            View tabView = tab.getCustomView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabView.getLayoutParams();
            // A custom view without layout params gets the full tab width. A view that already has
            // params becomes a 60 x 25 dp pill; either way it is centred.
            if (null == params) {
                params = new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                params.width = contentWidth;
                params.height = contentHeight;
            }
            params.gravity = Gravity.CENTER;
            tabView.setLayoutParams(params);

            // The cast assumes each tab's custom view is a TextView.
            tabView.setBackground(getResources().getDrawable(R.drawable.tab_material));
            ColorStateList colorStateList = getResources().getColorStateList(R.color.black);
            ((TextView) tabView).setTextColor(colorStateList);
        }
    }

    private void selectCategory(int position) {
        PageListView pager = null;
        pager = pagers.get(categoryKeys[position]);
        // A print page is skipped entirely: it is not shown and no ids are requested for it.
        if (pager instanceof PrintPager) {
            return;
        }

        if (pager != null) {
            pager.showContent();
        }

        // 确保对应分类的id已加载
        String categoryName = categoryKeys[position];
        // Asks the cache for this category's ids. The result arrives later through onIdsLoaded or
        // onAltIdsLoaded.
        MaterialIdCache.getInstance().ensureIds(categoryName);
    }

    @Override
    public void onIdsLoaded(String category, List<Long> ids, int version) {
        // Every cached pager receives the ids along with the category.
        // MultipleCategoryMaterialPager is checked first, so a pager gets at most one of the two
        // calls.
        for (PageListView pager : pagers.values()) {
            if (pager instanceof MultipleCategoryMaterialPager) {
                MultipleCategoryMaterialPager mMultiCategoryPager = (MultipleCategoryMaterialPager) pager;
                mMultiCategoryPager.refreshItems(category, ids);
            }else if (pager instanceof BaseMaterialPager) {
                ((BaseMaterialPager) pager).onDataSynced(category, ids);
            }
        }
    }

    @Override
    public void initViews() {
        // Categories must be set before the adapter is attached because getCount reads
        // categoryKeys.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initCategories();
        // 注册监听
        MaterialIdCache.getInstance().addListener(this);
        mVpMaterial.setAdapter(new MaterialPagerAdapter());

        mVpMaterial.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private void notifySelected(int position) {
                MaterialActivity.this.selectCategory(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    notifySelected(mVpMaterial.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageSelected does not fire for the page shown first. The first scroll callback
                // selects that page instead, and only once.
                if (!initialPageHandled) {
                    notifySelected(position);
                    initialPageHandled = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // On selection, before scrolling settles, the pager is told to show its
                // loading-more state early.
                PageListView pager = pagers.get(categoryKeys[position]);
                if (null != pager) {
                    // 提前显示更多
                    pager.showLoadingMore();
                }
            }
        });

        // Runs after the adapter is attached so the tab layout is built against the populated
        // pager.
        setupTabLayout();
    }

    @Override
    public void onLogin() {
        super.onLogin();

        // Re-selects the current page after login so its ids are requested again.
        int selectedPosition = mVpMaterial.getCurrentItem();
        selectCategory(selectedPosition);
    }

    @Override
    public void onAltIdsLoaded(String category, List<Long> added, int altDelta) {
        // Same fan-out as onIdsLoaded, for batch changes: the added ids and the alt delta go to
        // every cached pager.
        for (PageListView pager : pagers.values()) {
            if (pager instanceof MultipleCategoryMaterialPager) {
                MultipleCategoryMaterialPager mMultiCategoryPager = (MultipleCategoryMaterialPager) pager;
                mMultiCategoryPager.onBatchAction(category, added, altDelta);
            }else if (pager instanceof BaseMaterialPager) {
                ((BaseMaterialPager) pager).onBatchAction(category, added, altDelta);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            localReceiver = null;
        }

        // 清除id监听
        MaterialIdCache.getInstance().removeListener(this);

        for (PageListView pager : pagers.values()) {
            // Values may be null, so each one is checked before it is destroyed.
            if (pager != null) pager.onDestroy();
        }
    }

    @Override
    public void onItemEventNotify(String action, View view, IModel item, int position) {
        // Only click actions are handled. A user who is not logged in is sent to the user screen
        // instead of detail.
        if (TextUtils.equals(action, "click")) {
            if (!UserManager.getInstance().isLoggedIn()) {
                IntentNavigator.startUserActivity(this, false);
                return;
            }

            // 从当前页获取数据列表
            int selectedPosition = mVpMaterial.getCurrentItem();
            // The list comes from the page currently shown, not from the view that sent the event;
            // position indexes into that list.
            PageListView pagerView = pagers.get(categoryKeys[selectedPosition]);
            List<IModel> itemList = null;
            if (pagerView instanceof BaseMaterialPager) {
                BaseMaterialPager materialPager = (BaseMaterialPager) pagerView;
                itemList = materialPager.getModels();
            }else if (pagerView instanceof MultipleCategoryMaterialPager) {
                MultipleCategoryMaterialPager materialPager = (MultipleCategoryMaterialPager) pagerView;
                itemList = materialPager.getCurrentItems();
            }

            // An unknown pager type or an empty list opens nothing.
            if (itemList == null || itemList.isEmpty()) {
                return;
            }

            IntentNavigator.startMaterialDetail(this, itemList, position, false);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_material;
    }

    /**
     * Default category order. An overriding class can replace it, but createPager must then accept
     * each key.
     */
    protected void initCategories() {
        categoryKeys = new String[] {
                "template",
                "wallpaper",
                "stickyGroup",
                "typeface",
                "paint"
        };
    }

    /**
     * Hook for creating a category's pager. instantiateItem calls setItemEventListener on the
     * result, so an override must return a non-null pager for every key.
     */
    protected PageListView createPager(String category) {
        return null;
    }

    private class MaterialPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return categoryKeys.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the pager's view itself, so the key object and the page view
            // are the same.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageListView pager = pagers.get(categoryKeys[position]);
            if (pager == null) {
                // The pager is created once per category and cached. Later instantiations reuse it
                // and re-add its view.
                pager = MaterialActivity.this.createPager(categoryKeys[position]);
                pager.setItemEventListener(MaterialActivity.this);
                MaterialActivity.this.pagers.put(categoryKeys[position], pager);

                if (pager instanceof MultipleCategoryMaterialPager) {
                    MultipleCategoryMaterialPager mMultiCategoryPager = (MultipleCategoryMaterialPager) pager;
                    mMultiCategoryPager.setIndicatorTextSize(12);
                    mMultiCategoryPager.setIndicatorColor(getResources().getColorStateList(R.color.selector_dim_pink));
                    mMultiCategoryPager.hideDivider();

                    // The indicator spacing defaults to 26 dp with padding. A typeface pager uses
                    // 32 dp, and multi-type or paint pagers use 65 dp without padding.
                    int spacing = DensityUtil.dp2px(26);
                    boolean isNeedPadding = true;
                    if (pager instanceof TypefaceCategoryPager) {
                        spacing = DensityUtil.dp2px(32);
                    }else if(pager instanceof MultiTypeMaterialPager || pager instanceof MultiCategoryPaintPager){
                        spacing = DensityUtil.dp2px(65);
                        isNeedPadding = false;
                    }
                    mMultiCategoryPager.setIndicatorSpacing(spacing);
                    mMultiCategoryPager.setNeedPadding(isNeedPadding);
                }
            }

            View pagerView = pager.getView();
            container.addView(pagerView);
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the pager stays cached in pagers for reuse.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getCategoryTitle(categoryKeys[position]);
        }
    }
}
