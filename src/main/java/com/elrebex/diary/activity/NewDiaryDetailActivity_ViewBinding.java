/*
 * Binds NewDiaryDetailActivity's twelve view fields from the layout. It attaches debounced click
 * listeners that route nine views to the activity's click handlers. unbind detaches those nine
 * listeners and drops this binder's references to the clicked views. The root diary's image and
 * user name both call clickRootDiary, so either opens the same action. Each lookup is required, so
 * a layout missing any of these ids fails with an exception naming the field.
 */
package com.elrebex.diary.activity;

import com.elrebex.diary.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public class NewDiaryDetailActivity_ViewBinding implements Unbinder {
    /**
     * No reference to target is stored; the listeners reach it through the captured final
     * parameter.
     */
    public NewDiaryDetailActivity_ViewBinding(final NewDiaryDetailActivity target, View source) {
        target.mRvDiaryPic = Utils.findRequiredViewAsType(source, R.id.rv_diary_pic, "field 'mRvDiaryPic'", MaterialRecyclerView.class);
        target.mBottomToolBar = Utils.findRequiredView(source, R.id.bottom_tool_bar, "field 'mBottomToolBar'");
        // Views that are both fields and click targets are looked up once, cast to the field's
        // type and kept for unbind.
        View ivLike = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'clickLike'");
        target.mIvLike = Utils.castView(ivLike, R.id.iv_like, "field 'mIvLike'", BadgeImageView.class);
        likeView = ivLike;
        likeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLike();
            }
        });
        View ivCollect = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'clickCollect'");
        target.mIvCollect = Utils.castView(ivCollect, R.id.iv_collect, "field 'mIvCollect'", BadgeImageView.class);
        collectView = ivCollect;
        collectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCollect();
            }
        });
        View ivComment = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'clickComment'");
        target.mIvComment = Utils.castView(ivComment, R.id.iv_comment, "field 'mIvComment'", BadgeImageView.class);
        commentView = ivComment;
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickComment();
            }
        });
        View ivPlay = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'clickPlay'");
        // Cast as a plain ImageView here, unlike the rotating play icon in the music book screen.
        target.mIvPlay = Utils.castView(ivPlay, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        playView = ivPlay;
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlay();
            }
        });
        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        View tvUse = Utils.findRequiredView(source, R.id.tv_use, "field 'mTvUse' and method 'clickUse'");
        target.mTvUse = Utils.castView(tvUse, R.id.tv_use, "field 'mTvUse'", TextView.class);
        useView = tvUse;
        useView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUse();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // This and the user name below share one handler, so the two views act as a single target.
        View ivRootDiary = Utils.findRequiredView(source, R.id.iv_root_diary, "field 'mIvRootDiary' and method 'clickRootDiary'");
        target.mIvRootDiary = Utils.castView(ivRootDiary, R.id.iv_root_diary, "field 'mIvRootDiary'", ImageView.class);
        rootDiaryView = ivRootDiary;
        rootDiaryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRootDiary();
            }
        });
        View tvRootUserName = Utils.findRequiredView(source, R.id.tv_root_user_name, "field 'mTvRootUserName' and method 'clickRootDiary'");
        target.mTvRootUserName = Utils.castView(tvRootUserName, R.id.tv_root_user_name, "field 'mTvRootUserName'", TextView.class);
        rootUserNameView = tvRootUserName;
        rootUserNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRootDiary();
            }
        });
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // Close and more have no field, so only their views are kept, for their listeners.
        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        moreView = Utils.findRequiredView(source, R.id.iv_more, "method 'clickMore'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMore();
            }
        });
    }

    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View likeView;

    private View collectView;

    private View commentView;

    private View playView;

    private View useView;

    private View rootDiaryView;

    private View rootUserNameView;

    private View closeView;

    private View moreView;

    /**
     * Detaches the listeners in the order they were attached and clears each reference, so the
     * views no longer call into the activity.
     */
    @Override
    public void unbind() {
        likeView.setOnClickListener(null);
        likeView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        playView.setOnClickListener(null);
        playView = null;
        useView.setOnClickListener(null);
        useView = null;
        rootDiaryView.setOnClickListener(null);
        rootDiaryView = null;
        rootUserNameView.setOnClickListener(null);
        rootUserNameView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
