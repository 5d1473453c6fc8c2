/*
 * Binds a recommended diary book card. It hands the whole model to DiaryBookView for the cover,
 * sets the title and like count, and shows the owner's name and circular avatar loaded with Glide.
 */
package com.elrebex.diary.adapter.holder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class RecommendDiaryBookViewHolder extends BaseViewHolder<DiaryBookModel> {
    private static int resId = R.layout.item_recommend_diary_book;

    @BindView(R.id.diary_book_view)
    DiaryBookView mDiaryBookView;
    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_diary_book_name)
    TextView mTvDiaryBookName;
    @BindView(R.id.tv_like_num)
    TextView mTvLikeNum;

    public RecommendDiaryBookViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookModel model, int position) {
        super.setupView(model, position);

        mDiaryBookView.setDiaryBookModel(model);

        mTvDiaryBookName.setText(model.getDiaryBookTitle());

        // 设置用户信息
        UserInfo userInfo = model.getUser();
        // Name and avatar are set only when the book has a user. The small avatar is used, and the
        // default avatar serves as both placeholder and error image.
        if (userInfo != null) {
            mTvUserName.setText(userInfo.getName());

            GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(getContext()).load(userInfo.getUserSmallImg());
            builder.usePlaceholderRes(R.drawable.user_avatar_default);
            builder.useErrorRes(R.drawable.user_avatar_default);
            builder.useTransformation(new CircleCrop());
            builder.into(mIvUserImg);
        }

        // String.valueOf turns the count into text, so setText is not given a number it would
        // treat as a resource id.
        mTvLikeNum.setText(String.valueOf(model.getLikeNum()));
    }
}
