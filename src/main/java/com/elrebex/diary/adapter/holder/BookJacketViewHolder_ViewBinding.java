/*
 * Assigns the jacket image, name text and check mark of BookJacketViewHolder from the row view by
 * id, and fails with the quoted field name if one is missing. No listeners are set here, so unbind
 * is empty.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BookJacketViewHolder_ViewBinding implements Unbinder {

    public BookJacketViewHolder_ViewBinding(BookJacketViewHolder target, View source) {
        target.mIvJacket = Utils.findRequiredViewAsType(source, R.id.iv_jacket, "field 'mIvJacket'", ImageView.class);
        target.mTvJacketName = Utils.findRequiredViewAsType(source, R.id.tv_jacket_name, "field 'mTvJacketName'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    public void unbind() {

    }
}
