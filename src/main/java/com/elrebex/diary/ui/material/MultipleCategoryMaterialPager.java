/*
 * Shows one tab per category loaded by MaterialPresenter, and each tab holds a BaseMaterialPager
 * supplied by createPage. Pagers are cached in pageCache by category type id and reused whenever
 * the ViewPager rebuilds its pages. The presenter reports back through onSuccess and onError.
 * These rebuild the pages, clear the cache on a refresh and stop the loading animation;
 * page-change callbacks then tell the visible pager to show loading or content. Batch and sync
 * events, refreshes and destruction are forwarded to each cached pager.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.adapter.ModelListAdapter.OnItemEventListener;
import com.elrebex.diary.callback.ContentListView;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.m_common.ui.cache.collection.SparseCache;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class MultipleCategoryMaterialPager implements ModelListAdapter.OnItemEventListener, MaterialPresenter.MaterialView, ContentListView {
    protected Context context;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;

    @BindView(R.id.mMyTabLayout)
    public MyTabLayout mMyTabLayout;

    @BindView(R.id.tabLayoutContainer)
    protected View mTabLayoutContainer;

    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.divider)
    View mDivider;

    //Pager缓存
    protected SparseCache<BaseMaterialPager> pageCache;
    protected View rootView;

    protected MaterialPresenter presenter;
    protected PagerAdapter pagerAdapter;
    private OnItemEventListener itemEventListener;
    private MaterialEventCallback pagerCallback;
    /**
     * While true, the next onPageScrolled call, including the first one after a data change, shows
     * content on the current page once and then clears this flag.
     */
    private boolean needsScrollRefresh = true;
    /**
     * Stays true until the first result or error arrives, so the first-load event is logged just
     * once.
     */
    private boolean firstLoad = true;

    /**
     * Holds the noMore flag of the last success; while it is true, showLoadingMore and showContent
     * do nothing.
     */
    protected boolean loadingMore = false;

    public MultipleCategoryMaterialPager(Context context) {
        this.context = context;
        // The cache, adapter and presenter are created before initViews, because setting the
        // adapter there can read the presenter's models through getCount.
        pageCache = new SparseCache<>();
        pagerAdapter = createPagerAdapter();
        presenter = createPresenter();
        initViews();
        hideDivider();
    }

    protected int getLayoutResId() {
        return R.layout.pager_category;
    }

    @Override
    public void setMaterialListener(MaterialEventCallback callback) {
        pagerCallback = callback;
    }

    @Override
    public void setItemEventListener(OnItemEventListener listener) {
        itemEventListener = listener;
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        ButterKnife.bind(this, rootView);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mMyTabLayout.setupWithViewPager(mViewPager);
        // Selecting a page makes its pager show loading; when scrolling settles, the current pager
        // is told to show its content.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (needsScrollRefresh) {
                    needsScrollRefresh = false;
                    onPageIdle(mViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int position) {
                onPageChosen(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    onPageIdle(getCurrentPosition());
                }
            }
        });
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.lode_more_anim);
        mIvLoading.setImageDrawable(animationDrawable);
    }

    @Override
    public void onError(int msgCode) {
        firstLoad = false;
        stopLoadingAnimation();
    }

    @Override
    public void onSuccess(int code, boolean noMore) {
        // The cache is cleared only when the presenter reports it is refreshing, as reload sets.
        // The flag is reset afterwards, so later successes keep the cached pagers.
        resetData(presenter.isRefreshing());
        presenter.setRefreshing(false);

        if (pagerCallback != null) {
            if (firstLoad) {
                pagerCallback.logMaterialEvent("FIRST_LOAD_MATERIAL_FINISH");
            }

            pagerCallback.logMaterialEvent("LOAD_MATERIAL_SUCCEED");
        }

        firstLoad = false;
        loadingMore = noMore;
        stopLoadingAnimation();
    }

    @Override
    public View getView() {
        return rootView;
    }

    public List<IModel> getCurrentItems() {
        // Maps the current tab to its category's type id and returns that pager's models, or null
        // when that pager has not been created yet.
        CategoryModel model = (CategoryModel) presenter.getModels().get(mViewPager.getCurrentItem());
        BaseMaterialPager pager = pageCache.get(model.getTypeId());
        if (pager != null) {
            return pager.getModels();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        return presenter.getModels().size() == 0;
    }

    @Override
    public void onBatchAction(String action, List<Long> ids, int status) {
        // Walks each cached pager by index and skips null entries; refreshItems, refreshAllPages
        // and onDestroy use the same pattern.
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            BaseMaterialPager pager = pageCache.valueAt(i);
            if (pager != null) {
                pager.onBatchAction(action, ids, status);
            }
        }
    }

    public void refreshItems(String action, List<Long> ids) {
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            BaseMaterialPager pager = pageCache.valueAt(i);
            if (pager != null)
                pager.onDataSynced(action, ids);
        }
    }

    @Override
    public void showLoadingMore() {
        // Starts the animation only while no categories are loaded and the last success did not
        // report noMore.
        if (!loadingMore && presenter.getModels().size() == 0) {
            startLoadingAnimation();
        }
    }

    @Override
    public void showContent() {
        // With no categories loaded, this goes through hideContent, which unsubscribes the
        // presenter and starts the loading animation.
        if (!loadingMore && presenter.getModels().size() == 0) {
            hideContent();
        }
    }

    @Override
    public void hideContent() {
        presenter.unsubscribe();
        startLoadingAnimation();
    }

    public void reload() {
        // Marks the next success as a refresh, so onSuccess clears the pager cache, and clears
        // loadingMore so the empty-list checks apply again.
        presenter.setRefreshing(true);
        loadingMore = false;
        hideContent();
    }

    public void refreshAllPages() {
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            BaseMaterialPager pager = pageCache.valueAt(i);
            if (pager != null) {
                pager.refreshData();
            }
        }
    }

    public void refreshPage(int position) {
        // position must be a category type id to find anything, since instantiateItem keys the
        // cache by type id.
        BaseMaterialPager page = pageCache.get(position);
        if (page != null) {
            page.refreshData();
        }
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    public IModel getCurrentModel() {
        int currentPosition = mViewPager.getCurrentItem();
        // Checked against the category count, so this returns null when the current index is past
        // the end, for example index 0 with no categories.
        if (currentPosition < presenter.getModels().size()) {
            return presenter.getModels().get(currentPosition);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            BaseMaterialPager pager = pageCache.valueAt(i);
            if (pager != null) {
                pager.onDestroy();
            }
        }
    }

    @Override
    public void onItemEventNotify(String action, View view, IModel model, int dataPosition) {
        // Item events from each child pager arrive here, because instantiateItem registers this
        // object as every new pager's listener; they go on to the outer listener if one is set.
        if (itemEventListener != null) {
            itemEventListener.onItemEventNotify(action, view, model, dataPosition);
        }
    }

    public List<IModel> getCategoryModels() {
        return presenter.getModels();
    }

    public void setNeedPadding(boolean need) {
        mMyTabLayout.setNeedFirstAndLastPadding(need);
    }

    public void setCurrentPage(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void setIndicatorSpacing(int indicatorSpacingDP) {
        mMyTabLayout.setIndicatorSpacing(indicatorSpacingDP);
    }

    public void setIndicatorColor(ColorStateList indicatorTextColor) {
        mMyTabLayout.setIndicatorTextColor(indicatorTextColor);
    }

    public void setIndicatorTextSize(int indicationTextSizeSP) {
        mMyTabLayout.setIndicatorTextSizeSP(indicationTextSizeSP);
    }

    public void setTabBackground(int color) {
        if (mTabLayoutContainer != null) {
            mTabLayoutContainer.setBackgroundColor(color);
        }
    }

    protected void onPageIdle(int position) {
        // Positions at or beyond the category count are ignored, for example index 0 while no
        // categories are loaded.
        if (getCategoryModels().size() > position) {
            CategoryModel model = (CategoryModel) getCategoryModels().get(position);
            BaseMaterialPager pager = pageCache.get(model.getTypeId());
            if (pager != null) {
                pager.showContent();
            }
        }
    }

    protected void onPageChosen(int position) {
        if (getCategoryModels().size() > position) {
            CategoryModel model = (CategoryModel) getCategoryModels().get(position);
            BaseMaterialPager pager = pageCache.get(model.getTypeId());
            if (pager != null) {
                pager.showLoadingMore();
            }
        }
    }

    protected void startLoadingAnimation() {
        Drawable loadingDrawable = mIvLoading.getDrawable();
        if (loadingDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingDrawable).start();
        }
    }

    protected void stopLoadingAnimation() {
        // Hides the loading view and stops its animation; if the view is already GONE, nothing
        // happens.
        if (mIvLoading.getVisibility() != View.GONE) {
            mIvLoading.setVisibility(View.GONE);
            Drawable loadingDrawable = mIvLoading.getDrawable();
            if (loadingDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) loadingDrawable).stop();
            }
        }
    }

    public void resetData(boolean shouldReset) {
        if (shouldReset) {
            // Emptying the cache before notifyDataSetChanged makes instantiateItem create fresh
            // pagers instead of reusing the old ones.
            pageCache.clear();
        }
        // Lets the first scroll callback after the rebuild show content on the current page.
        needsScrollRefresh = true;
        pagerAdapter.notifyDataSetChanged();
    }

    public PagerAdapter createPagerAdapter() {
        return new CategoryPagerAdapter();
    }

    public MaterialPresenter createPresenter() {
        return new MaterialPresenter(this);
    }

    /**
     * Returns null here, so subclasses must override it: instantiateItem calls methods on the
     * result right away.
     */
    protected BaseMaterialPager createPage() {
        return null;
    }

    public void hideDivider() {
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }

    private class CategoryPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all live
            // pages; the pager cache lets that rebuild reuse the existing views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key object, so the test is
            // whether the view and the key are the same object.
            return obj.equals(view);
        }

        @Override
        public int getCount() {
            return presenter.getModels().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager is found by the category's type id, and on first use one is created,
            // wired, told to show content and cached.
            CategoryModel model = (CategoryModel) presenter.getModels().get(position);
            BaseMaterialPager pager = pageCache.get(model.getTypeId());
            if (pager == null) {
                pager = createPage();
                pager.setItemEventListener(MultipleCategoryMaterialPager.this);
                pager.setCategory(model);
                pager.showContent();
                pageCache.put(model.getTypeId(), pager);
            }

            View view = pager.getView();
            // A cached view may still sit in a container from before the rebuild; it is detached
            // first, since a view can have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((CategoryModel) presenter.getModels().get(position)).getTypeName();
        }
    }
}
