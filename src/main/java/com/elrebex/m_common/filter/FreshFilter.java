/*
 * Builds a three-step GPUImage chain that runs in the order added: brightness raised by 0.06 over
 * the neutral 0, a white balance at temperature 4700 with tint -10, then saturation raised to 1.2.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 清新: brighter, a little cooler and more saturated.
 */
public class FreshFilter extends GPUImageFilterGroup {

    public FreshFilter(Context context) {
        addFilter(new GPUImageBrightnessFilter(0.06f));
        addFilter(new GPUImageWhiteBalanceFilter(4700.0f, -10.0f));
        addFilter(new GPUImageSaturationFilter(1.2f));
    }
}
