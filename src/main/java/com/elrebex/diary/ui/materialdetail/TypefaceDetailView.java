package com.elrebex.diary.ui.materialdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.TypefaceCoupon;
import com.elrebex.diary.presenter.purchase.MaterialPurchasePresenter;
import com.elrebex.diary.presenter.purchase.TypefacePurchasePresenter;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.ui.base.ProgressButton;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.bumptech.glide.load.DecodeFormat;

public class TypefaceDetailView extends BaseDetailView {

    @BindView(R.id.iv_large_thumb)
    ImageView mIvLargeThumb;
    @BindView(R.id.tv_typeface_name)
    TextView mTvTypefaceName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_copyright)
    TextView mTvCopyright;

    /**
     * Holds the latest coupon subscriber so that the next subscription can release it first.
     */
    private ApiErrorSubscriber<Float> mCouponSubscriber;

    public TypefaceDetailView(Context context, BaseMaterialModel materialModel, boolean isSelectable) {
        super(context, materialModel, isSelectable);
        //支持进度显示
        ((ProgressButton) mBtnBuyOrUse).setNeedProgress(true);
    }

    private void loadPriceAndCoupon() {
        // Each call subscribes again; the earlier subscription is released first.
        if (mCouponSubscriber != null) {
            mCouponSubscriber.unsubscribe();
        }
        mCouponSubscriber = new ApiErrorSubscriber<Float>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Float discount) {
                // A missing, zero or negative discount leaves the price and the presenter
                // untouched.
                if (discount == null || discount <= 0) {
                    return;
                }
                float price = ((TypefaceMaterialModel) mModel).getPrice();
                // A discount at least as large as the price is dropped unless the presenter's
                // state is 2. For example, with a price of 6.0, a discount of 6.0 or 8.0 is
                // ignored in other states, while 2.0 passes.
                if (discount >= price && mPresenter.getState() != 2) {
                    return;
                }
                mPresenter.setDiscount(discount);
                // The discount is inserted as a Float through %s, so 2.0 appears as "2.0" in
                // "优惠券减2.0元" (coupon minus 2.0 yuan).
                mTvPrice.setText(String.format("¥  %s (优惠券减%s元)", MathUtils.formatTwoDecimals(price), discount));
                mTvPrice.setTextColor(Color.parseColor("#3fb59d"));
            }
        };
        // Errors are passed to ApiErrorSubscriber's onError. onCompleted does nothing.
        TypefaceCoupon.Companion.getInstance().observeTypefaceCoupon().subscribe(mCouponSubscriber);

    }

    @Override
    protected MaterialPurchasePresenter createPresenter() {
        return new TypefacePurchasePresenter(mContext, this, mModel);
    }

    @Override
    void initContentView(IModel model) {
        mContentView = inflateView(R.layout.layout_typeface_material_detail);
    }

    @Override
    void loadContent() {
        TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel) mModel;
        //加载缩略图大图
        ContextDrawableTarget target = new ContextDrawableTarget(mContext);
        GlideRequestBuilder<Drawable> glideRequestBuilder = GlideUtils.getRequestManager(mContext).load(((TypefaceMaterialModel) mModel).getImgUrl());
        glideRequestBuilder.useFallback(target);
        glideRequestBuilder.usePlaceholder(target);
        glideRequestBuilder.useDecodeFormat(DecodeFormat.PREFER_RGB_565);
        glideRequestBuilder.useTransformation(Dimens.ROUNDED_CORNER_TRANSFORM);
        glideRequestBuilder.into(mIvLargeThumb);
        mTvTypefaceName.setText(((TypefaceMaterialModel) mModel).getTypefaceName());
        float price = ((TypefaceMaterialModel) mModel).getPrice();
        // A price of 0 or less shows the free label in grey instead of a green price.
        if (price > 0) {
            mTvPrice.setText(String.format("¥  %s", MathUtils.formatTwoDecimals(price)));
            mTvPrice.setTextColor(Color.parseColor("#3fb59d"));
        } else {
            mTvPrice.setText(mContext.getResources().getText(R.string.purchase_free));
            mTvPrice.setTextColor(Color.parseColor("#a4a4a4"));
        }
        String copyright = ((TypefaceMaterialModel) mModel).copyright;
        if (TextUtils.isEmpty(copyright)) {
            copyright = "";
        } else {
            copyright = String.format("Copyright © %s", copyright);
        }
        String copyrightString = mContext.getResources().getString(R.string.typeface_copyright, copyright);
        mTvCopyright.setText(copyrightString);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The presenter refreshes its state before the coupon subscription is renewed.
        loadPriceAndCoupon();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding also renews the coupon subscription, which can update the price label and the
        // presenter's discount.
        loadPriceAndCoupon();
    }

    @Override
    protected String getMaterialType() {
        return "typeface";
    }
}
