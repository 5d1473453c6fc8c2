/*
 * Connects MusicBookToolBarWindow's annotated fields and click methods to views in its inflated
 * content. The constructor looks up each id in source, stores the views on the target, and gives
 * the catalog, back, share and music views debounced listeners that call the matching target
 * method. Those four clickable views are kept so unbind can detach their listeners and null the
 * target's fields. unbind may run only once; a second call throws IllegalStateException.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.CustomSeekBar;

public class MusicBookToolBarWindow_ViewBinding implements Unbinder {
    private MusicBookToolBarWindow target;

    private View catalogView;
    private View backView;
    private View shareView;
    private View musicView;

    public MusicBookToolBarWindow_ViewBinding(final MusicBookToolBarWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, naming the field or method in the message.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", CustomSeekBar.class);
        // The catalog view is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog' and method 'clickCatalog'");
        target.mTvCatalog = Utils.castView(view, R.id.tv_catalog, "field 'mTvCatalog'", TextView.class);
        catalogView = view;
        // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
        // triggers one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCatalog();
            }
        });
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mSeekBarContainer = Utils.findRequiredView(source, R.id.seek_bar_container, "field 'mSeekBarContainer'");
        // Views bound only for clicks are kept here and are not stored on the target.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'clickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_select_bgm, "method 'clickMusic'");
        musicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMusic();
            }
        });
    }

    @Override
    public void unbind() {
        MusicBookToolBarWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the cleanup makes a repeated unbind fail at the check above.
        this.target = null;

        target.mSeekBar = null;
        target.mTvCatalog = null;
        target.mTitleBar = null;
        target.mSeekBarContainer = null;

        // Detaching the listeners keeps the views from holding references to the window.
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
