/*
 * Shows search results for a keyword in two pages, diaries and users, under a tab strip, with the
 * keyword shown in a field that hands control back to the search activity when tapped. The keyword
 * arrives in the KEYWORD argument during initView or later through setKeyword. refreshSearch
 * pushes it to whichever pages already exist, and pages created later get it in instantiateItem.
 * The fragment is registered with DiaryNavigator in initListener and removed in onDestroy, and it
 * opens diary detail for click events on models of type 12.
 */
package com.elrebex.diary.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.SearchActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.diary.ui.home.SearchDiaryPager;
import com.elrebex.diary.ui.home.SearchUserPager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ModelListAdapter.OnItemEventListener, DiaryNavigator.DiaryChangeListener {
    /**
     * List whose like state DiaryNavigator updates when a diary changes.
     */
    private List<IModel> modelList = new ArrayList<>();
    @BindView(R.id.vp_search_result)
    ViewPager mVpSearchResult;
    @BindView(R.id.tab_layout)
    MyTabLayout mTabLayout;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    private SearchDiaryPager diaryPager;
    private SearchUserPager userPager;
    /**
     * Set in initView by casting the host activity, so this fragment must be hosted by
     * SearchActivity.
     */
    private SearchActivity searchActivity;
    private SearchPagerAdapter pagerAdapter;
    private String keyword;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyword = arguments.getString("KEYWORD");
            if (!TextUtils.isEmpty(keyword)) {
                mTvSearch.setText(keyword);
                // On first creation the pagers are still null here, so refreshSearch sets nothing;
                // the keyword field is what reaches the pages when the adapter instantiates them.
                refreshSearch();
            }
        }
        pagerAdapter = new SearchPagerAdapter();
        mVpSearchResult.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mVpSearchResult);
        // The indicator spacing is a third of the screen width, for example 360 px on a 1080 px
        // screen.
        mTabLayout.setIndicatorSpacing(DensityUtil.getScreenWidth() / 3);
        searchActivity = (SearchActivity) getActivity();
    }

    @Override
    public void initListener() {
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the keyword passes this fragment to SearchActivity through
                // onFragmentDetached.
                searchActivity.onFragmentDetached(SearchResultFragment.this);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchActivity.finish();
            }
        });
        // Paired with removeListener in onDestroy.
        DiaryNavigator.getInstance().addListener(this);
    }

    /**
     * 刷新搜索
     */
    public void refreshSearch() {
        // A null or empty keyword is ignored, and the pages keep the keyword they already had.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (diaryPager != null) {
            diaryPager.setKeyword(keyword);
        }

        if (userPager != null) {
            userPager.setKeyword(keyword);
        }
    }

    /**
     * Writes to mTvSearch, so the view has to be bound first; an empty keyword is ignored without
     * touching the field or the text.
     */
    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        mTvSearch.setText(keyword);
        refreshSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DiaryNavigator.getInstance().removeListener(this);
    }

    @Override
    public void onItemEventNotify(String s, View view, IModel iModel, int i) {
        // Only click events on models of type 12 are handled, and those models are cast to
        // DiaryModel.
        if ("click".equals(s) && iModel.getModelType() == 12) {
            DiaryNavigator.getInstance().openDiaryDetail(getContext(), (DiaryModel) iModel);
        }
    }

    @Override
    public void onDiaryChanged(DiaryModel diaryModel) {
        DiaryNavigator.getInstance().updateLikeState(modelList, diaryModel);
    }

    /**
     * Two-page adapter: each page object is created once and reused, and every instantiation sends
     * it the current keyword again.
     */
    private class SearchPagerAdapter extends PagerAdapter {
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
            // Position 0 is the diary page; any other position gets the user title.
            if (position == 0) {
                return getResources().getString(R.string.tip_hand_book);
            } else {
                return getResources().getString(R.string.search_user);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                if (diaryPager == null) {
                    diaryPager = new SearchDiaryPager(getContext());
                }

                diaryPager.setKeyword(keyword);

                View convertView = diaryPager.getRootView();
                container.addView(convertView);
                return convertView;
            } else {
                if (userPager == null) {
                    userPager = new SearchUserPager(getContext());
                }

                userPager.setKeyword(keyword);
                View convertView = userPager.getRootView();
                container.addView(convertView);
                return convertView;
            }
        }
    }
}
