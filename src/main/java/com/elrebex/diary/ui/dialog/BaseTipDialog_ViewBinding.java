/*
 * Connects BaseTipDialog's view fields to the views in its inflated layout and routes taps on the
 * two buttons to clickLeftButton and clickRightButton. Each required lookup throws if the id is
 * missing, and the quoted text names the field and method involved.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BaseTipDialog_ViewBinding implements Unbinder {

    private View giveUpView;
    private View saveView;


    /**
     * The view passed in must be the root the dialog's layout was inflated into. Each assignment
     * writes straight into the target's package-visible fields.
     */
    public BaseTipDialog_ViewBinding(final BaseTipDialog target, View view) {
        target.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        View mTvGiveUpView = Utils.findRequiredView(view, R.id.tv_give_up, "field 'mTvGiveUp' and method 'clickLeftButton'");
        target.mTvGiveUp = Utils.castView(mTvGiveUpView, R.id.tv_give_up, "field 'mTvGiveUp'", TextView.class);
        giveUpView = mTvGiveUpView;
        // The debouncing listener ignores taps that follow too quickly, so a fast double tap
        // normally triggers clickLeftButton only once.
        giveUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLeftButton();
            }
        });

        View mTvSaveView = Utils.findRequiredView(view, R.id.tv_save, "field 'mTvSave' and method 'clickRightButton'");
        target.mTvSave = Utils.castView(mTvSaveView, R.id.tv_save, "field 'mTvSave'", TextView.class);
        saveView = mTvSaveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRightButton();
            }
        });

        target.mDivider = Utils.findRequiredView(view, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {

    }
}
