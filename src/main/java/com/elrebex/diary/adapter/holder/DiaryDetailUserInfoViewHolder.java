/*
 * Reuses the generic user-info holder for the diary detail header, changing only the item height
 * to 63 dp in pixels; all binding is left to the parent.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.UserInfo;

public class DiaryDetailUserInfoViewHolder extends UserInfoViewHolder {

    private static int resId = R.layout.item_diary_detail_userinfo;

    public DiaryDetailUserInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int itemHeight() {
        // Overrides the parent's height; DensityUtil converts 63 dp to pixels.
        return DensityUtil.dp2px(63.0f);
    }

    @Override
    public void setupView(UserInfo userInfo, int position) {
        super.setupView(userInfo, position);
    }

}
