/*
 * Looks up the close and add buttons in the source view and binds their clicks to clickClose and
 * clickRight on the target fragment. Each click goes through a debouncing listener, which drops
 * repeated taps in quick succession. findRequiredView throws if either id is missing from the
 * layout.
 */
package com.elrebex.diary.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BaseMaterialFragment_ViewBinding implements Unbinder {
    private View addButtonView;
    private View closeButtonView;

    /**
     * The listeners keep a reference to target for as long as the button views hold them.
     */
    public BaseMaterialFragment_ViewBinding(final BaseMaterialFragment target, View source) {
        closeButtonView = Utils.findRequiredView(source, R.id.iv_close_material, "method 'clickClose'");
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        addButtonView = Utils.findRequiredView(source, R.id.iv_add_material, "method 'clickRight'");
        addButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRight();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
