/*
 * Wires the hide button of a PaintEditMenu layout to clickHide through a debouncing click
 * listener. unbind detaches that listener.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaintEditMenu_ViewBinding implements Unbinder {
  private View hideView;

  public PaintEditMenu_ViewBinding(final PaintEditMenu target, View source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and uses the description text in the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_hide, "method 'clickHide'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHide();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because hideView was set to null by the first call.
    if (hideView == null) throw new IllegalStateException("Bindings already cleared.");
    hideView.setOnClickListener(null);
    hideView = null;
  }
}
