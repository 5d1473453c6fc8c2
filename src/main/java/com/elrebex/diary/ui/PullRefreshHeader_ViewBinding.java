/*
 * Assigns a PullRefreshHeader's loading ImageView from the given root view and clears it again on
 * unbind.
 */
package com.elrebex.diary.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.elrebex.diary.R;

public class PullRefreshHeader_ViewBinding implements Unbinder {
    private PullRefreshHeader target;

    public PullRefreshHeader_ViewBinding(PullRefreshHeader target, View source) {
        this.target = target;

        target.mIvLoading = b.a(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    public void unbind() {
        PullRefreshHeader target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvLoading = null;
    }
}
