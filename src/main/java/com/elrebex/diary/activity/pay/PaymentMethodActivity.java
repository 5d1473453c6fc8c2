/*
 * Shows a purchasable material's name and price, lets the user pick one of two payment channels,
 * and starts payment through a presenter chosen from that pick. initViews reads the material from
 * the launching intent, fills the labels and preselects channel 1. clickPay then builds a fresh
 * presenter via createPresenter and calls pay. Results come back through the PayView callbacks or
 * onActivityResult, and each of these refreshes the material id cache for the material type; the
 * callbacks also close the screen. The current presenter is kept in a field so its subscriptions
 * can be cleared when it is replaced and on destroy.
 */
package com.elrebex.diary.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.BaseActivity;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.cache.TypefaceCoupon;
import com.elrebex.diary.callback.PayView;
import com.elrebex.diary.presenter.pay.AliPayPresenter;
import com.elrebex.diary.presenter.pay.PayPresenter;
import com.elrebex.diary.presenter.pay.WxPayPresenter;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.pay.PayStatusModel;

public class PaymentMethodActivity extends BaseActivity implements PayView {

    @BindView(R.id.tv_aliPay)
    TextView mTvAliPay;
    @BindView(R.id.tv_wxPay)
    TextView mTvWxPay;
    @BindView(R.id.tv_materialName)
    TextView mTvMaterialName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;

    /**
     * Passed to each presenter when it is created; this class itself never sets it to true.
     */
    protected boolean isPrintMode = false;
    protected String materialType;
    protected long materialId;
    protected PayPresenter payPresenter;
    /**
     * Holds only 1 or 2 once selectPayType has run, since that method rejects any other value.
     */
    private int payType;
    private BaseMaterialModel material;

    /**
     * Picks the display name by checking the concrete model type in turn; any other subclass of
     * BaseMaterialModel gets an empty string.
     */
    private String getMaterialName() {
        if (material instanceof TypefaceMaterialModel) {
            return ((TypefaceMaterialModel) material).getTypefaceName();
        } else if (material instanceof StickyGroupModel) {
            return ((StickyGroupModel) material).getStickyGroupName();
        } else if (material instanceof PaintMaterialModel) {
            return ((PaintMaterialModel) material).getPaintName();
        } else if (material instanceof TemplateMaterialModel) {
            return ((TemplateMaterialModel) material).getDiaryTitle();
        } else if (material instanceof WallpaperMaterialModel) {
            return ((WallpaperMaterialModel) material).getWallpaperName();
        }
        return "";
    }

    /**
     * Uses the same type checks as getMaterialName; an unrecognised model type yields 0.0, which
     * is then shown as a zero price.
     */
    private float getMaterialPrice() {
        float price = 0.0f;
        if (material instanceof TypefaceMaterialModel) {
            price = ((TypefaceMaterialModel) material).getPrice();
        } else if (material instanceof StickyGroupModel) {
            price = ((StickyGroupModel) material).getPrice();
        } else if (material instanceof PaintMaterialModel) {
            price = ((PaintMaterialModel) material).getPrice();
        } else if (material instanceof TemplateMaterialModel) {
            price = ((TemplateMaterialModel) material).getPrice();
        } else if (material instanceof WallpaperMaterialModel) {
            price = ((WallpaperMaterialModel) material).getPrice();
        }
        return price;
    }

    private void showMaterialInfo() {
        mTvMaterialName.setText(getMaterialName());
        float price = getMaterialPrice();
        // The price is kept in a local so the coupon callback below compares against the original
        // list price, not the text currently shown.
        mTvPrice.setText(String.format("¥ %s", MathUtils.formatFloatPlain(price)));

        // Only typeface materials listen for coupon updates; the subscription is registered
        // through addSubscription.
        if (material instanceof TypefaceMaterialModel) {
            addSubscription(TypefaceCoupon.Companion.getInstance().observeTypefaceCoupon()
                    .subscribe(new ApiErrorSubscriber<Float>() {
                        @Override
                        public void onNext(Float currPrice) {
                            if (currPrice == null) {
                                return;
                            }

                            // 有折扣，显示折扣后的价格
                            if (currPrice > 0 && currPrice < price) {
                                float newPrice = price - currPrice;
                                mTvPrice.setText(String.format("¥ %s", MathUtils.formatFloatPlain(newPrice)));
                            }
                        }
                    }));
        }
    }

    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in it.
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);

        final Intent intent = getIntent();
        materialType = intent.getStringExtra("material_type");
        material = (BaseMaterialModel) intent.getSerializableExtra("EXTRA_MATERIAL_MODEL");
        if (material != null) {
            materialId = material.getMaterialId();
        }
        // Without a type or a model there is nothing to pay for, so the screen closes; returning
        // here keeps showMaterialInfo from reading a null material.
        if (TextUtils.isEmpty(materialType) || material == null) {
            finish();
            return;
        }
        showMaterialInfo();
        // Channel 1 is the default selection.
        selectPayType(1);
    }

    @OnClick(R.id.tv_aliPay)
    void clickAliPay() {
        selectPayType(2);
    }

    @OnClick(R.id.rl_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.rl_pay)
    void clickPay() {
        // A new presenter is built on every tap, so a changed channel choice takes effect; the
        // previous presenter's subscriptions are cleared first.
        payPresenter = createPresenter();
        payPresenter.pay(materialType, materialId);
    }

    @OnClick(R.id.tv_wxPay)
    void clickWxPay() {
        selectPayType(1);
    }

    /**
     * 创建支付的Presenter
     *
     * @return
     */
    protected PayPresenter createPresenter() {
        if (payPresenter != null) {
            payPresenter.clearSubscriptions();
            payPresenter = null;
        }

        // Any value other than 1 falls through to the Alipay presenter.
        if (payType == 1) {
            return new WxPayPresenter(this, this, isPrintMode);
        } else {
            return new AliPayPresenter(this, this, isPrintMode);
        }
    }

    // 1：微信支付，2：支付宝支付
    protected void selectPayType(int payType) {
        // Ignoring other values keeps the two selected states in step with payType, so exactly one
        // option appears selected.
        if (payType != 1 && payType != 2) {
            return;
        }
        this.payType = payType;
        mTvAliPay.setSelected(payType == 2);
        mTvWxPay.setSelected(this.payType == 1);
    }

    @Override
    public void onPayStart() {
        ToastUtil.showToast("获取支付状态失败...");
        // The cache is refreshed for this material type before the screen closes.
        MaterialIdCache.getInstance().refresh(materialType);
        finish();
    }

    @Override
    public void onPayStatus(PayStatusModel payStatusModel) {
        if (payStatusModel != null) {
            ToastUtil.showToast(payStatusModel.getPayStatus().desc);
        }
        // The status description is shown only when a model arrives; the cache refresh and finish
        // happen either way.
        MaterialIdCache.getInstance().refresh(materialType);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two steps run for every result, whatever the request or result code.
        TypefaceCoupon.Companion.getInstance().setLoaded(false);
        MaterialIdCache.getInstance().refresh(materialType);

        // The follow-up runs only when the presenter from the last pay tap is the WeChat one. A
        // null intent or a missing extra defaults to checkPayOrder.
        if (requestCode == 1023 && resultCode == RESULT_OK
                && payPresenter instanceof WxPayPresenter) {
            boolean needCheckOrderStatus = false;
            if (data != null) {
                needCheckOrderStatus = data.getBooleanExtra("EXTRA_NEED_CHECK_ORDER_STATUS", false);
            }
            if (needCheckOrderStatus) {
                ((WxPayPresenter) payPresenter).confirmWxPay();
            } else {
                ((WxPayPresenter) payPresenter).checkPayOrder();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when pay was never tapped.
        if (payPresenter != null) {
            payPresenter.clearSubscriptions();
        }
    }

    @Override
    public void showLoading(String msg) {
        showMessageDialog(msg);
    }
}
