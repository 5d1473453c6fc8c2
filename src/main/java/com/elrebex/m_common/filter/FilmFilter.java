/*
 * Builds a three-step GPUImage chain that runs in the order added: contrast lowered to 0.85
 * against the neutral 1.0, a sepia tone mixed in at 0.3, then a vignette.
 */
package com.elrebex.m_common.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 电影: faded contrast, a light sepia tone and a vignette.
 */
public class FilmFilter extends GPUImageFilterGroup {

    public FilmFilter(Context context) {
        addFilter(new GPUImageContrastFilter(0.85f));
        addFilter(new GPUImageSepiaToneFilter(0.3f));
        // The vignette is centred in the middle of the image in normalised coordinates and is
        // black; darkening starts 0.3 from the centre and is full at 0.85.
        addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, 0.3f, 0.85f));
    }
}
