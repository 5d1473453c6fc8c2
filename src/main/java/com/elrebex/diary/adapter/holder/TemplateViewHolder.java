/*
 * Binds one template tile: a thumbnail whose aspect ratio depends on the template type, the title,
 * a VIP badge, and, in edit mode, a delete button with a mask. The thumbnail loads through
 * GlideRequestBuilder with RGB_565 decoding and the shared rounded-corner transform. Edit mode and
 * guide mode both add top and right padding and clear the thumbnail background. A delete tap
 * reaches the adapter as a "delete" item event.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.bumptech.glide.load.DecodeFormat;

public class TemplateViewHolder extends BaseViewHolder<TemplateMaterialModel> {
    private static int resId = R.layout.item_template;

    @BindView(R.id.iv_diary_thumb)
    ImageView mIvDiaryThumb;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_template_name)
    TextView mTvTemplateName;
    @BindView(R.id.template_container)
    View mTemplateContainer;
    @BindView(R.id.v_mask)
    View mMaskView;

    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;

    public TemplateViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TemplateMaterialModel model, int position) {
        super.setupView(model, position);
        ViewGroup.LayoutParams layoutParams = mIvDiaryThumb.getLayoutParams();
        // The ratio changes only when the thumbnail sits in a ConstraintLayout. Type 1 gives a
        // 9:16 portrait frame, and every other type gives a square. setLayoutParams is called
        // again so that the layout uses the new ratio.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            if (model.getType() == 1) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 16";
            } else {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";
            }
            mIvDiaryThumb.setLayoutParams(layoutParams);
        }

        ContextDrawableTarget target = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext())
                .load(model.getUrl());
        requestBuilder.usePlaceholder(target);
        requestBuilder.useFallback(target);
        // RGB_565 stores two bytes per pixel and has no alpha channel, so it needs half the memory
        // of ARGB_8888.
        requestBuilder.useDecodeFormat(DecodeFormat.PREFER_RGB_565);
        requestBuilder.useTransformation(Dimens.ROUNDED_CORNER_TRANSFORM);
        requestBuilder.into(mIvDiaryThumb);

        mTvTemplateName.setText(model.getDiaryTitle());
        mIvDelete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mMaskView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        // Padding is added in edit or guide mode and cleared otherwise, so a recycled holder
        // does not keep it.
        if (mEditMode || mGuideMode) {
            mTemplateContainer.setPadding(0, DensityUtil.dp2px(8f), DensityUtil.dp2px(8f), 0);
        } else {
            mTemplateContainer.setPadding(0, 0, 0, 0);
        }

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model and adapter position are read at tap time, so the event carries the
                // holder's current binding.
                getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
            }
        });

        // Color 0 is fully transparent, so in edit or guide mode nothing is drawn behind the
        // thumbnail; otherwise it gets a light gray background.
        if (mEditMode || mGuideMode) {
            mIvDiaryThumb.setBackgroundColor(0);
        } else {
            mIvDiaryThumb.setBackgroundResource(R.drawable.color_light_gray1);
        }

        // vip
        if(model.isVipTemplate() == 1){
            ivVipIcon.setVisibility(View.VISIBLE);
        }else {
            ivVipIcon.setVisibility(View.GONE);
        }
    }
}
