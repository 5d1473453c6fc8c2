/*
 * Extends the parent binding with the author views of the follow diary row. It finds the avatar
 * and name views and routes their taps through debouncing listeners to clickUserImg and
 * clickUserName. It also stores the VIP and talent views. It keeps the target and the two
 * clickable views, so unbind can null the holder's fields, detach the listeners and then let the
 * parent clear its own bindings.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class FollowDiaryViewHolder_ViewBinding extends FollowOrOthersDiaryViewHolder_ViewBinding {

    private FollowDiaryViewHolder target;
    private View viewUserImg;
    private View viewUserName;

    public FollowDiaryViewHolder_ViewBinding(final FollowDiaryViewHolder target, View view) {
        // The parent binding runs first, so the shared row views are bound before the author
        // views.
        super(target, view);
        this.target = target;

        View view1 = Utils.findRequiredView(view, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
        target.mIvUserImg = Utils.castView(view1, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        viewUserImg = view1;
        viewUserImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickUserImg();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        target.mTvUserName = Utils.castView(view2, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        viewUserName = view2;
        viewUserName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickUserName();
            }
        });
        // mIvVip is typed as a plain View, so no cast is needed.
        target.mIvVip = Utils.findRequiredView(view, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(view, R.id.iv_talent_icon, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
        FollowDiaryViewHolder target = this.target;
        // A second unbind finds target null and throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvUserImg = null;
        target.mTvUserName = null;
        target.mIvVip = null;
        target.mIvTalent = null;

        // Removing the listeners drops their references to the holder, so a released view does not
        // keep the holder alive.
        viewUserImg.setOnClickListener(null);
        viewUserImg = null;
        viewUserName.setOnClickListener(null);
        viewUserName = null;

        // The parent clears its own bindings after this class has cleared its fields, the reverse
        // of the order in which they were set up.
        super.unbind();
    }
}
