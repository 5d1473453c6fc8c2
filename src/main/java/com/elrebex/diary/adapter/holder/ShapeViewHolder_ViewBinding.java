/*
 * Butter Knife binding for ShapeViewHolder. It finds the SvgImageView and the empty-shape
 * placeholder by id in the item view, and throws, naming the field, if either is missing.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.SvgImageView;

public class ShapeViewHolder_ViewBinding implements Unbinder {
    public ShapeViewHolder_ViewBinding(ShapeViewHolder target, View source) {
        target.mIvShape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'mIvShape'", SvgImageView.class);
        target.mShapeNoneView = Utils.findRequiredView(source, R.id.iv_none_shape, "field 'mShapeNoneView'");
    }

    public void unbind() {

    }
}
