/*
 * Diary pager for the home follow tab, built on BaseDiaryPager. FollowDiaryPager_ViewBinding fills
 * its refresh layout and new-diary tip fields and sends taps on the tip to clickNewDiaryTip.
 */
package com.elrebex.diary.ui.home;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BaseDiaryPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 首页关注下的日记page
 */
public class FollowDiaryPager extends BaseDiaryPager
{
    /**
     * Package-private so FollowDiaryPager_ViewBinding, in the same package, can assign it
     * directly.
     */
    @BindView(R.id.smartrefresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_new_diary_tip)
    TextView mTvNewDiaryTip;

    protected void clickErrorTextView()
    {
    }

    /**
     * Not private, because the binding's click listener calls it from another class in this
     * package.
     */
    @OnClick(R.id.tv_new_diary_tip)
    void clickNewDiaryTip()
    {
    }
}
