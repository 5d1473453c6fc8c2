/*
 * Finds the seven PushMessageViewHolder views by id and assigns them to the holder. On the avatar
 * and name views it also installs debouncing click listeners that call clickUser and
 * clickUserName. Those two views are kept in fields so unbind can remove their listeners and drop
 * the references. The remaining views get no listener and need no cleanup.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PushMessageViewHolder_ViewBinding implements Unbinder {
    private View userImgView;
    private View userNameView;

    public PushMessageViewHolder_ViewBinding(final PushMessageViewHolder target, View source) {
        View view;
        // A single local view variable is reused. Each clickable view is found once, cast into the
        // holder field, stored for unbind and then given its listener. The listener captures the
        // final target.
        view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUser'");
        target.mIvUserImg = Utils.castView(view, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        userImgView = view;
        // The debouncing listener keeps a quick burst of taps from running clickUser several
        // times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUser();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUserName();
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvActionContent = Utils.findRequiredViewAsType(source, R.id.tv_action_content, "field 'mTvActionContent'", TextView.class);
        target.mIvDiaryThumb = Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Each field is nulled after its listener is removed, so a second unbind call does
        // nothing.
        if (userImgView != null) {
            userImgView.setOnClickListener(null);
            userImgView = null;
        }
        if (userNameView != null) {
            userNameView.setOnClickListener(null);
            userNameView = null;
        }
    }
}
