/*
 * Builds a two-step GPUImage chain, where each filter's output feeds the next: a white balance at
 * temperature 6200 with no tint, then saturation raised to 1.05 against the neutral 1.0.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 暖色: shifts the white balance towards orange.
 */
public class WarmFilter extends GPUImageFilterGroup {

    public WarmFilter(Context context) {
        addFilter(new GPUImageWhiteBalanceFilter(6200.0f, 0.0f));
        addFilter(new GPUImageSaturationFilter(1.05f));
    }
}
