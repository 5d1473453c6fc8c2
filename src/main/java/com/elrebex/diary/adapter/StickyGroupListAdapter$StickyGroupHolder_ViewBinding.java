/*
 * Binds the three views of a sticker group row into StickyGroupHolder's fields; ButterKnife.bind
 * in the holder's constructor resolves to this class by its name. Each lookup fails if its id is
 * absent from the row layout.
 */
package com.elrebex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

/**
 * item信息
 *
 */
public class StickyGroupListAdapter$StickyGroupHolder_ViewBinding implements Unbinder {

    public StickyGroupListAdapter$StickyGroupHolder_ViewBinding(StickyGroupListAdapter.StickyGroupHolder target, View source) {
        target.mIvStickyGroupThumb = Utils.findRequiredViewAsType(source, R.id.iv_sticky_group_thumb, "field 'mIvStickyGroupThumb'", ImageView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    /**
     * Nothing to release, because no listeners are set here.
     */
    public void unbind() {

    }
}
