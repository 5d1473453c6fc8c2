/*
 * Fills this FrameLayout with the network-error layout, inflated when the view is constructed in
 * code or from XML.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrebex.diary.R;

public class NetworkErrorView extends FrameLayout {
    public NetworkErrorView(Context context) {
        super(context);
        init();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_network_error, this);
    }
}
