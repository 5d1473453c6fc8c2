/*
 * Binds the content TextView by id into the holder, and throws if the view is missing or mistyped;
 * unbind leaves the field as it is.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DynamicContentViewHolder_ViewBinding implements Unbinder {

    public DynamicContentViewHolder_ViewBinding(DynamicContentViewHolder target, View view) {
        target.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
