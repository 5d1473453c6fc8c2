/*
 * Binds one sticker-group tile: the cover image, the name, a recommend badge, a VIP badge, and a
 * delete button with a dimming mask. Most of the layout depends on the holder's mEditMode and
 * mGuideMode flags. Edit mode loads the smaller thumbnail, shows the delete button and mask, hides
 * the VIP badge and adds padding; guide mode only adds padding. A delete tap reaches the adapter
 * through notifyItemEvent as a "delete" event.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.StickyGroupModel;

public class StickyGroupViewHolder extends BaseViewHolder<StickyGroupModel> {
    private static int resId = R.layout.item_sticky_group;

    @BindView(R.id.iv_sticky_group)
    ImageView mIvStickyGroup;
    @BindView(R.id.iv_recommend)
    ImageView mIvRecommend;
    @BindView(R.id.tv_sticky_group_name)
    TextView mTvStickyGroupName;
    @BindView(R.id.sticky_group_container)
    View mStickyGroupContainer;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.v_mask)
    View mMask;
    @BindView(R.id.iv_vip)
    View mIvVip;


    public StickyGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(StickyGroupModel model, int position) {
        super.setupView(model, position);
        // With a null model nothing below runs, so every view stays as the previous bind left it.
        if (model == null) {
            return;
        }

        ContextDrawableTarget target = new ContextDrawableTarget(getContext());

        String url = mEditMode ? model.getSmallThumbUrl() : model.getThumbUrl();
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext())
                .load(url);
        requestBuilder.usePlaceholder(target);
        requestBuilder.useFallback(target);
        requestBuilder.useDisableTransition();
        requestBuilder.into(mIvStickyGroup);

        mTvStickyGroupName.setText(model.getStickyGroupName());
        // INVISIBLE, rather than GONE, keeps the badge's space in the layout when the group is not
        // recommended.
        mIvRecommend.setVisibility(model.isRecommend() ? View.VISIBLE : View.INVISIBLE);
        mIvDelete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        // Padding is added in edit or guide mode and cleared otherwise, so a recycled holder
        // does not keep it.
        if (mEditMode || mGuideMode) {
            mStickyGroupContainer.setPadding(0, DensityUtil.dp2px(8f), DensityUtil.dp2px(8f), 0);
        } else {
            mStickyGroupContainer.setPadding(0, 0, 0, 0);
        }

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mModel and getAdapterPosition are read when the tap happens, not when the
                // listener is created, so they match the holder's binding at that moment.
                getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
            }
        });

        mMask.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mMask.setBackgroundResource(R.drawable.bg_round_rect_mask_radius4);

        // The badge shows only when getNeedVip equals exactly 1 and the holder is not in edit
        // mode; any other value hides it.
        boolean showVip = !mEditMode && model.getNeedVip() == 1;
        mIvVip.setVisibility(showVip ? View.VISIBLE : View.GONE);
    }
}
