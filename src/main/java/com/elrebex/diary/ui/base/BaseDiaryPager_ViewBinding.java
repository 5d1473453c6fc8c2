/*
 * Finds the pager's list, its empty-tip container and its network-error container inside the
 * source view, and stores them in the target's fields. A lookup fails if its id is missing. The
 * binding also finds the error text view and forwards its clicks to clickErrorTextView on the
 * target.
 */
package com.elrebex.diary.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public class BaseDiaryPager_ViewBinding implements Unbinder {
    /**
     * Keeps the error view, whose click listener is set here, referenced by the binding.
     */
    private View errorTextView;

    public BaseDiaryPager_ViewBinding(final BaseDiaryPager target, View source) {
        target.mRvDiary = Utils.findRequiredViewAsType(source, R.id.rv_diary, "field 'mRvDiary'", MaterialRecyclerView.class);
        target.mEmptyTipContainer = Utils.findRequiredView(source, R.id.view_empty_tip_container, "field 'mEmptyTipContainer'");
        target.mNetworkErrorView = Utils.findRequiredView(source, R.id.view_network_error_container, "field 'mNetworkErrorView'");
        errorTextView = Utils.findRequiredView(source, R.id.tv_error, "method 'clickErrorTextView'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so quick double taps do not run the action twice.
        errorTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickErrorTextView();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
