/*
 * Builds a detail screen for one purchasable material and connects it to a
 * MaterialPurchasePresenter. The constructor runs its steps in a fixed order: it stores the
 * context, model and selectable flag, calls createPresenter, has the subclass inflate mContentView
 * in initContentView, and only then binds the shared purchase views through ButterKnife. The
 * presenter reports back through the ListStateView callbacks, which this class maps to button
 * text, visibility, a progress value and a blocking message dialog. refresh asks the presenter for
 * the purchase status and then calls the subclass loadContent. onShow re-queries the presenter's
 * state, and destroy releases this view's subscriptions and then the presenter's.
 */
package com.elrebex.diary.ui.materialdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.RewardAdActivity;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.diary.presenter.purchase.MaterialPurchasePresenter;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.ui.base.ProgressButton;
import com.elrebex.diary.ui.dialog.MessageLoadingDialog;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.bumptech.glide.load.DecodeFormat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDetailView implements ListStateView {
    protected MaterialPurchasePresenter mPresenter;
    protected Context mContext;
    protected BaseMaterialModel mModel;
    protected View mContentView;
    /**
     * Reported to the presenter through isStateActive.
     */
    protected boolean mSelectable;
    /**
     * Null until the first addSubscription call. destroy releases it.
     */
    protected CompositeSubscription mSubscriptions;
    @BindView(R.id.tv_use_or_buy)
    TextView mBtnBuyOrUse;
    @BindView(R.id.ll_use)
    LinearLayout llUse;
    @BindView(R.id.tv_watch_ad)
    TextView mBtnWatchAd;
    @BindView(R.id.tv_vip_free)
    TextView mBtnVipFree;

    /**
     * Created on the first showStateTitle call and reused after that. Only showStateError closes
     * it.
     */
    private MessageLoadingDialog mTipDialog;

    /**
     * createPresenter is called from this constructor, so an override can rely only on mContext,
     * mModel and mSelectable. Fields declared in a subclass are not yet assigned when it runs.
     */
    public BaseDetailView(Context context, BaseMaterialModel materialModel, boolean isSelectable) {
        mContext = context;
        mModel = materialModel;
        mSelectable = isSelectable;
        mPresenter = createPresenter();
        initContentView(materialModel);
        // Binding must come after initContentView, because the views are looked up inside the
        // inflated mContentView.
        ButterKnife.bind(this, mContentView);
    }

    protected MaterialPurchasePresenter createPresenter() {
        // getMaterialType is virtual, so a subclass's type string reaches this presenter even when
        // the subclass keeps this default.
        return new MaterialPurchasePresenter(mContext, this, mModel, getMaterialType());
    }

    abstract void initContentView(IModel model);

    public View getContentView() {
        return mContentView;
    }

    protected Context getContext() {
        return mContext;
    }

    protected View inflateView(int resId) {
        return View.inflate(mContext, resId, null);
    }

    protected String getMaterialType() {
        return "";
    }

    @Override
    public void setStateVisible(boolean visible) {

    }

    @Override
    public void setStateEnabled(boolean enabled) {

    }

    /**
     * The code is used as a progress value only when the layout's button is a ProgressButton.
     * Otherwise it is ignored.
     */
    @Override
    public void showStateCode(int errorCode) {
        if (mBtnBuyOrUse instanceof ProgressButton) {
            ((ProgressButton) mBtnBuyOrUse).setProgress(errorCode);
        }
    }

    @Override
    public void showStateInfo(String info, int backgroundRes, int state) {
        // States 9 and 10 switch to the llUse row, with the text on the VIP-free button. State 10
        // hides the main button but keeps its space (INVISIBLE), and state 9 removes it from
        // layout (GONE). Any other state shows the main button with the given text and background.
        if (state == 9 || state == 10) {
            llUse.setVisibility(View.VISIBLE);
            if (state == 10) {
                mBtnBuyOrUse.setVisibility(View.INVISIBLE);
            } else {
                mBtnBuyOrUse.setVisibility(View.GONE);
            }
            mBtnVipFree.setText(info);
        } else {
            llUse.setVisibility(View.GONE);
            mBtnBuyOrUse.setVisibility(View.VISIBLE);
            mBtnBuyOrUse.setText(info);
            mBtnBuyOrUse.setBackgroundResource(backgroundRes);
            // TextUtils.isEmpty is true for both null and "", so a missing label also disables the
            // button.
            mBtnBuyOrUse.setEnabled(!TextUtils.isEmpty(info));
        }
    }

    @Override
    public boolean isStateActive() {
        return mSelectable;
    }

    @Override
    public void resetState() {
        // Returns the current model to the caller as the selected material. The cast below
        // requires mContext to be an Activity.
        Intent data = new Intent();
        data.putExtra("EXTRA_SELECTED_MATERIAL", mModel);
        ((Activity) (mContext)).setResult(Activity.RESULT_OK, data);
        ((Activity)mContext).finish();
    }

    @Override
    public void showStateTitle(String title) {
        // The dialog cannot be cancelled by back press or by an outside touch, so it stays up
        // until showStateError cancels it.
        if (mTipDialog == null) {
            mTipDialog = new MessageLoadingDialog(mContext);
            mTipDialog.setCanceledOnTouchOutside(false);
            mTipDialog.setCancelable(false);
        }
        // The title is always "提示" (notice). Only the message changes between calls.
        mTipDialog.setTitle("提示");
        mTipDialog.setMessage(title);
        mTipDialog.show();

    }

    @Override
    public void showStateError() {
        // Safe to call when no dialog was ever shown. It only cancels a dialog that is showing.
        if (null != mTipDialog && mTipDialog.isShowing()) {
            mTipDialog.cancel();
        }
    }

    @Override
    public void showStateEmpty() {
        // Disables the button and labels it "正在下载..." (downloading). setTextSize(float) takes sp
        // units, so the label is 13sp.
        mBtnBuyOrUse.setEnabled(false);
        mBtnBuyOrUse.setText("正在下载...");
        mBtnBuyOrUse.setTextSize(13);
    }

    protected void addSubscription(Subscription subscription) {
        // Created lazily, so views that never subscribe never allocate a composite.
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    @OnClick(R.id.tv_use_or_buy)
    void clickUseOrBuy() {
        mPresenter.onPurchaseClick();
    }

    @OnClick(R.id.tv_vip_free)
    void clickVipFree() {
        Intent intent = new Intent(mContext, VipPrivilegeDetailActivity.class);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_watch_ad)
    void clickWatchAd() {
        // Model types not matched below keep an empty mode string.
        String mode = "";
        if (mModel instanceof StickyGroupModel) {
            mode = "stickyGroup";
        }else if (mModel instanceof TemplateMaterialModel) {
            mode = "template";
        } else if (mModel instanceof WallpaperMaterialModel) {
            mode = "wallpaper";
        } else if (mModel instanceof TypefaceMaterialModel) {
            mode = "typeface";
        }
        RewardAdActivity.start(mContext, mModel.getMaterialId(), 1, mode);
    }

    abstract void loadContent();

    public void destroy() {
        // Skips the unsubscribe when nothing was ever added or the composite is null. The
        // presenter's own subscriptions are cleared either way.
        if (null != mSubscriptions && mSubscriptions.hasSubscriptions()) {
            mSubscriptions.unsubscribe();
        }
        mPresenter.clearSubscriptions();
    }

    public void refresh() {
        // The purchase status request is issued before the subclass loads its content.
        mPresenter.loadPurchaseStatus();
        loadContent();
    }

    public void onShow() {
        mPresenter.refreshState();
    }

    public void onHide() {

    }

    protected void loadThumb(String url, ImageView into) {
        // The same ContextDrawableTarget serves as the placeholder while loading and as the
        // fallback for a null URL.
        ContextDrawableTarget target = new ContextDrawableTarget(mContext);
        GlideRequestBuilder<Drawable> glideRequestBuilder = GlideUtils.getRequestManager(mContext).load(url);
        glideRequestBuilder.useFallback(target);
        glideRequestBuilder.usePlaceholder(target);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory but drops alpha.
        glideRequestBuilder.useDecodeFormat(DecodeFormat.PREFER_RGB_565);
        glideRequestBuilder.into(into);
    }
}
