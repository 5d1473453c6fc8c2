/*
 * ButterKnife binding for PullRefreshFooter: the constructor fills mIvLoading and mTvLoadDone by
 * required typed lookups in the source view, which fail if a view is missing or of another type,
 * and unbind clears them and the target. A second unbind throws IllegalStateException because the
 * target is already null.
 */
package com.elrebex.diary.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PullRefreshFooter_ViewBinding implements Unbinder {
    private PullRefreshFooter target;

  public PullRefreshFooter_ViewBinding(PullRefreshFooter target, View source) {
        this.target = target;
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvLoadDone = Utils.findRequiredViewAsType(source, R.id.tv_load_done, "field 'mTvLoadDone'", TextView.class);
  }

    @Override
    public void unbind() {
        PullRefreshFooter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoading = null;
        target.mTvLoadDone = null;
    }
}
