/*
 * Builds a two-step GPUImage chain, where each filter's output feeds the next: a white balance
 * shift at temperature 4200 with no tint, then a slight saturation boost.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 冷色: shifts the white balance towards blue.
 */
public class CoolFilter extends GPUImageFilterGroup {

    public CoolFilter(Context context) {
        addFilter(new GPUImageWhiteBalanceFilter(4200.0f, 0.0f));
        // A saturation factor of 1.0 leaves colours unchanged, so 1.05 raises them by about five
        // percent.
        addFilter(new GPUImageSaturationFilter(1.05f));
    }
}
