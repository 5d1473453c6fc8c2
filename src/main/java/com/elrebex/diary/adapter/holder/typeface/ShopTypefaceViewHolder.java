/*
 * Binds a typeface card in the shop. It shows the name and a thumbnail with rounded corners, then
 * a status line. The status is owned, bought, a green formatted price or a fixed free text,
 * checked in that order.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShopTypefaceViewHolder extends BaseViewHolder<TypefaceMaterialModel> {
    private static int resId = R.layout.item_typeface_shop;
    @BindView(R.id.iv_typeface)
    ImageView mIvTypeface;
    @BindView(R.id.tv_typeface_name)
    TextView mTvTypefaceName;
    @BindView(R.id.tv_buy_status)
    TextView mTvBuyStatus;

    public ShopTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TypefaceMaterialModel typefaceMaterialModel, int position) {
        super.setupView(typefaceMaterialModel, position);

        mTvTypefaceName.setText(typefaceMaterialModel.getTypefaceName());

        //设置缩略图
        ContextDrawableTarget target = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext())
                .load(typefaceMaterialModel.getSmallThumbUrl());
        requestBuilder.useFallback(target);
        requestBuilder.usePlaceholder(target);
        // 8 dp is converted to pixels first, so the corner radius looks the same on every screen
        // density.
        requestBuilder.useTransformation(new RoundedCorners(DensityUtil.dpToPx(8.0F)));
        requestBuilder.into(mIvTypeface);

        //设置购买状态
        String buyStatus = "";
        // The colour is reset to grey on every bind because a recycled holder may still carry the
        // green of an earlier priced card.
        mTvBuyStatus.setTextColor(Color.parseColor("#a4a4a4"));
        float price = typefaceMaterialModel.getPrice();
        // isMine is checked before isBuy, so a model that is both shows the owned text. Every
        // branch assigns buyStatus, so the empty start value is never displayed.
        if (typefaceMaterialModel.isMine()) {
            buyStatus = getContext().getResources().getString(2131624121);
        } else if (typefaceMaterialModel.isBuy()) {
            //已购买
            buyStatus = getContext().getResources().getString(2131624006);

        } else {
            // Only a positive price is shown in green with the currency sign; zero or a negative
            // price falls through to the fixed resource text.
            if (price > 0) {
                mTvBuyStatus.setTextColor(Color.parseColor("#3fb59d"));
                buyStatus = String.format("¥ %s", MathUtils.formatTwoDecimals(price));
            } else {
                buyStatus = getContext().getResources().getString(2131624115);
            }
        }
        mTvBuyStatus.setText(buyStatus);
    }
}
