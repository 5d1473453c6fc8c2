/*
 * Binds one photo frame option. It sizes the item and the frame image from the frame type, and
 * swaps the frame image for a placeholder view when the type is "none". It marks the item selected
 * from the inherited mSelected flag and loads the small thumbnail with Glide using center-crop.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.FrameModel;

public class PhotoFrameViewHolder extends BaseViewHolder<FrameModel> {
    private static int resId = R.layout.item_photo_frame;

    @BindView(R.id.iv_frame)
    ImageView mIvFrame;
    @BindView(R.id.frame_none_view)
    View mFrameNoneView;

    public PhotoFrameViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(FrameModel model, int position) {
        super.setupView(model, position);

        // Existing layout params are changed in place. When a view has none, defaults are made
        // (70x79dp for the item, wrap-content for the image), so the switch always has an object
        // to write into.
        ViewGroup.LayoutParams layoutParamItem = itemView.getLayoutParams();
        ViewGroup.LayoutParams layoutParamX = mIvFrame.getLayoutParams();

        if (null == layoutParamItem) {
            layoutParamItem = new ViewGroup.LayoutParams(DensityUtil.dp2px(70f), DensityUtil.dp2px(79f));
        }
        if (null == layoutParamX) {
            layoutParamX = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        if ("none".equals(model.getPhotoFrameType())) {
            mIvFrame.setVisibility(View.GONE);
            mFrameNoneView.setVisibility(View.VISIBLE);
        } else {
            mIvFrame.setVisibility(View.VISIBLE);
            mFrameNoneView.setVisibility(View.GONE);
        }

        // "none" resets the item to 70x79dp and leaves the image size untouched. "vertical",
        // "horizontal" and "square" set the item width to 70, 105 and 70dp and the image to 48x70,
        // 92x59 and 59x59dp. Only "none" sets the item height, and any other type string changes
        // no size.
        switch (model.getPhotoFrameType()) {
            case "none":
                layoutParamItem.width = DensityUtil.dp2px(70f);
                layoutParamItem.height = DensityUtil.dp2px(79f);
                break;
            case "vertical":
                layoutParamItem.width = DensityUtil.dp2px(70f);
                layoutParamX.width = DensityUtil.dp2px(48f);
                layoutParamX.height = DensityUtil.dp2px(70f);
                break;
            case "horizontal":
                layoutParamItem.width = DensityUtil.dp2px(105f);
                layoutParamX.width = DensityUtil.dp2px(92f);
                layoutParamX.height = DensityUtil.dp2px(59f);
                break;
            case "square":
                layoutParamItem.width = DensityUtil.dp2px(70f);
                layoutParamX.width = DensityUtil.dp2px(59f);
                layoutParamX.height = DensityUtil.dp2px(59f);
                break;
        }

        // The params are assigned back even when they were changed in place, because
        // setLayoutParams is what makes the view request a new layout.
        itemView.setLayoutParams(layoutParamItem);
        mIvFrame.setLayoutParams(layoutParamX);
        // FIT_XY stretches the loaded thumbnail to the box chosen for its frame type.
        mIvFrame.setScaleType(ImageView.ScaleType.FIT_XY);

        itemView.setSelected(mSelected);
        GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(getContext()).load(model.getSmallThumbUrl());
        builder.useCenterCrop();
        builder.into(mIvFrame);
    }
}
