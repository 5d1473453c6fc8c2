/*
 * Connects DiaryBookDetailActivity's annotated view fields and click methods to the views of its
 * layout. The constructor finds each view by id in the source view. It casts the view where the
 * field is a MaterialRecyclerView, TextView, BadgeImageView or ImageView. The six clickable views
 * get a debouncing listener that calls the activity's handler. Those views are kept in private
 * fields so unbind can detach the listeners; unbind clears the target's fields and throws if
 * called a second time.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public class DiaryBookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to reject a second call.
   */
  private DiaryBookDetailActivity target;

  /**
   * Views that carry listeners, held only so unbind can detach them.
   */
  private View viewLike;

  private View viewComment;

  private View viewPlay;

  private View viewBack;

  private View viewMore;

  private View viewOpen;

  public DiaryBookDetailActivity_ViewBinding(final DiaryBookDetailActivity target, View source) {
    this.target = target;

    View view;
    // Any id missing from the layout makes the required lookup throw with the quoted description,
    // so the activity never sees a null bound field.
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mBottomToolBar = Utils.findRequiredView(source, R.id.bottom_tool_bar, "field 'mBottomToolBar'");
    target.mRvDiaryBookDetail = Utils.findRequiredViewAsType(source, R.id.rv_diary_book_detail, "field 'mRvDiaryBookDetail'", MaterialRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'clickLike'");
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", BadgeImageView.class);
    viewLike = view;
    // Debouncing drops a second click that lands while the first is still being handled, so a
    // quick double tap on like calls clickLike once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'clickComment'");
    target.mIvComment = Utils.castView(view, R.id.iv_comment, "field 'mIvComment'", BadgeImageView.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'clickPlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    // mContainer is the view the activity returns from getHeaderView.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    // iv_back, iv_more and iv_open have handlers but no fields, so only their listeners are
    // attached and saved.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'clickMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_open, "method 'clickOpen'");
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpen();
      }
    });
  }

  @Override
  public void unbind() {
    DiaryBookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBottomToolBar = null;
    target.mRvDiaryBookDetail = null;
    target.mTvTitle = null;
    target.mIvLike = null;
    target.mIvComment = null;
    target.mIvPlay = null;
    target.mContainer = null;

    // Detaching the listeners drops the views' references to the activity captured in each
    // listener.
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
  }
}
