/*
 * Butter Knife binding for StickyGroupViewHolder. Each of the seven annotated fields is found by
 * id in the item view and assigned. The typed lookups also check the view's class, while the
 * container, mask and VIP views are fetched as plain View. A missing id throws with the field name
 * in the message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class StickyGroupViewHolder_ViewBinding implements Unbinder {
    public StickyGroupViewHolder_ViewBinding(StickyGroupViewHolder target, View source) {
        target.mIvStickyGroup = Utils.findRequiredViewAsType(source, R.id.iv_sticky_group, "field 'mIvStickyGroup'", ImageView.class);
        target.mIvRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'mIvRecommend'", ImageView.class);
        target.mTvStickyGroupName = Utils.findRequiredViewAsType(source, R.id.tv_sticky_group_name, "field 'mTvStickyGroupName'", TextView.class);
        target.mStickyGroupContainer = Utils.findRequiredView(source, R.id.sticky_group_container, "field 'mStickyGroupContainer'");
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mMask = Utils.findRequiredView(source, R.id.v_mask, "field 'mMask'");
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    }

    public void unbind() {

    }
}
