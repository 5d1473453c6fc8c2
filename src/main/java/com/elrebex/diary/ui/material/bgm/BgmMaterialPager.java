/*
 * Hosts two background-music tabs: recommended music at position 0 and local music at position 1.
 * It keeps one selected BgmModel in step across both tabs. The inner adapter builds each child
 * pager lazily, the first time its page is requested, so every forwarding method checks the child
 * for null first. The selection is pushed into a child when it is created and again on each
 * setBgmModel call. A "USER_BGM_CHANGED" event reaching logMaterialEvent goes through setBgmModel,
 * which passes the new value to both tabs.
 */
package com.elrebex.diary.ui.material.bgm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.BgmModel;

public class BgmMaterialPager extends MultipleCategoryMaterialPager implements MaterialEventCallback {
    private long diaryTimestamp;
    private BgmModel bgmModel;
    private RecommendBgmPager recommendPager;
    private LocalBgmPager localPager;

    /**
     * The loading animation is stopped at once, and the tab indicator spacing is set to a third of
     * the screen width. diaryTimestamp is only stored here; it is handed to the local tab when the
     * adapter creates that tab.
     */
    public BgmMaterialPager(Context context, long diaryTimestamp) {
        super(context);
        stopLoadingAnimation();
        mMyTabLayout.setIndicatorSpacing(DensityUtil.getScreenWidth() / 3);
        this.diaryTimestamp = diaryTimestamp;
        rootView.setBackgroundColor(Color.parseColor("#fafafa"));
        mTabLayoutContainer.setBackgroundColor(Color.parseColor("#fafafa"));
    }

    /**
     * Left empty: content is shown per tab through onPageIdle rather than by this container.
     */
    @Override
    public void showContent() {

    }

    /**
     * Only a "USER_BGM_CHANGED" event whose first argument is a BgmModel changes state. Any other
     * event, an empty args array or a non-BgmModel argument is ignored, and the length check keeps
     * args[0] from throwing.
     */
    @Override
    public void logMaterialEvent(String event, Object... args) {
        if (TextUtils.equals(event, "USER_BGM_CHANGED") && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof BgmModel) {
                setBgmModel((BgmModel) arg);
            }
        }
    }

    @Override
    public void logWarning(String event, Object... args) {

    }

    @Override
    public void logDebug(String event, Object... args) {

    }

    public BgmModel getBgmModel() {
        return bgmModel;
    }

    /**
     * The result goes only to the local tab; if that tab has not been instantiated yet, the result
     * is dropped.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (localPager == null) {
            return;
        }

        localPager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the tag to whichever tabs already exist. getPageView does not pass a keyword to a
     * tab created afterwards.
     */
    public void setKeyword(String tag) {
        if (recommendPager != null) {
            recommendPager.setKeyword(tag);
        }

        if (localPager != null) {
            localPager.setKeyword(tag);
        }
    }

    /**
     * The selection is stored first so getPageView can hand it to a tab created later, then pushed
     * to each existing tab. Passing null makes each child set its selected position to -1.
     */
    public void setBgmModel(BgmModel bgmModel) {
        this.bgmModel = bgmModel;
        if (recommendPager != null) {
            recommendPager.setSelectedBgm(bgmModel);
        }

        if (localPager != null) {
            localPager.setSelectedBgm(bgmModel);
        }
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return new BgmPagerAdapter();
    }

    /**
     * When paging settles, position 0 shows the recommended tab's content and every other position
     * shows the local tab's.
     */
    @Override
    protected void onPageIdle(int position) {
        if (position == 0) {
            if (recommendPager != null) {
                recommendPager.showContent();
            }
        } else {
            if (localPager != null) {
                localPager.showContent();
            }
        }
    }

    /**
     * Uses the same position split as onPageIdle, but asks the matching tab for its loading-more
     * state.
     */
    @Override
    protected void onPageChosen(int position) {
        if (position == 0) {
            if (recommendPager != null) {
                recommendPager.showLoadingMore();
            }
        } else {
            if (localPager != null) {
                localPager.showLoadingMore();
            }
        }
    }

    /**
     * Fixed two-page adapter whose page objects are the children's own views, so isViewFromObject
     * compares the view itself.
     */
    private class BgmPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0) ? "推荐" : "本地";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Creates each child on first request and reuses it afterwards, so destroyItem only
         * detaches the view while the child keeps its list state. A new child gets this container
         * as item listener (the local one also as material listener) and the current bgmModel.
         */
        private View getPageView(int position) {
            if (position == 0) {
                if (recommendPager == null) {
                    recommendPager = new RecommendBgmPager(context);
                    recommendPager.setItemEventListener(BgmMaterialPager.this);
                    recommendPager.setSelectedBgm(bgmModel);
                }

                return recommendPager.getView();
            } else {
                if (localPager == null) {
                    localPager = new LocalBgmPager(context, diaryTimestamp);
                    localPager.setMaterialListener(BgmMaterialPager.this);
                    localPager.setItemEventListener(BgmMaterialPager.this);
                    localPager.setSelectedBgm(bgmModel);
                }

                return localPager.getView();
            }
        }
    }
}
