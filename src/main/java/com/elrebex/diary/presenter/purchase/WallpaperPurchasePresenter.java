/*
 * Handles wallpapers like paints, but backed by DataCache. A wallpaper counts as downloaded when
 * every non-null URL is cached. The primary action either uses it or starts DataCache.downloadAll,
 * and the onRelease callback recomputes the state.
 */
package com.elrebex.diary.presenter.purchase;

import android.content.Context;

import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.DataCache;
import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;

public class WallpaperPurchasePresenter extends MaterialPurchasePresenter {
    private WallpaperMaterialModel wallpaperModel;

    public WallpaperPurchasePresenter(Context context, ListStateView view, BaseMaterialModel materialModel) {
        super(context, view, materialModel, "wallpaper");
        // The cast requires a WallpaperMaterialModel.
        this.wallpaperModel = (WallpaperMaterialModel) materialModel;
    }

    private void downloadWallpaper() {
        view.showStateTitle("下载中...");
        DataCache.getInstance().downloadAll(wallpaperModel.getDownloadUrl(), new BaseAdHook() {
            @Override
            public void onLoad(String s) {
                super.onLoad(s);
                // This callback only switches the view; the state itself is recomputed in
                // onRelease.
                view.showStateError();
            }

            @Override
            public void onRelease() {
                super.onRelease();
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
            downloadWallpaper();
        }
    }

    @Override
    protected float getOriginalPrice() {
        return wallpaperModel.getPrice();
    }

    @Override
    protected boolean isDownloaded() {
        for (String url : wallpaperModel.getDownloadUrl()) {
            // Null URLs are skipped, so a list that is empty or holds only nulls counts as
            // downloaded.
            if (url != null && !DataCache.getInstance().isDownloaded(url)) {
                return false;
            }
        }
        return true;
    }
}
