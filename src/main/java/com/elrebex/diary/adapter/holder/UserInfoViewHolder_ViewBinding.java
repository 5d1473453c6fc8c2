/*
 * Wires a UserInfoViewHolder to its item view. Each field is looked up by id and cast, and the
 * follow label also gets a debouncing click listener that calls clickFollow. The follow view is
 * kept so unbind can remove that listener.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class UserInfoViewHolder_ViewBinding implements Unbinder {
    private View followView;

    public UserInfoViewHolder_ViewBinding(final UserInfoViewHolder target, View source) {
        target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        // The view is looked up once and then cast, because the same view serves as both a field
        // and a click source. The description names both so a failure message points at each.
        View view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'clickFollow'");
        target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        followView = view;
        // This debouncing sits in front of the holder's own 500 ms throttle, so a tap must pass
        // both before it reaches the follow logic.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFollow();
            }
        });
        target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Clears only the listener set above; the holder's view fields keep their references.
        followView.setOnClickListener(null);
    }
}
