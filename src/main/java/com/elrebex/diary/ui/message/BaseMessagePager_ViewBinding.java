package com.elrebex.diary.ui.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.c;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills the pager's bound fields from the inflated root; ids must exist in fragment_message.
 */
public class BaseMessagePager_ViewBinding implements Unbinder {

    public BaseMessagePager_ViewBinding(BaseMessagePager target, View source) {
        target.mRvMessage = c.c(source, R.id.rv_message, "field 'mRvMessage'", MaterialRecyclerView.class);
        target.mRefreshLayout = c.c(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // The empty-tip container is kept as a plain View, so no class is checked for it.
        target.mEmptyTipContainer = c.b(source, R.id.container_empty_tip, "field 'mEmptyTipContainer'");
        target.mTvTip = c.c(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }
}
