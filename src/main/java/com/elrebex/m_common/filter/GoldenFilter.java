/*
 * Builds a three-step GPUImage chain that runs in the order added. A sepia tone at intensity 0.6
 * comes first, so the white balance at 6000 and the 0.03 brightness lift act on the toned image.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 金色: a golden sepia tone, slightly brightened.
 */
public class GoldenFilter extends GPUImageFilterGroup {

    public GoldenFilter(Context context) {
        addFilter(new GPUImageSepiaToneFilter(0.6f));
        addFilter(new GPUImageWhiteBalanceFilter(6000.0f, 0.0f));
        addFilter(new GPUImageBrightnessFilter(0.03f));
    }
}
