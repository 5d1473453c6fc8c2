/*
 * Dialog showing a message about a like count. The constructor sets its size once: the screen
 * width minus 41dp on each side, and 266dp tall. setLikeNum picks one of three messages, and the
 * close icon cancels the dialog.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.DiffColorTextView;
import com.elrebex.m_common.util.DensityUtil;

public class UserHomeLikeDialog extends Dialog {
    @BindView(R.id.tv_like_number)
    DiffColorTextView mTvLikeNum;

    public UserHomeLikeDialog(Context context) {
        super(context, R.style.DialogTheme);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_home_like, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: if dpToPx(41) returns 123 on a 1080px-wide screen, the width is 1080 minus
            // 246, which is 834px.
            params.width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(41) * 2;
            params.height = DensityUtil.dpToPx(266);
            window.setAttributes(params);
        }
    }

    public void setLikeNum(int likeNum) {
        // Zero gets a fixed message with no number. Counts below 100 and counts of 100 or more use
        // different prefix and suffix texts. Negative values fall into the below-100 branch.
        if (likeNum == 0) {
            mTvLikeNum.setText("小伙伴刚开始加入，去鼓励下她吧~");
        } else {
            String prefix;
            String suffix;
            if (likeNum < 100) {
                prefix = "小伙伴已经获得 ";
                suffix = "个喜欢，你也可以哦~";
            } else {
                prefix = "小伙伴已获得 ";
                suffix = "个喜欢，喜提大神称号~";
            }

            // The count plus a trailing space is the highlighted middle part, drawn in
            // diarybook_theme_color. Example: 150 gives the 100-or-more prefix, then "150 ", then
            // its suffix.
            mTvLikeNum.appendHighlightTextWithSuffix(prefix, likeNum + " ", suffix, getContext().getResources().getColor(R.color.diarybook_theme_color));
        }
    }

    @OnClick(R.id.iv_close)
    void clickClose() {
        this.cancel();
    }
}
