/*
 * Butter Knife view binding for SearchHistoryViewHolder. The constructor finds the history text
 * view and the delete icon by id in the item view and stores them in the holder's fields.
 * findRequiredViewAsType throws if a view is missing or has the wrong class, and names the field
 * in the message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class SearchHistoryViewHolder_ViewBinding implements Unbinder {
    public SearchHistoryViewHolder_ViewBinding(SearchHistoryViewHolder target, View source) {
        target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    }

    public void unbind() {

    }
}
