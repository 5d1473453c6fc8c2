/*
 * Drives the purchase button for one material. It combines two ID lists from MaterialIdCache (the
 * cached IDs and the alt IDs), the price, the VIP rules and a discount into an integer
 * purchaseState, renders that state through ListStateView, and dispatches clicks on it.
 * loadPurchaseStatus reads the cache and requests any list that is missing; onIdsLoaded and
 * onAltIdsLoaded later set the same flags and run refreshState again. Subclasses supply the price,
 * the download check and onPrimaryAction. The constructor registers a cache listener and a local
 * broadcast receiver, and only clearSubscriptions removes them again.
 */
package com.elrebex.diary.presenter.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elrebex.diary.activity.pay.PaymentMethodActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.presenter.BasePresenter;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

import java.util.List;

public class MaterialPurchasePresenter extends BasePresenter implements MaterialIdCache.MaterialIdListener {
    /**
     * Handles the local ACTION_REWARD_AD_COMPLETE broadcast registered in the constructor. Only
     * intents with an action and an adType extra of 1 count; a missing extra reads as -1 and is
     * ignored.
     */
    private final BroadcastReceiver adUnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int adType = intent.getIntExtra("adType", -1);
            if (TextUtils.isEmpty(action) || adType != 1) {
                return;
            }
            // The reward start time is stored per material under a key built from its ID and
            // defaults to 0. With 0 the elapsed time equals the current epoch time, far above the
            // window, so nothing unlocks. The window is 7 × 24 × 3600 × 1000 = 604800000 ms.
            long rewardStartTime = PrefsHelper.getLong(String.format("REWARD_AD_MATERIAL_ID_%s", materialModel.getMaterialId()), 0L);
            // 限时领取，7天内有效解锁机会
            if (System.currentTimeMillis() - rewardStartTime < 604800000L) {
                markUnlocked();
            }
        }
    };
    protected BaseMaterialModel materialModel;

    // 购买ID列表中是否包含当前物料
    private boolean isRemoteOwned;

    // 已添加ID列表中是否包含当前物料
    private boolean isPurchased;

    // 数据状态
    protected int purchaseState;

    protected Context context;
    protected ListStateView view;
    private String materialType;
    /**
     * Amount subtracted by getPayablePrice; 0 means no reduction. setDiscount re-renders
     * immediately.
     */
    protected float discount;

    /**
     * Registers the listeners right away but computes no initial state, so loadPurchaseStatus or
     * refreshState must run before the view shows anything.
     */
    public MaterialPurchasePresenter(Context context, ListStateView view, BaseMaterialModel materialModel, String materialType) {
        this.context = context;
        this.view = view;
        this.materialType = materialType;
        this.materialModel = materialModel;
        MaterialIdCache.getInstance().addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REWARD_AD_COMPLETE");
        LocalBroadcastManager.getInstance(context).registerReceiver(adUnlockReceiver, intentFilter);
    }

    /**
     * 标记物料已解锁
     */
    private void markUnlocked() {
        // Both flags are set before refreshState, so the state becomes 4 or 5. It stays 9 if VIP
        // is still required and no reward unlock is recorded.
        isRemoteOwned = true;
        isPurchased = true;
        refreshState();

        // 添加已购买ID
        MaterialIdCache.getInstance().addId(materialType, materialModel.getMaterialId());
        // Writes the ID into both cache lists so later cache reads, for this type, see the
        // material in both lists.
        MaterialIdCache.getInstance().addAltId(materialType, materialModel.getMaterialId());

        // 发送物料购买成功广播
        Intent intent = new Intent("ACTION_MATERIAL_BUY");
        // Uses the same extra keys that onPurchaseClick passes to the payment page.
        intent.putExtra("EXTRA_MATERIAL_MODEL", materialModel);
        intent.putExtra("material_type", materialType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 显示解锁对话框，提示用户可通过SVip解锁或观看激励视频解锁
     */
    private void showUnlockDialog() {
        VipTipDialog.AdDialogUtil.show(context);
    }

    /**
     * 获取实际支付价格
     *
     * @return 实际支付价格
     */
    private float getPayablePrice() {
        // Example: original 15 with discount 5 gives 10. A discount of 15 or more keeps the full
        // 15 rather than dropping to 0 or below, and a zero or negative price is returned
        // unchanged.
        float price = getOriginalPrice();
        // 减免价，如: 原价15，优惠5，优惠后为10
        if (price > 0 && discount > 0) {
            if (price > discount) {
                price -= this.discount;
            }
        }
        return price;
    }

    /**
     * 点击购买按钮
     */
    public void onPurchaseClick() {
        // States 3, 8 and 9 collect the material, 2 opens payment, and 4, 5 and 7 go to
        // onPrimaryAction. Every other state, including 0, 6 and 10, ignores the click.
        switch (purchaseState) {
            case 3:
            case 8:
            case 9:
                // 需要VIP时：VIP直接购买，已通过广告解锁则使用，否则弹出解锁对话框
                if (ModelUtil.isVipRequired(materialModel)) {
                    if (UserManager.getInstance().isSVip()) {
                        purchase();
                    } else if(ModelUtil.isRewardAdUnlocked(materialModel)){
                        onPrimaryAction();
                    } else{
                        showUnlockDialog();
                    }
                } else {
                    // Without a VIP requirement these states are collected directly through
                    // purchase(), with no payment step.
                    purchase();
                }
                break;
            case 2:
                // 跳转支付页
                Intent intent = new Intent(context, PaymentMethodActivity.class);
                // The payment page receives the type and model under the same keys as the
                // ACTION_MATERIAL_BUY broadcast.
                intent.putExtra("material_type", materialType);
                intent.putExtra("EXTRA_MATERIAL_MODEL", materialModel);
                context.startActivity(intent);
                break;
            case 4:
            case 5:
            case 7:
                onPrimaryAction();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook reached from states 4, 5 and 7 and from reward-unlocked VIP materials; subclasses
     * override it to download or use the material.
     */
    protected void onPrimaryAction() {

    }

    /**
     * 获取当前定价原价
     *
     * @return 当前定价原价
     */
    protected float getOriginalPrice() {
        // With the default price of 0, refreshState picks state 3 for anything not owned. Every
        // subclass shown overrides this.
        return 0;
    }

    /**
     * 设置减免金额
     *
     * @param discount 减免价 (原价 - 减免 = 最终定价)
     */
    public void setDiscount(float discount) {
        // Re-renders at once, so a price shown in state 2 or 10 reflects the new discount.
        this.discount = discount;
        refreshState();
    }

    /**
     * @return 是否已下载(不同UI下定制)
     */
    protected boolean isDownloaded() {
        // With the default false, a remote-owned and purchased non-template material shows state 4
        // unless a subclass reports it as downloaded.
        return false;
    }

    /**
     * 购买物料
     */
    public void purchase() {
        // With no model there is nothing to send, so the view is left untouched.
        if (materialModel == null) {
            return;
        }

        view.showStateTitle("购买中...");

        // Only a non-null response that reports success unlocks the material. A null or
        // unsuccessful response leaves the flags and the state as they were.
        addSubscription(ApiClient.getInstance().collectMaterial(materialModel).subscribe(new ApiErrorSubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onNext(BaseResponse<Boolean> booleanBaseResponse) {
                if (booleanBaseResponse != null && booleanBaseResponse.isSucceed()) {
                    // 标记物料已解锁
                    markUnlocked();
                    view.showStateError();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The base subscriber handles the error first, then the view is switched to its
                // error state.
                view.showStateError();
            }
        }));
    }

    /**
     * 刷新状态
     */
    public void updateView() {
        // Any case that sets a nonzero text resource overrides desc, so only states 2 and 10 show
        // the formatted payable price. Unlisted states, such as 1, send an empty description with
        // the default icon.
        String desc = "";
        int stateIconRes = 2131166396;
        int stateTextRes = 0;
        switch (purchaseState) {
            case 0:
                stateTextRes = 2131624383;
                stateIconRes = 2131165402;
                break;
            case 5:
                stateIconRes = 2131165402;
                // State 5 takes the first text when the view reports an active state or the
                // material is a template, and the second text otherwise.
                if (view.isStateActive() || "template".equals(materialType)) {
                    stateTextRes = 2131624383;
                } else {
                    stateTextRes = 2131624121;
                }
                break;
            case 6:
                stateTextRes = 2131624095;
                break;
            case 9:
                stateTextRes = 2131624390;
                break;
            case 3:
                stateTextRes = 2131624116;
                break;
            case 8:
                stateTextRes = 2131624006;
                break;
            case 2:
            case 10:
                desc = getPriceText(getPayablePrice());
                break;
            case 7:
                stateTextRes = 2131624201;
                break;
            case 4:
                stateTextRes = 2131624091;
                break;
            default:
                break;
        }
        if (stateTextRes != 0) {
            desc = context.getString(stateTextRes);
        }
        view.showStateInfo(desc, stateIconRes, purchaseState);
    }

    /**
     * 刷新购买状态
     */
    public void refreshState() {
        // 如果需要VIP解锁,且没有通过广告解锁,则展示为需要VIP解锁状态
        if (ModelUtil.isVipRequired(materialModel) && !ModelUtil.isRewardAdUnlocked(materialModel)){
            purchaseState = 9;
            updateView();
            return;
        }
        // Only typefaces can be free, through allowFree == 1; for any other model isFree stays
        // false.
        boolean isFree = false;
        if (materialModel instanceof TypefaceMaterialModel) {
            TypefaceMaterialModel typefaceMaterialModel = (TypefaceMaterialModel) materialModel;
            isFree = typefaceMaterialModel.getAllowFree() == 1 ? true : false;
        }
        // 官方远程云端已经有记录，且已购买过
        if (isRemoteOwned) {
            // If the ID is in the first list but not in the alt list, the state is 8, which
            // onPurchaseClick collects without payment.
            if (!isPurchased) {
                purchaseState = 8;
            } else {
                // Templates skip the download check and always get 5. Other types get 5 when
                // downloaded and 4 when not, and both states route clicks to onPrimaryAction.
                if ("template".equals(materialType)) {
                    purchaseState = 5;
                } else {
                    boolean downloaded = isDownloaded();
                    if (downloaded) {
                        purchaseState = 5;
                    } else {
                        purchaseState = 4;
                    }
                }
            }
        } else {
            // This checks the original price, so a discount never turns a paid item into state 3.
            // Example: price 0 gives 3; price 12 gives 2, or 10 for a typeface with allowFree 1,
            // which shows the price but does nothing on click.
            if (getOriginalPrice() == 0) {
                // 官方远程云端没有记录，且没有购买过
                purchaseState = 3;
            } else {
                purchaseState = isFree ? 10 : 2;
            }
        }
        updateView();
    }

    /**
     * 拉取购买状态，缓存中没有时请求远程
     */
    public void loadPurchaseStatus() {
        // 获取当前类型数据
        List<Long> materialIds;
        // A cached list is used at once. A null list triggers a request, and the matching flag
        // keeps its previous value until the listener callback arrives and refreshes again.
        MaterialIdCache materialIdCache = MaterialIdCache.getInstance();
        long materialId = materialModel.getMaterialId();

        // 获取购买状态
        materialIds = materialIdCache.getCachedIds(materialType);
        if (materialIds == null) {
            materialIdCache.requestIds(materialType);
        } else {
            isRemoteOwned = materialIds.contains(materialId);
        }
        List<Long> altIds = materialIdCache.getCachedAltIds(materialType);
        if (altIds == null) {
            materialIdCache.requestAltIds(materialType);
        } else {
            isPurchased = altIds.contains(materialId);
        }

        // This runs even while both lists are loading. With the initial false flags the view
        // meanwhile shows 2, 3 or 10 depending on price, or 9 for a VIP-locked material.
        refreshState();
    }

    protected String getPriceText(float price) {
        // Puts the price, formatted by MathUtils.formatTwoDecimals, into a format string resource.
        return String.format(context.getString(2131624008), MathUtils.formatTwoDecimals(price));
    }

    /**
     * 使用物料
     */
    protected void useMaterial() {
        // Using the material only resets the view's state; subclasses call this once nothing is
        // left to download.
        view.resetState();
    }

    public int getState() {
        return purchaseState;
    }

    /**
     * Forces a state without checking it. The next refreshState recomputes the state from the
     * flags and the price.
     */
    public void setState(int state) {
        purchaseState = state;
        updateView();
    }

    @Override
    public void onIdsLoaded(String materialType, List<Long> idList, int code) {
        // Callbacks for other types are ignored, the code is not read, and a null list leaves the
        // flag unchanged.
        if (TextUtils.equals(materialType, this.materialType)) {
            if (idList == null) {
                return;
            }
            isRemoteOwned = idList.contains(materialModel.getMaterialId());
            refreshState();
        }
    }

    @Override
    public void onAltIdsLoaded(String materialType, List<Long> idList, int code) {
        if (TextUtils.equals(materialType, this.materialType)) {
            if (idList == null) {
                return;
            }
            isPurchased = idList.contains(materialModel.getMaterialId());
            refreshState();
        }
    }

    @Override
    public void clearSubscriptions() {
        // Also detaches the cache listener and the reward receiver registered in the constructor,
        // so no further updates reach this presenter.
        super.clearSubscriptions();
        // 移除物料ID监听
        MaterialIdCache.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(adUnlockReceiver);
    }
}
