/*
 * Handles paint materials. The price comes from the model, and a paint counts as downloaded only
 * when ImageDirectory reports every one of its URLs as present. The primary action either uses the
 * paint or fetches all URLs through ImageDirectory.downloadAll. Both download callbacks restore
 * the view and run refreshState, so the button then follows whatever isDownloaded reports.
 */
package com.elrebex.diary.presenter.purchase;

import android.content.Context;

import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.ImageDirectory;
import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;

import java.util.List;

public class PaintPurchasePresenter extends MaterialPurchasePresenter {
    private PaintMaterialModel paintModel;

    public PaintPurchasePresenter(Context context, ListStateView view, BaseMaterialModel materialModel) {
        super(context, view, materialModel, "paint");
        // The cast requires a PaintMaterialModel; the superclass holds the same object as
        // materialModel.
        this.paintModel = (PaintMaterialModel) materialModel;
    }

    /**
     * The title changes immediately; the state is recomputed only from the callbacks below.
     */
    private void downloadPaint() {
        view.showStateTitle("下载中...");
        List<String> urls = paintModel.getDownloadUrl();
        ImageDirectory.getInstance().downloadAll(urls, new BaseAdHook() {
            @Override
            public void onInit() {
                ToastUtil.show("下载失败,请重试");
                view.showStateError();
                refreshState();
            }

            @Override
            public void onRelease() {
                view.showStateError();
                refreshState();
            }
        });
    }

    @Override
    protected void onPrimaryAction() {
        if(isDownloaded()){
            useMaterial();
        }else{
            downloadPaint();
        }
    }

    @Override
    protected float getOriginalPrice() {
        return paintModel.getPrice();
    }

    @Override
    protected boolean isDownloaded() {
        // An empty URL list counts as downloaded, so such a paint goes straight to useMaterial.
        for (String url : paintModel.getDownloadUrl()) {
            if (!ImageDirectory.getInstance().isDownloaded(url)) {
                return false;
            }
        }
        return true;
    }
}
