/*
 * Binds one purchasable typeface row: a thumbnail, a price and a progress button whose label
 * depends on ownership. A tap on the button goes to the adapter as a "click" event with the
 * button, the bound model and the row position, so buying or downloading runs elsewhere.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.ui.base.ProgressButton;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

public class DiaryTypefaceViewHolder extends BaseViewHolder<TypefaceMaterialModel> {
    private static int resId = R.layout.item_material_typeface_v2;

    @BindView(R.id.iv_typeface_thumb)
    ImageView mIvTypefaceThumb;
    @BindView(R.id.btn_buy_typeface)
    ProgressButton mBtnBuyOrDownload;
    @BindView(R.id.tv_price)
    TextView mTvPrice;

    public DiaryTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.btn_buy_typeface})
    void clickBuyOrDownload() {
        // If the row was removed before the tap is handled, getAdapterPosition() returns -1, and
        // listeners get that value as is.
        getAdapter().notifyItemEvent("click", mBtnBuyOrDownload, mModel, getAdapterPosition());
    }

    /**
     * This empty override keeps the base class's version from running here, so the button is the
     * row's only tap target.
     */
    @Override
    protected void setupItemClick() {

    }

    @Override
    public void setupView(TypefaceMaterialModel typefaceMaterialModel, int position) {
        super.setupView(typefaceMaterialModel, position);
        mBtnBuyOrDownload.setNeedProgress(true);
        //设置缩略图
        GlideUtils.getRequestManager(getContext()).load(typefaceMaterialModel.getSmallThumbUrl2())
                .into(mIvTypefaceThumb);
        //设置购买或下载按钮
        if (typefaceMaterialModel.isMine()) {
            // Ownership is checked before purchase, so a model that is both mine and bought gets
            // the download label. Only a model that is neither gets the buy label.
            mBtnBuyOrDownload.setText("下载");
        } else if (typefaceMaterialModel.isBuy()) {
            mBtnBuyOrDownload.setText("重新获取");
        } else {
            mBtnBuyOrDownload.setText("购买");
        }
        //设置价格
        float price = typefaceMaterialModel.getPrice();
        // The float is compared exactly, so only a price of exactly 0 shows the fixed resource
        // text; any other value is formatted.
        if (price == 0) {
            mTvPrice.setText(2131624115);
        } else {
            // The float is boxed and printed with %s, so a price of 6 shows as "¥ 6.0".
            mTvPrice.setText(String.format("¥ %s", price));
        }

        //设置进度(仅下载时有进度显示)
        if (typefaceMaterialModel.getStatus() == TypefaceMaterialModel.Status.DOWNLOADING) {
            // Progress is pushed only while the status is DOWNLOADING; in any other state this
            // method leaves the button's progress unchanged.
            mBtnBuyOrDownload.setProgress(typefaceMaterialModel.downloadProgress);
        }
    }
}
