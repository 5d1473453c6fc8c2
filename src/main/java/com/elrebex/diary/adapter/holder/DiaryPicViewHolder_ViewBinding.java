/*
 * Looks up the picture and VIP icon views by id and stores them on the holder. It fails if either
 * is absent or is not an ImageView; unbind does nothing.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryPicViewHolder_ViewBinding implements Unbinder {

    public DiaryPicViewHolder_ViewBinding(DiaryPicViewHolder target, View view) {
        target.mIvPic = Utils.findRequiredViewAsType(view, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        target.mIvVipIcon = Utils.findRequiredViewAsType(view, R.id.iv_vip_icon, "field 'mIvVipIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
