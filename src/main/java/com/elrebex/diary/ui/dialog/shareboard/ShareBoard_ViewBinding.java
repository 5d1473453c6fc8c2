/*
 * Binds ShareBoard's two RecyclerView fields and its cancel click to views in an inflated layout,
 * and clears them again in unbind. Each lookup throws if the id is missing or has the wrong type,
 * and the message names the field or method.
 */
package com.elrebex.diary.ui.dialog.shareboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class ShareBoard_ViewBinding implements Unbinder {
  private ShareBoard target;

  private View cancelView;

  public ShareBoard_ViewBinding(final ShareBoard target, View view) {
    this.target = target;

    target.mRvShareItem = Utils.findRequiredViewAsType(view, R.id.rv_share_item, "field 'mRvShareItem'", RecyclerView.class);
    target.mRvFunctionItem = Utils.findRequiredViewAsType(view, R.id.rv_function_item, "field 'mRvFunctionItem'", RecyclerView.class);
    cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "method 'clickCancel'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a double
    // tap calls clickCancel once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ShareBoard target = this.target;
    // The first unbind sets target to null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvShareItem = null;
    target.mRvFunctionItem = null;

    // Removing the listener stops the cancel view from holding a reference to the ShareBoard.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
