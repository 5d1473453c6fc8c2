/*
 * Hosts the home screen: a three-page ViewPager linked to a custom tab strip, plus a title bar
 * with message and search icons. The adapter asks createPage for each page, and the page objects
 * are kept in fields so they outlive their views. The page change listener bolds the selected tab
 * label and, once scrolling settles, asks the current page to show its content. The unread message
 * count is fetched on the first data load and again each time the fragment is shown after being
 * hidden, and it drives the tip on the message icon. initView has to run before any of this, since
 * it binds the views and sets context2, which tab styling and page creation read.
 */
package com.elrebex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.MessageActivity;
import com.elrebex.diary.activity.SearchActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.diary.ui.home.HomeFollowDiaryPager;
import com.elrebex.diary.ui.home.HomeRecommendPager;
import com.elrebex.diary.ui.home.TopicListPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UnreadPushCountModel;

import java.util.List;

public class NewHomeFragment extends BaseFragment implements MyTabLayout.OnTabClickListener {
    @BindView(R.id.vp_home)
    ViewPager mHomeViewPager;
    @BindView(R.id.tab_layout)
    MyTabLayout mTabLayout;
    @BindView(R.id.iv_message)
    BadgeImageView mIvMessage;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.mask)
    View mMask;
    // 主页切换pager
    private HomeRecommendPager recommendPager;
    /**
     * Page objects are created on first request by createPage and reused afterwards; each stays
     * null until its page is first instantiated, which is why every caller checks for null.
     */
    private HomeFollowDiaryPager followPager;
    private TopicListPager topicPager;
    /**
     * Last unread-count response; it stays null while the user is logged out or before the request
     * returns, and it is handed as-is to MessageActivity.
     */
    private UnreadPushCountModel unreadPushModel;

    /**
     * Captured in initView and used to build pages and read the tab colour list.
     */
    private Context context2;

    /**
     * Makes the first onPageScrolled call refresh the page, so the page shown first gets its
     * content without waiting for a swipe to settle; after that, refreshing relies on
     * onPageScrollStateChanged.
     */
    private boolean firstScroll = true;

    @Override
    public void initData() {
        // 获取未读消息列表
        fetchUnreadPushCount();
    }

    /**
     * Runs only for a logged-in user. On success the tip shows when either count is above zero, so
     * discussNum 0 and pushNum 3 shows it. Errors are swallowed and leave the tip as it was.
     */
    private void fetchUnreadPushCount() {
        if (UserManager.getInstance().isLoggedIn()) {
            addSubscription(ApiClient.getInstance().getUnreadPushCount()
                .subscribe(new ApiErrorSubscriber<BaseResponse<UnreadPushCountModel>>() {
                    @Override
                    public void onNext(BaseResponse<UnreadPushCountModel> baseResponse) {
                        unreadPushModel = baseResponse.getData();
                        mIvMessage.setUnreadTip(unreadPushModel.discussNum > 0 || unreadPushModel.pushNum > 0);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void initView() {
        // Must be set first: setupTabs reads it a few lines down, and createPage passes it to
        // every page it builds.
        context2 = getContext();
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this, rootView);
        // 设置homePager的适配器
        mHomeViewPager.setAdapter(new HomePagerAdapter());
        // setupTabs styles the tabs it gets from getTabList, so it runs after the tab layout is
        // linked to the pager.
        mTabLayout.setupWithViewPager(mHomeViewPager);
        setupTabs();
        mIvMessage.setDrawBadgeNumber(false);
        mHomeViewPager.addOnPageChangeListener(pageChangeListener);
        adjustTitleBarPadding();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (firstScroll) {
                firstScroll = false;
                refreshPage(position);
            }
        }


        // Bolds the label of the tab at the selected position and resets every other label to the
        // default face; tabs whose custom view is not a TextView are skipped.
        @Override
        public void onPageSelected(int position) {
            // 改变字体样式
            List<MyTabLayout.Tab> tabList = mTabLayout.getTabList();
            for (int i = 0; i < tabList.size(); i++) {
                MyTabLayout.Tab currentTab = tabList.get(i);
                if (currentTab == null) {
                    continue;
                }

                View customView = currentTab.getCustomView();
                if (!(customView instanceof TextView)) {
                    continue;
                }

                if (i == position) {
                    ((TextView) customView).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView) customView).setTypeface(Typeface.DEFAULT);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Refreshes only when scrolling has fully settled, so a page is refreshed once per
            // finished swipe rather than on every scroll frame.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                refreshPage(mHomeViewPager.getCurrentItem());
            }
        }
    };

    /**
     * 刷新指定索引页面
     */
    private void refreshPage(int pageIndex) {
        // 更新列表
        if (pageIndex == 0) {
            // Index 0 is the recommend page, 1 the topic list and 2 the follow page, the same
            // order createPage uses; a page not created yet is skipped.
            if (recommendPager != null) {
                recommendPager.showContent();
            }
        }

        if (pageIndex == 1) {
            if (topicPager != null) {
                topicPager.showContent();
            }
        }

        if (pageIndex == 2) {
            if (followPager != null) {
                followPager.showContent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新页面
        if (mHomeViewPager != null && mHomeViewPager.getCurrentItem() == 2) {
            // On resume only the follow page is refreshed, and only when it is the current page.
            if (followPager != null) {
                followPager.showContent();
            }
        }
    }

    private void setupTabs() {
        // 35 dp is converted to pixels for the indicator spacing.
        mTabLayout.setIndicatorSpacing(DensityUtil.dp2px(35));
        // 给TextView设置颜色
        List<MyTabLayout.Tab> tabList = mTabLayout.getTabList();
        // Applies the colour state list to each TextView label and bolds only the first one,
        // matching the pager's starting position 0.
        for (int i = 0; i < tabList.size(); i++) {
            MyTabLayout.Tab currentTab = tabList.get(i);
            if (currentTab == null) {
                continue;
            }

            View customView = currentTab.getCustomView();
            if (!(customView instanceof TextView)) {
                continue;
            }

            TextView textView = (TextView) customView;
            ColorStateList colorStateList = context2.getResources().getColorStateList(R.color.home_tabbar_text_color);
            textView.setTextColor(colorStateList);
            if (i == 0) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        mTabLayout.setIndicatorTextSizeSP(18);
    }

    /**
     * 适配6.0以上系统
     */
    private void adjustTitleBarPadding() {
        // The status bar height is added as top padding only on API 23 and above. setPadding also
        // sets the left, right and bottom padding to 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mTitleBar.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    public void onTabClick(MyTabLayout.Tab tab) {
        // Tab position maps straight to the page index.
        int index = tab.getPosition();
        mHomeViewPager.setCurrentItem(index);
    }

    @OnClick(R.id.iv_message)
    void clickMessage() {
        // A logged-in user opens MessageActivity with the last unread model, which may still be
        // null, and the tip is cleared at once; a logged-out user is sent to the user screen
        // instead.
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            intent.putExtra("EXTRA_UNREAD_MESSAGE_COUNT_MODEL", unreadPushModel);
            startActivity(intent);
            mIvMessage.setUnreadTip(false);
        } else {
            IntentNavigator.startUserActivity(getActivity(), false);
        }
    }

    /**
     * 点击查找
     */
    @OnClick(R.id.iv_search)
    void clickSearch() {
        openActivity(SearchActivity.class);
    }

    /**
     * Creates a page object only on its first request, so a page re-instantiated after destroyItem
     * reuses the same object and its state. An index outside 0 to 2 gets an empty View, which the
     * adapter's count of 3 never requests.
     */
    private View createPage(int position) {
        View view = null;
        if (position == 0) {
            if (recommendPager == null) {
                recommendPager = new HomeRecommendPager(context2);
            }
            view = recommendPager.getView();
        } else if (position == 1) {
            if (topicPager == null) {
                topicPager = new TopicListPager(context2);
            }
            view = topicPager.getView();
        } else if (position == 2) {
            if (followPager == null) {
                followPager = new HomeFollowDiaryPager(context2);
            }
            view = followPager.getView();
        } else {
            view = new View(getContext());
        }
        return view;
    }

    private class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so a plain equality check
            // matches them.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the page object stays in its field for reuse.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 have their own titles; every other position, including 2, gets the
            // last one.
            if (position == 0) {
                return "手帐";
            } else if (position == 1) {
                return "专题";
            }
            return "关注";
        }
    }

    public void refreshCurrentPage() {
        if (mHomeViewPager.getCurrentItem() == 0) {
            if (recommendPager != null) {
                recommendPager.scrollToTop();
            }
        } else {
            if (followPager != null) {
                followPager.scrollToTop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each page created so far; pages that were never shown are null and skipped.
        if (recommendPager != null) {
            recommendPager.onDestroy();
        }

        if (followPager != null) {
            followPager.onDestroy();
        }

        if (topicPager != null) {
            topicPager.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches the unread count whenever the fragment becomes visible again, so the tip
        // catches up after the user comes back to it.
        if (!hidden) {
            // 获取未读消息列表
            fetchUnreadPushCount();
        }
    }
}
