/*
 * Butter Knife binding for TitleViewHolder. It finds the title TextView with a class check, and
 * the two divider views as plain View, all by id in the item view. A missing id throws with the
 * field name in the message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TitleViewHolder_ViewBinding implements Unbinder {
    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_layout_title, "field 'mTvTitle'", TextView.class);
        target.mDividerTop = Utils.findRequiredView(source, R.id.v_divider_top, "field 'mDividerTop'");
        target.mDividerBottom = Utils.findRequiredView(source, R.id.v_divider_bottom, "field 'mDividerBottom'");
    }

    public void unbind() {

    }
}
