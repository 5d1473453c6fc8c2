/*
 * Binds MusicDiaryBookActivity's eight view fields from the layout and wires five views to its
 * click handlers through debounced listeners. unbind reverses this by clearing the activity's
 * fields and the listeners. Each lookup is required, so ButterKnife fails with an exception naming
 * the field when a view is missing. It must run after the activity has set its layout.
 */
package com.elrebex.diary.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.ui.base.CustomSeekBar;
import com.elrebex.diary.ui.customview.PageFlipView;
import com.elrebex.diary.ui.customview.RotateImageView;
import com.elrebex.diary.ui.diarybook.DiaryBookNavigationView;
import com.elrebex.diary.R;

public class MusicDiaryBookActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it becomes null once unbind has run.
     */
    private MusicDiaryBookActivity target;

    public MusicDiaryBookActivity_ViewBinding(final MusicDiaryBookActivity target, View source) {
        this.target = target;

        target.mPageFlipView = Utils.findRequiredViewAsType(source, R.id.diary_page_flip_view, "field 'mPageFlipView'", PageFlipView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", DiaryBookNavigationView.class);
        // iv_play is both a field and a click target, so it is looked up once, cast for the field
        // and kept for the listener.
        View ivPlay = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'play'");
        target.mIvPlay = Utils.castView(ivPlay, R.id.iv_play, "field 'mIvPlay'", RotateImageView.class);
        playView = ivPlay;
        // ButterKnife's debouncing listener ignores a click that follows too closely on an earlier
        // one, so a quick double tap calls play once.
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play();
            }
        });
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mBottomBar = Utils.findRequiredView(source, R.id.seek_bar_container, "field 'mBottomBar'");
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", CustomSeekBar.class);
        View tvCatalog = Utils.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog' and method 'onCatalogClick'");
        target.mTvCatalog = Utils.castView(tvCatalog, R.id.tv_catalog, "field 'mTvCatalog'", TextView.class);
        catalogView = tvCatalog;
        catalogView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCatalogClick();
            }
        });
        // Back, share and music have no matching field, so only their views are kept, for their
        // listeners.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        shareView = Utils.findRequiredView(source, R.id.iv_share, "method 'onShareClick'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
        musicView = Utils.findRequiredView(source, R.id.iv_select_bgm, "method 'onMusicClick'");
        musicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMusicClick();
            }
        });
    }

    /**
     * Click views are kept only so unbind can remove their listeners.
     */
    private View playView;

    private View catalogView;

    private View backView;

    private View shareView;

    private View musicView;

    @Override
    public void unbind() {
        MusicDiaryBookActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPageFlipView = null;
        target.mDrawerLayout = null;
        target.mNavigationView = null;
        target.mIvPlay = null;
        target.mTitleBar = null;
        target.mBottomBar = null;
        target.mSeekBar = null;
        target.mTvCatalog = null;

        // Listeners are removed so these views no longer call into the activity.
        playView.setOnClickListener(null);
        playView = null;
        catalogView.setOnClickListener(null);
        catalogView = null;
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        musicView.setOnClickListener(null);
        musicView = null;
    }
}
