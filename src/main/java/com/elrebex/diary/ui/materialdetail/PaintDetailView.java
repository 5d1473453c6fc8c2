/*
 * Shows a paint material as one large image, using PaintPurchasePresenter for the purchase flow.
 * After the base constructor has inflated the paint layout and bound the views, the thumbnail
 * container and the image inside it are resized from the screen height. loadContent passes the
 * model's image URL to the base loadThumb.
 */
package com.elrebex.diary.ui.materialdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.presenter.purchase.MaterialPurchasePresenter;
import com.elrebex.diary.presenter.purchase.PaintPurchasePresenter;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.model.IModel;

public class PaintDetailView extends BaseDetailView {

    @BindView(R.id.cl_paint_content_container)
    View mLargeThumbContainer;
    @BindView(R.id.iv_large_thumb)
    ImageView mIvLargeThumb;

    public PaintDetailView(Context context, BaseMaterialModel materialModel, boolean isSelectable) {
        super(context, materialModel, isSelectable);
        // Must run after super, because the bound views are null until the base constructor's
        // ButterKnife.bind.
        adjustThumbHeight();
    }

    private void adjustThumbHeight() {
        // Both heights are the screen height minus a fixed dp margin. For example, on a 1920 px
        // screen at density 3 the container gets 1920 − 480 = 1440 px and the image gets 1920 −
        // 621 = 1299 px, so the image is 47dp shorter than its container.
        int containerHeight = DensityUtil.getScreenHeight() - DensityUtil.dp2px(160);
        ViewGroup.LayoutParams layoutParams = mLargeThumbContainer.getLayoutParams();
        // A view without layout params keeps its layout height.
        if (null != layoutParams) {
            layoutParams.height = containerHeight;
            mLargeThumbContainer.setLayoutParams(layoutParams);
        }
        int imageHeight = DensityUtil.getScreenHeight() - DensityUtil.dp2px(207);
        layoutParams = mIvLargeThumb.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = imageHeight;
            mIvLargeThumb.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected MaterialPurchasePresenter createPresenter() {
        return new PaintPurchasePresenter(mContext, this, mModel);
    }

    @Override
    void initContentView(IModel model) {
        mContentView = inflateView(R.layout.layout_paint_material_detail);
    }

    @Override
    void loadContent() {
        // The cast assumes the model is a PaintMaterialModel. Any other model type throws
        // ClassCastException here.
        PaintMaterialModel materialModel = (PaintMaterialModel) mModel;
        String imageUrl = materialModel.getImgUrl();
        loadThumb(imageUrl, mIvLargeThumb);
    }

    @Override
    protected String getMaterialType() {
        return "paint";
    }
}
