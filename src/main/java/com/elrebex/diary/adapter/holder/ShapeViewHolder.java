/*
 * Displays one ShapeModel as an SVG, or a separate placeholder view when the model is empty.
 * setupView picks which of the two views is visible. For a non-empty shape it asks ShapeSvgCache
 * whether the SVG has already been downloaded. If it has, the SVG is parsed and shown at once;
 * otherwise a download starts, and the parse runs from the hook's onRelease.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.ShapeSvgCache;
import com.elrebex.diary.ui.SvgImageView;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.SVG;

public class ShapeViewHolder extends BaseViewHolder<ShapeModel> {
    private static int resId = R.layout.item_shape;

    @BindView(R.id.iv_shape)
    SvgImageView mIvShape;
    @BindView(R.id.iv_none_shape)
    View mShapeNoneView;

    public ShapeViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Both branches end in parseSVG, so the image always comes from ShapeSvgCache.loadSvg, whether
     * the file was already cached or has just been fetched.
     */
    private void downloadShapeSvg(ShapeModel shapeModel){
        if(ShapeSvgCache.getInstance().isSvgDownloaded(shapeModel)){
            parseSVG(shapeModel);
        } else {
            ShapeSvgCache.getInstance().download(
                    shapeModel.getSvgDownloadUrl(),
                    new BaseAdHook() {
                        @Override
                        public void onInit() {
                            super.onInit();
                        }

                        @Override
                        public void onRelease() {
                            super.onRelease();
                            // The callback parses the shape captured at request time, so it only
                            // applies while the holder is still bound to that model.
                            if (mModel == shapeModel) {
                                parseSVG(shapeModel);
                            }
                        }
                    }
            );
        }
    }

    private void parseSVG(ShapeModel shapeModel) {
        SVG svg = ShapeSvgCache.getInstance().loadSvg(shapeModel);
        mIvShape.setSvg(svg);
    }

    @Override
    public void setupView(ShapeModel model, int position) {
        super.setupView(model, position);
        // The selected flag is applied again on every bind so that a recycled row does not keep
        // the previous item's selection state.
        mItemView.setSelected(mSelected);

        if(model.isEmpty()) {
            mIvShape.setVisibility(View.GONE);
            mShapeNoneView.setVisibility(View.VISIBLE);
        } else {
            mIvShape.setVisibility(View.VISIBLE);
            mShapeNoneView.setVisibility(View.GONE);
            downloadShapeSvg(model);
        }
    }
}
