/*
 * Connects FollowOrOthersDiaryViewHolder to its item layout. The constructor looks up each
 * required view by id, casts it into the holder's field, and for every clickable view attaches a
 * listener that forwards to the matching click method. The clickable views are kept in fields so
 * that unbind can detach their listeners and clear every reference. Unbind may run only once.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.CommentTextView;

public class FollowOrOthersDiaryViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private FollowOrOthersDiaryViewHolder target;

    /**
     * Only views that have a click listener are stored, because these are the ones unbind must
     * detach.
     */
    private View viewDiaryThumb;
    private View viewLike;
    private View viewCollect;
    private View viewComment;
    private View viewComment0;
    private View viewComment1;
    private View viewAllComment;
    private View viewDiaryContent;

    public FollowOrOthersDiaryViewHolder_ViewBinding(final FollowOrOthersDiaryViewHolder target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView fails with an exception naming the field and method in
        // the message when the id is not in the layout. castView fails the same way when the view
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb' and method 'clickDiary'");
        target.mIvDiaryThumb = Utils.castView(view, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        viewDiaryThumb = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks. One fast double tap therefore
        // opens the detail screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDiary();
            }
        });

        // The title has no click handler, so only the typed lookup is needed and no view is kept
        // for unbinding.
        target.mTvDiaryTitle = Utils.findRequiredViewAsType(source, R.id.tv_diary_title, "field 'mTvDiaryTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'clickLike'");
        target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", BadgeImageView.class);
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLike();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'clickCollect'");
        target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", BadgeImageView.class);
        viewCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCollect();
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

        // Both comment rows also receive a comment-click listener from the holder's setupView. The
        // listener set here handles taps on the row as a whole.
        view = Utils.findRequiredView(source, R.id.tv_comment0, "field 'mTvComment0' and method 'clickFirstComment'");
        target.mTvComment0 = Utils.castView(view, R.id.tv_comment0, "field 'mTvComment0'", CommentTextView.class);
        viewComment0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFirstComment();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_comment1, "field 'mTvComment1' and method 'clickSecondComment'");
        target.mTvComment1 = Utils.castView(view, R.id.tv_comment1, "field 'mTvComment1'", CommentTextView.class);
        viewComment1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSecondComment();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_all_comment, "field 'mTvAllComment' and method 'clickAllComment'");
        target.mTvAllComment = Utils.castView(view, R.id.tv_all_comment, "field 'mTvAllComment'", TextView.class);
        viewAllComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAllComment();
            }
        });

        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        // The thumbnail container is kept as a plain View because the holder only sets its
        // padding.
        target.mThumbContainer = Utils.findRequiredView(source, R.id.thumb_container, "field 'mThumbContainer'");

        // Taps on the text excerpt go to clickDiaryContent, which opens the same detail screen as
        // the thumbnail.
        view = Utils.findRequiredView(source, R.id.tv_diary_content, "field 'mTvDiaryContent' and method 'clickDiaryContent'");
        target.mTvDiaryContent = Utils.castView(view, R.id.tv_diary_content, "field 'mTvDiaryContent'", TextView.class);
        viewDiaryContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDiaryContent();
            }
        });
    }

    @Override
    public void unbind() {
        FollowOrOthersDiaryViewHolder target = this.target;
        // Calling unbind a second time throws IllegalStateException instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The holder's view fields are cleared first, and the listeners are detached afterwards.
        target.mIvDiaryThumb = null;
        target.mTvDiaryTitle = null;
        target.mIvLike = null;
        target.mIvCollect = null;
        target.mIvComment = null;
        target.mTvComment0 = null;
        target.mTvComment1 = null;
        target.mTvAllComment = null;
        target.mTvDate = null;
        target.mThumbContainer = null;
        target.mTvDiaryContent = null;

        // Each stored view has its listener removed before its reference is dropped, so these
        // views stop forwarding clicks to the holder.
        viewDiaryThumb.setOnClickListener(null);
        viewDiaryThumb = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewCollect.setOnClickListener(null);
        viewCollect = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewComment0.setOnClickListener(null);
        viewComment0 = null;
        viewComment1.setOnClickListener(null);
        viewComment1 = null;
        viewAllComment.setOnClickListener(null);
        viewAllComment = null;
        viewDiaryContent.setOnClickListener(null);
        viewDiaryContent = null;
    }
}
