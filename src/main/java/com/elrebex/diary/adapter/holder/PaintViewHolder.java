/*
 * Binds one paint material row. It resizes the row for edit mode and shows either a fixed cover
 * drawable for "color" paints or a Glide-loaded thumbnail for other types. It sets the check
 * container, padding and mask from the inherited mEditMode and mGuideMode flags. Delete taps go to
 * the adapter as a "delete" item event with the bound model and adapter position. The view fields
 * are filled from the layout by PaintViewHolder_ViewBinding.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.PaintMaterialModel;

/**
 * 调色板
 */
public class PaintViewHolder extends BaseViewHolder<PaintMaterialModel> {
    private static int resId = R.layout.item_paint_material;

    @BindView(R.id.iv_paint_material)
    ImageView mIvPaintMaterial;
    @BindView(R.id.rl_check_container)
    RelativeLayout mRlCheckContainer;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.paint_container)
    View mPaintContainer;

    public PaintViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(final PaintMaterialModel model, int position) {
        super.setupView(model, position);

        // The height is set on every bind, so a recycled row never keeps the other mode's height:
        // 56dp in edit mode, 48dp otherwise, converted to pixels.
        int newHeight = mEditMode ? DensityUtil.dp2px(56f) : DensityUtil.dp2px(48f);
        ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
        // A view without layout params gets new full-width params. Otherwise only the height
        // changes, so the parent's other params are kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
        } else {
            layoutParams.height = newHeight;
        }
        mItemView.setLayoutParams(layoutParams);
        // Clears any Glide request still tied to this image before the row is reused, so an
        // earlier model's thumbnail cannot land on top of the cover drawable.
        GlideUtils.getRequestManager(getContext()).clear(mIvPaintMaterial);
        // getPaintType() is dereferenced here, so every model must carry a non-null type. Color
        // paints never show the check container, whatever the mode.
        if (model.getPaintType().equals("color")) {
            mIvPaintMaterial.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIvPaintMaterial.setImageDrawable(getContext().getResources().getDrawable(R.drawable.image_cover_default));
            mRlCheckContainer.setVisibility(View.GONE);

        } else {
            mIvPaintMaterial.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ContextDrawableTarget target = new ContextDrawableTarget(getContext());
            String URL = model.getThumbUrl();
            GlideRequestBuilder<Drawable> glideRequestBuilder = GlideUtils.getRequestManager(getContext()).load(URL);
            // The same drawable serves as placeholder and fallback.
            glideRequestBuilder.usePlaceholder(target);
            glideRequestBuilder.useFallback(target);
            glideRequestBuilder.into(mIvPaintMaterial);

            // For non-color paints the check container appears only in edit mode.
            mRlCheckContainer.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

            mRlCheckContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mModel and getAdapterPosition() at tap time rather than the setupView
                    // arguments, so the event reflects the row's current binding and position.
                    getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
                }
            });

            // Padding is added in edit or guide mode and cleared otherwise, so a recycled holder
            // does not keep it.
            if (mEditMode || mGuideMode) {
                mPaintContainer.setPadding(0, DensityUtil.dp2px(8f), DensityUtil.dp2px(8f), 0);
            } else {
                mPaintContainer.setPadding(0, 0, 0, 0);
            }
        }

        // The mask is reset for both paint types on every bind and shows only in edit mode.
        mMask.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mMask.setBackgroundResource(R.drawable.bg_paint_material_edit_mode);
    }
}
