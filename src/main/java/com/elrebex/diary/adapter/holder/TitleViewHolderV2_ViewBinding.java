/*
 * Butter Knife binding that finds the title TextView by id in the item view and assigns it to
 * TitleViewHolderV2.mTvTitle. It throws if the view is missing.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TitleViewHolderV2_ViewBinding implements Unbinder {
    public TitleViewHolderV2_ViewBinding(TitleViewHolderV2 target, View source) {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_layout_title, "field 'mTvTitle'", TextView.class);
    }

    public void unbind() {

    }
}
