/*
 * Wraps a possibly null ad view so it can sit in an IModel list as model type 85; setAdView can
 * replace the view later.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.jetbrains.annotations.Nullable;

public final class BannerAdModel implements IModel {

    @Nullable
    private NativeExpressADView adView;

    public BannerAdModel(@Nullable NativeExpressADView adView) {
        this.adView = adView;
    }

    @Nullable
    public final NativeExpressADView getAdView() {
        return this.adView;
    }

    public final void setAdView(@Nullable NativeExpressADView adView) {
        this.adView = adView;
    }

    @Override
    public int getModelType() {
        return 85;
    }

}
