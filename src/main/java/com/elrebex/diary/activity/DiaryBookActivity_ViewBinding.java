/*
 * Connects DiaryBookActivity's view fields and click handlers to the views of its inflated layout,
 * and undoes that link again. The constructor looks up each view by id inside the given source
 * view and stores it in the target's field. Where the field needs a FrameLayout, TextView or
 * ImageView, the view is cast first. Each clickable view gets a debouncing listener that calls the
 * matching target method. These views are also kept in private fields here so unbind can detach
 * their listeners, and a second call to unbind throws.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private DiaryBookActivity target;

  /**
   * Each of these view fields holds a view that received a click listener. It is kept only so
   * unbind can remove that listener and is never handed to the activity.
   */
  private View viewTitle;

  private View viewIndicator;

  private View viewPlay;

  private View viewShare;

  private View viewChangeLayout;

  private View viewDelete;

  private View viewWrite;

  private View viewPrint;

  private View viewBack;

  /**
   * Every lookup uses a required-view call. A missing id makes binding fail at once with an
   * exception whose message includes the quoted field or method description, instead of leaving a
   * null field to fail later.
   */
  public DiaryBookActivity_ViewBinding(final DiaryBookActivity target, View source) {
    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'clickTitle'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    viewTitle = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap calls clickTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_indicator, "field 'mIvIndicator' and method 'clickIndicator'");
    target.mIvIndicator = Utils.castView(view, R.id.iv_indicator, "field 'mIvIndicator'", ImageView.class);
    viewIndicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIndicator();
      }
    });
    // These three views are only stored, with no cast and no listener, so nothing about them is
    // saved for unbind beyond clearing the target fields.
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    // mIvPlay, mIvShare and mIvPrint are stored as plain View without castView, so their activity
    // fields take any View type.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'play'");
    target.mIvPlay = view;
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'clickShare'");
    target.mIvShare = view;
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_layout, "field 'mIvChangeLayout' and method 'changeLayout'");
    target.mIvChangeLayout = Utils.castView(view, R.id.iv_change_layout, "field 'mIvChangeLayout'", ImageView.class);
    viewChangeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'delete'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_write, "field 'mIvWrite' and method 'write'");
    target.mIvWrite = Utils.castView(view, R.id.iv_write, "field 'mIvWrite'", ImageView.class);
    viewWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'mIvPrint' and method 'clickPrint'");
    target.mIvPrint = view;
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrint();
      }
    });
    // iv_back has a click method but no field in the activity, so only the listener is attached
    // and unbind clears nothing on the target for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first marks the binding as released, so a second unbind hits the null
    // check and throws instead of clearing again.
    DiaryBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTvTitle = null;
    target.mIvIndicator = null;
    target.mTitleContainer = null;
    target.mMask = null;
    target.mBottomBar = null;
    target.mIvPlay = null;
    target.mIvShare = null;
    target.mIvChangeLayout = null;
    target.mIvDelete = null;
    target.mIvWrite = null;
    target.mIvPrint = null;

    // Setting each listener to null removes the views' references to the anonymous listeners,
    // which hold the activity through the captured target.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewIndicator.setOnClickListener(null);
    viewIndicator = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewChangeLayout.setOnClickListener(null);
    viewChangeLayout = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewWrite.setOnClickListener(null);
    viewWrite = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
