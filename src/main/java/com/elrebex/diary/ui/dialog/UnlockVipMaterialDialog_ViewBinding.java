/*
 * Wires UnlockVipMaterialDialog's click handlers: taps on iv_close call clickClose, and taps on
 * btn_comment call clickComment. No fields of the dialog are assigned; the two views are only kept
 * as closeView and commentView.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class UnlockVipMaterialDialog_ViewBinding implements Unbinder {
    private View closeView;

    private View commentView;

    public UnlockVipMaterialDialog_ViewBinding(final UnlockVipMaterialDialog target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        // The debounced listener drops taps that come in quick succession, so the handler runs
        // once for each burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_comment, "method 'clickComment'");
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickComment();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
