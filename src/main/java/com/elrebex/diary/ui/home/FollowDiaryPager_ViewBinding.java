/*
 * Binds a FollowDiaryPager to its inflated view. The base binding runs first. This class then
 * looks up the refresh layout and the tip view by id, stores them on the target, and forwards
 * debounced taps on the tip to the pager's clickNewDiaryTip.
 */
package com.elrebex.diary.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BaseDiaryPager_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowDiaryPager_ViewBinding extends BaseDiaryPager_ViewBinding
{
    private View newDiaryTipView;

    public FollowDiaryPager_ViewBinding(final FollowDiaryPager target, View source)
    {
        // Runs before the lookups below, so the inherited fields are set first.
        super(target, source);

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.tv_new_diary_tip, "field 'mTvNewDiaryTip' and method 'clickNewDiaryTip'");
        target.mTvNewDiaryTip = Utils.castView(view, R.id.tv_new_diary_tip, "field 'mTvNewDiaryTip'", TextView.class);
        newDiaryTipView = view;
        // DebouncingOnClickListener ignores clicks until the previous one has been handled, so a
        // quick double tap calls clickNewDiaryTip once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickNewDiaryTip();
            }
        });
    }
}
