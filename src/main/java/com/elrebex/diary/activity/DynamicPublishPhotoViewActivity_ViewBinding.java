/*
 * Connects DynamicPublishPhotoViewActivity's title field and its delete and back click handlers to
 * views in the inflated layout, after the PhotoViewActivity binding has handled the inherited
 * ones. Each required lookup throws if its id is missing from the layout. The debouncing listener
 * ignores a repeat tap that arrives before the previous one is handled.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DynamicPublishPhotoViewActivity_ViewBinding extends PhotoViewActivity_ViewBinding {
    /**
     * References to the views whose click listeners this binding set.
     */
    private View deleteView;

    private View backView;

    public DynamicPublishPhotoViewActivity_ViewBinding(final DynamicPublishPhotoViewActivity target,
            View source) {
        super(target, source);

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'clickDelete'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }
}
