/*
 * Connects the view fields of a TypefaceViewHolder to child views of a source view by id, and
 * clears them again. The constructor fills all six fields from Utils.a calls, passing each field's
 * view id and a description of the field. unbind nulls the same six fields, and does so only once.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.TypefaceItemView;

public class TypefaceViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; null after unbind.
     */
    private TypefaceViewHolder target;

    public TypefaceViewHolder_ViewBinding(TypefaceViewHolder target, View source) {
        this.target = target;

        target.mIvTypeface = Utils.a(source, R.id.iv_typeface, "field 'mIvTypeface'",
                TypefaceItemView.class);
        target.mRlCheckContainer = Utils.a(source, R.id.rl_check_container, "field 'mRlCheckContainer'",
                RelativeLayout.class);
        target.mIvDelete = Utils.a(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mTvDefaultTypeface = Utils.a(source, R.id.tv_default_typeface, "field 'mTvDefaultTypeface'",
                TextView.class);
        target.mTypefaceContainer = Utils.a(source, R.id.typeface_container, "field 'mTypefaceContainer'");
        target.mMaskView = Utils.a(source, R.id.mask, "field 'mMaskView'");
    }

    @Override
    public void unbind() {
        TypefaceViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind call finds null and returns
        // without touching the holder.
        this.target = null;
        if (target == null) {
            return;
        }
        target.mIvTypeface = null;
        target.mRlCheckContainer = null;
        target.mIvDelete = null;
        target.mTvDefaultTypeface = null;
        target.mTypefaceContainer = null;
        target.mMaskView = null;
    }
}
