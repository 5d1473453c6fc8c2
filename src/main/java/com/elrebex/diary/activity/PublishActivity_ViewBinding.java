/*
 * Binds PublishActivity's container and confirm view by id and routes confirm taps to clickOk. The
 * required-view lookups throw when an id is absent from the layout, naming the field in the
 * message. unbind only detaches the listener and drops this binder's own reference; the target's
 * fields stay set.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PublishActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View confirmView;

    public PublishActivity_ViewBinding(final PublishActivity target, View source) {
        View view;
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickOk'");
        target.mTvConfirm = view;
        confirmView = view;
        // The debouncing listener drops rapid repeat taps, so one quick double tap does not start
        // two publish requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
    }

    @Override
    public void unbind() {
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
