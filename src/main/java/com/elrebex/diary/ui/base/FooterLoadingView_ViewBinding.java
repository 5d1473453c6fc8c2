/*
 * Finds the footer's ImageView and TextView by id in the source view and assigns them to the
 * target's fields, failing if either is missing or has the wrong type. unbind clears both fields.
 */
package com.elrebex.diary.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FooterLoadingView_ViewBinding implements Unbinder {
    private FooterLoadingView target;

  public FooterLoadingView_ViewBinding(FooterLoadingView target, View source) {
        this.target = target;
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvLoadDone = Utils.findRequiredViewAsType(source, R.id.tv_load_done, "field 'mTvLoadDone'", TextView.class);
  }

    @Override
    public void unbind() {
        FooterLoadingView target = this.target;
        // Clearing target makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoading = null;
        target.mTvLoadDone = null;
    }
}
