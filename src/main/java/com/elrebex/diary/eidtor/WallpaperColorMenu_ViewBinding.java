/*
 * Binds WallpaperColorMenu's views: it stores the required RecyclerView in mRvColor and gives the
 * done view a debounced click listener that calls hideClicked. unbind clears both and may run only
 * once.
 */
package com.elrebex.diary.eidtor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class WallpaperColorMenu_ViewBinding implements Unbinder {
    private WallpaperColorMenu target;

    private View doneView;

    public WallpaperColorMenu_ViewBinding(final WallpaperColorMenu target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks rv_color or the view is not a RecyclerView.
        target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
        // Also required; a missing tv_done throws during binding.
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'hideClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideClicked();
            }
        });
    }

    public void unbind() {
        WallpaperColorMenu target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvColor = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
