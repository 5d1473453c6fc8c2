/*
 * Binds the crop activity's ShapeImageCropView by id and routes taps on the confirm and back views
 * to clickConfirm and clickBack through debounced listeners. The required lookups throw when an id
 * is missing, and the typed lookup also throws when the view is not a ShapeImageCropView. unbind
 * detaches both listeners and drops the references this binder keeps, leaving the target's crop
 * view field set.
 */
package com.elrebex.diary.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.ShapeImageCropView;

public class PurePhotoCropActivity_ViewBinding implements Unbinder {
    /**
     * Both views are kept only so unbind can clear their listeners.
     */
    private View backView;
    private View confirmView;

    public PurePhotoCropActivity_ViewBinding(final PurePhotoCropActivity target, View source) {
        View view;
        target.mShapeImageCropView = Utils.findRequiredViewAsType(source, R.id.shape_image_crop_view, "field 'mShapeImageCropView'", ShapeImageCropView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
        confirmView = view;
        // Debouncing ignores a fast second tap, so confirm cannot crop and store the bitmap twice
        // from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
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

    @Override
    public void unbind() {
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
