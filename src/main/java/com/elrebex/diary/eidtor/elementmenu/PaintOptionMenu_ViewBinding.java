/*
 * Connects a PaintOptionMenu to its inflated layout. It fills the menu's bound view fields and
 * routes clicks on seven views to the menu's handler methods through debouncing listeners. Each
 * clickable view is also kept in a private field so that unbind can detach its listener later. The
 * hide button and the paint text are bound only for clicks and set no field on the menu. unbind
 * clears every listener and reference, and a second call throws.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaintOptionMenu_ViewBinding implements Unbinder {
  private View curveView;

  private View editView;

  private View paintView;

  private View paintSizeView;

  private View colorView;

  private View hideView;

  private View paintTextView;

  public PaintOptionMenu_ViewBinding(final PaintOptionMenu target, View source) {
    View view;
    // The dividers are bound as fields only and get no listener.
    target.mDivider0 = Utils.findRequiredView(source, R.id.divider_0, "field 'mDivider0'");
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
    // One lookup serves both the field and the click handler. castView checks that the view is an
    // ImageView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_curve, "field 'mIvCurve' and method 'showCurveWindow'");
    target.mIvCurve = Utils.castView(view, R.id.iv_editor_paint_curve, "field 'mIvCurve'", ImageView.class);
    curveView = view;
    // The debouncing listener collapses rapid repeated taps into one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCurveWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_edit, "field 'mIvEdit' and method 'switchToEditMode'");
    target.mIvEdit = Utils.castView(view, R.id.iv_editor_paint_edit, "field 'mIvEdit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchToEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_paint, "field 'mIvPaint' and method 'switchToPaintMode'");
    target.mIvPaint = Utils.castView(view, R.id.iv_editor_paint_paint, "field 'mIvPaint'", ImageView.class);
    paintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchToPaintMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_paint_size, "field 'mIvPaintSize' and method 'clickPaintSize'");
    target.mIvPaintSize = Utils.castView(view, R.id.iv_editor_paint_paint_size, "field 'mIvPaintSize'", ImageView.class);
    paintSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPaintSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_color, "field 'mIvColor' and method 'clickColor'");
    target.mIvColor = Utils.castView(view, R.id.iv_editor_paint_color, "field 'mIvColor'", ImageView.class);
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickColor();
      }
    });
    // The container has no click handler, so it is looked up directly as a RelativeLayout.
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.rl_menu_container, "field 'mMenuContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_editor_paint_hide, "method 'hideClicked'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_editor_paint_paint, "method 'paintClicked'");
    paintTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paintClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The constructor sets every field and this method clears them together, so checking curveView
    // alone shows whether bindings are still live.
    View[] views = {curveView, editView, paintView, paintSizeView, colorView, hideView, paintTextView};
    if (curveView == null) throw new IllegalStateException("Bindings already cleared.");
    for (View v : views) {
      v.setOnClickListener(null);
    }
    // Nulling the fields marks the binding as cleared, so the next unbind hits the exception
    // above.
    curveView = null;
    editView = null;
    paintView = null;
    paintSizeView = null;
    colorView = null;
    hideView = null;
    paintTextView = null;
  }
}
