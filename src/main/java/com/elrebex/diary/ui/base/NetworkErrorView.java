/*
 * Inflates the network error layout into itself from either constructor, so the refresh control
 * exists as soon as the view is built, and lets callers attach a click handler to that control.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.diary.R;

public class NetworkErrorView extends FrameLayout {
    public NetworkErrorView(Context context) {
        super(context);
        initView();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.layout_network_error, this);
    }

    /**
     * Looks the refresh view up on each call; a layout without that id would make this throw.
     */
    public void setRefreshButtonClickListener(View.OnClickListener clickListener) {
        findViewById(R.id.tv_refresh).setOnClickListener(clickListener);
    }
}
