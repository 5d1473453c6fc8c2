/*
 * ButterKnife binding for PullRefreshHeader: the constructor fills mIvLoading by a required typed
 * lookup in the source view, and unbind nulls it and the target, throwing IllegalStateException if
 * called a second time.
 */
package com.elrebex.diary.ui.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PullRefreshHeader_ViewBinding implements Unbinder {
    private PullRefreshHeader target;

  public PullRefreshHeader_ViewBinding(PullRefreshHeader target, View source) {
        this.target = target;
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
  }

    @Override
    public void unbind() {
        PullRefreshHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoading = null;
    }
}
