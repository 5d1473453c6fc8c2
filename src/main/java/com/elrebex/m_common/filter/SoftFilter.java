/*
 * Builds a three-step GPUImage chain that runs in the order added: contrast cut to 0.8, shadows
 * and highlights adjusted, then brightness raised by 0.04.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 轻柔: lower contrast, lifted shadows and a little more light.
 */
public class SoftFilter extends GPUImageFilterGroup {

    public SoftFilter(Context context) {
        addFilter(new GPUImageContrastFilter(0.8f));
        // Shadows at 0.3 are above their neutral 0, so dark areas are lifted; highlights at 0.9
        // are just under their neutral 1, so bright areas are toned down a little.
        addFilter(new GPUImageHighlightShadowFilter(0.3f, 0.9f));
        addFilter(new GPUImageBrightnessFilter(0.04f));
    }
}
