/*
 * ButterKnife binding for BaseMessagePager: the constructor looks up its four views in the
 * inflated root and assigns them to the package-private fields, and unbind clears those fields and
 * drops the target.
 */
package com.elrebex.diary.ui.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseMessagePager_ViewBinding implements Unbinder {
    private BaseMessagePager target;

    public BaseMessagePager_ViewBinding(BaseMessagePager target, View source) {
        this.target = target;

        // The required lookups throw when a view id is missing or of the wrong type, naming the
        // field in the message.
        target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", MaterialRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyTipContainer = Utils.findRequiredView(source, R.id.container_empty_tip, "field 'mEmptyTipContainer'");
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseMessagePager target = this.target;
        // A second unbind throws, since the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMessage = null;
        target.mRefreshLayout = null;
        target.mEmptyTipContainer = null;
        target.mTvTip = null;
    }
}
