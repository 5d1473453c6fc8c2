/*
 * Sticker groups need no download: isDownloaded is always true, so an owned group shows state 5
 * and the primary action just uses it. The price is read from the StickyGroupModel.
 */
package com.elrebex.diary.presenter.purchase;

import android.content.Context;

import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;

public class StickyGroupPurchasePresenter extends MaterialPurchasePresenter {

    public StickyGroupPurchasePresenter(Context context, ListStateView view, BaseMaterialModel materialModel) {
        super(context, view, materialModel, "stickyGroup");
    }

    @Override
    protected void onPrimaryAction() {
        useMaterial();
    }

    @Override
    protected float getOriginalPrice() {
        // The cast requires that the presenter was built with a StickyGroupModel.
        StickyGroupModel stickyGroupModel = (StickyGroupModel) materialModel;
        return stickyGroupModel.getPrice();
    }

    @Override
    protected boolean isDownloaded() {
        return true;
    }
}
