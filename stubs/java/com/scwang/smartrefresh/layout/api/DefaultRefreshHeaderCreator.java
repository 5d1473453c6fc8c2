/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
 * (not served by any registry): makes the header of each layout that has none of its own, and may
 * set the layout up.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
