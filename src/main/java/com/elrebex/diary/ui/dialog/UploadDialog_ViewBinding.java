/*
 * Connects UploadDialog to its layout. It assigns the UploadProgressView field and routes taps on
 * tv_cancel to clickCancel through a debounced listener. The lookups throw with a message naming
 * the field or method when a required view is missing.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.edit.UploadProgressView;

public class UploadDialog_ViewBinding implements Unbinder {

    private View cancelView;

    public UploadDialog_ViewBinding(final UploadDialog target, View source) {
        target.mUploadProgressView = Utils.findRequiredViewAsType(source, R.id.uploadProgressView, "field 'mUploadProgressView'", UploadProgressView.class);

        cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {


    }
}
