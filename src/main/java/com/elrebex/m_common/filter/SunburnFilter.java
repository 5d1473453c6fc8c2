/*
 * Builds a three-step GPUImage chain that runs in the order added: a white balance at temperature
 * 6800 with tint 10, saturation at 1.3, then contrast at 1.1.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 日照: warm light with stronger colours and contrast.
 */
public class SunburnFilter extends GPUImageFilterGroup {

    public SunburnFilter(Context context) {
        addFilter(new GPUImageWhiteBalanceFilter(6800.0f, 10.0f));
        addFilter(new GPUImageSaturationFilter(1.3f));
        addFilter(new GPUImageContrastFilter(1.1f));
    }
}
