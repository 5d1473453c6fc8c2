/*
 * Builds a two-step GPUImage chain: saturation at 1.8, then contrast at 1.35, where 1.0 is neutral
 * for both.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Pop art: strongly saturated colours with hard contrast.
 */
public class PopArtFilter extends GPUImageFilterGroup {

    public PopArtFilter(Context context) {
        addFilter(new GPUImageSaturationFilter(1.8f));
        // Contrast runs after saturation, so it stretches the already boosted colours; swapping
        // the two lines changes the result.
        addFilter(new GPUImageContrastFilter(1.35f));
    }
}
