/*
 * Builds a two-step GPUImage chain, where each filter's output feeds the next: haze removal first,
 * then contrast raised to 1.15 against the neutral 1.0.
 */
package com.elrebex.m_common.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 去雾: lifts the haze and adds a little contrast.
 */
public class DefogFilter extends GPUImageFilterGroup {

    public DefogFilter(Context context) {
        // With a slope of 0, the haze correction is the same at every row of the image.
        addFilter(new GPUImageHazeFilter(0.2f, 0.0f));
        addFilter(new GPUImageContrastFilter(1.15f));
    }
}
