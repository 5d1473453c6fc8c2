/*
 * Shows one diary picture in a list cell. It picks the cell's aspect ratio from the model's ratio
 * type, then loads the picture URL with Glide into the image view. A context drawable serves as
 * both placeholder and fallback.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.DiaryPicModel;

public class DiaryPicViewHolder extends BaseViewHolder<DiaryPicModel> {

    private static int resId = R.layout.item_diary_pic;

    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.iv_vip_icon)
    ImageView mIvVipIcon;

    public DiaryPicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryPicModel model, int position) {
        super.setupView(model, position);

        ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
        // The ratio is applied only when the image sits in a ConstraintLayout; under any other
        // parent the layout params stay untouched.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Ratio type 1 gives a 9:8 cell, for example 360 px wide by 320 px tall; any other
            // value gives a square.
            if (model.getRatioType() == 1) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 8";
            } else {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";
            }
            // Setting the params again makes the recycled view lay out with the new ratio.
            mIvPic.setLayoutParams(layoutParams);
        }

        // A new target is created on each bind and is used both while the picture loads and as the
        // fallback image.
        ContextDrawableTarget drawableTarget = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Drawable> drawableGlideRequestBuilder = GlideUtils.getRequestManager(getContext()).load(model.getDiaryPicUrl());
        drawableGlideRequestBuilder.useFallback(drawableTarget);
        drawableGlideRequestBuilder.usePlaceholder(drawableTarget);
        drawableGlideRequestBuilder.into(mIvPic);
    }
}
