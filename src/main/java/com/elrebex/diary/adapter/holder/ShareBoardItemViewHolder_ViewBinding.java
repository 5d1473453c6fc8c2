/*
 * Butter Knife binding for ShareBoardItemViewHolder. It finds the icon ImageView and the name
 * TextView by id in the item view and stores them in the holder. It throws, naming the field, if
 * either view is missing or has the wrong class.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class ShareBoardItemViewHolder_ViewBinding implements Unbinder {
    public ShareBoardItemViewHolder_ViewBinding(ShareBoardItemViewHolder target, View source) {
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    public void unbind() {

    }
}
