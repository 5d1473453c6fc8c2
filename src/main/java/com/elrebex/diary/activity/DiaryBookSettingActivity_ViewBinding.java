/*
 * Fills the activity's bound view fields from the layout by id and attaches the music row's click
 * handler, which calls musicClick. ButterKnife.bind(this) in initViews reaches this constructor
 * with the activity as target and its window's decor view as source.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookSettingActivity_ViewBinding implements Unbinder {
  private View musicContainerView;

  /**
   * Each lookup is required, so a missing id or a wrong view type fails here and names the field.
   * Layout ids and fields must stay matched.
   */
  public DiaryBookSettingActivity_ViewBinding(final DiaryBookSettingActivity target, View source) {
    target.mBackView = Utils.findRequiredView(source, R.id.view_back, "field 'mBackView'");
    target.mRvCover = Utils.findRequiredViewAsType(source, R.id.rv_cover, "field 'mRvCover'", RecyclerView.class);
    target.mEtBookName = Utils.findRequiredViewAsType(source, R.id.et_book_name, "field 'mEtBookName'", EditText.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvDeleteDiaryBook = Utils.findRequiredViewAsType(source, R.id.tv_delete_diary_book, "field 'mTvDeleteDiaryBook'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
    target.mTvAuthority = Utils.findRequiredViewAsType(source, R.id.tv_authority, "field 'mTvAuthority'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAuthorityContainer = Utils.findRequiredView(source, R.id.authority_container, "field 'mAuthorityContainer'");
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    // One view serves both the mMusicContainer field and the musicClick handler.
    musicContainerView = Utils.findRequiredView(source, R.id.music_container, "field 'mMusicContainer' and method 'musicClick'");
    target.mMusicContainer = musicContainerView;
    // DebouncingOnClickListener drops repeat taps that come before the previous tap is handled, so
    // a quick double tap starts only one music picker.
    musicContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.musicClick();
      }
    });
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
