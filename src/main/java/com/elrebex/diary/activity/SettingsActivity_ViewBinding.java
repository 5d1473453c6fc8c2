/*
 * Connects SettingsActivity's layout to its fields and click methods. The constructor looks up
 * each view by id in the given root and assigns the eight view fields on the target. It also gives
 * six rows a DebouncingOnClickListener that forwards to the matching click* method. Each lookup
 * carries a field or method description, which ButterKnife's Utils put into the exception thrown
 * when an id is missing or a type does not match. unbind leaves the target's fields and listeners
 * in place.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.home.SettingItemView;

/**
 * ButterKnife.bind(this) in SettingsActivity.initViews finds and builds this class for the
 * activity.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    // findRequiredViewAsType also casts the view, so a layout entry of the wrong class fails here
    // rather than at first use.
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'mLoginOut'", TextView.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", SettingItemView.class);
    target.mItemLanguage = Utils.findRequiredViewAsType(source, R.id.item_language, "field 'mItemLanguage'", SettingItemView.class);
    target.mItemCleanCache = Utils.findRequiredViewAsType(source, R.id.item_clean_cache, "field 'mItemCleanCache'", SettingItemView.class);
    target.mItemEncourage = Utils.findRequiredViewAsType(source, R.id.item_encourage, "field 'mItemEncourage'", SettingItemView.class);
    target.mItemUrlSwitch = Utils.findRequiredViewAsType(source, R.id.item_url_switch, "field 'mItemUrlSwitch'", SettingItemView.class);
    target.mItemQuestion = Utils.findRequiredViewAsType(source, R.id.item_question, "field 'mItemQuestion'", SettingItemView.class);
    target.mItemUpload = Utils.findRequiredViewAsType(source, R.id.item_upload, "field 'mItemUpload'", SettingItemView.class);
    View view;
    // The click rows use the untyped findRequiredView because only setOnClickListener is called on
    // them.
    view = Utils.findRequiredView(source, R.id.item_recycle_bin, "method 'clickRecycleBin'");
    recycleBinView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable, posted on the
    // clicked view, has run. A quick double tap therefore calls clickRecycleBin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecycleBin();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about, "method 'clickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    // The notification row is wired the same way, so its login check and dialog also run at most
    // once per debounced tap.
    view = Utils.findRequiredView(source, R.id.item_notification, "method 'clickNotification'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotification();
      }
    });
    // The material row leads to a network request in SettingsActivity, so debouncing also keeps a
    // double tap from sending two requests.
    view = Utils.findRequiredView(source, R.id.item_material_publish, "method 'clickMaterialPublish'");
    materialPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMaterialPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_password, "method 'clickPassword'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_account_manager, "method 'clickAccountManager'");
    accountManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccountManager();
      }
    });
  }

  public void unbind() {
  }

  /**
   * These fields keep the six click rows that the constructor wired.
   */
  private android.view.View recycleBinView;

  private android.view.View aboutView;

  private android.view.View notificationView;

  private android.view.View materialPublishView;

  private android.view.View passwordView;

  private android.view.View accountManagerView;
}
