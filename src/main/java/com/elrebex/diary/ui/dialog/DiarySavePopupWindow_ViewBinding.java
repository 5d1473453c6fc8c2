/*
 * Connects the popup's annotated fields and click handlers to views in the inflated layout. The
 * constructor looks up each view by id, assigns it to the popup's field, and attaches debounced
 * click listeners for the tag text, date, save button and tag icon. unbind clears the fields and
 * the listeners, and can run only once.
 */
package com.elrebex.diary.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiarySavePopupWindow_ViewBinding implements Unbinder {
  private DiarySavePopupWindow target;

  private View tagContentView;

  private View dateTimeView;

  private View saveView;

  private View tagIconView;

  /**
   * Uses the required-view lookups, so a layout missing any of these ids fails here instead of
   * leaving a null field.
   */
  public DiarySavePopupWindow_ViewBinding(final DiarySavePopupWindow target, View source) {
    this.target = target;

    View view;
    target.mRvDiaryBook = Utils.findRequiredViewAsType(source, R.id.rv_diary_book_list, "field 'mRvDiaryBook'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_tag_content, "field 'mTvTagContent' and method 'clickTagContent'");
    target.mTvTagContent = Utils.castView(view, R.id.tv_tag_content, "field 'mTvTagContent'", TextView.class);
    tagContentView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on save does not call
    // clickSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTagContent();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_diary_title, "field 'mTvTitle'", TextView.class);
    target.mEtDiaryTitle = Utils.findRequiredViewAsType(source, R.id.et_diary_title, "field 'mEtDiaryTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_date_time, "field 'mTvDateTime' and method 'clickDatetime'");
    target.mTvDateTime = Utils.castView(view, R.id.tv_date_time, "field 'mTvDateTime'", TextView.class);
    dateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDatetime();
      }
    });
    // The mask needs no specific type, so it is assigned as a plain View without a cast.
    target.mMaskView = Utils.findRequiredView(source, R.id.vw_mask, "field 'mMaskView'");
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'clickSave'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag_title, "field 'mTvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tag, "field 'mIvTag' and method 'clickTagIcon'");
    target.mIvTag = Utils.castView(view, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
    tagIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTagIcon();
      }
    });
  }

  @Override
  public void unbind() {
    DiarySavePopupWindow target = this.target;
    // Clearing target first means a second call throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDiaryBook = null;
    target.mTvTagContent = null;
    target.mTvTitle = null;
    target.mEtDiaryTitle = null;
    target.mTvDateTime = null;
    target.mMaskView = null;
    target.mTvSave = null;
    target.mTvTag = null;
    target.mIvTag = null;

    // The listeners are removed so the views no longer reference the popup through the click
    // handlers.
    tagContentView.setOnClickListener(null);
    tagContentView = null;
    dateTimeView.setOnClickListener(null);
    dateTimeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    tagIconView.setOnClickListener(null);
    tagIconView = null;
  }
}
