/*
 * Screen-relative sizes: pixel constants converted from dp once at class load, a 16:9 portrait
 * height derived from the screen width, brush stroke widths chosen by paint type and level, and a
 * test for screens with a low height-to-width ratio.
 */
package com.elrebex.diary;

import android.content.res.Configuration;

import com.elrebex.diary.ui.paint.PaintType;
import com.elrebex.m_common.util.DensityUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Dimens {

    public static final RoundedCorners ROUNDED_CORNER_TRANSFORM = new RoundedCorners(DensityUtil.dpToPx(8.0F));
    public static final int DIM_13 = DensityUtil.dpToPx(13.0F);
    public static final int DIM_20 = DensityUtil.dpToPx(20.0F);
    public static final int DIM_30 = DensityUtil.dpToPx(30.0F);
    public static final int DIM_40 = DensityUtil.dpToPx(40.0F);
    public static final int DIM_1_3 = DensityUtil.dpToPx(1.333f);
    public static final int DIM_2_3 = DensityUtil.dpToPx(2.333f);
    public static final int DIM_4_3 = DensityUtil.dpToPx(4.333f);
    public static final int DIM_6_3 = DensityUtil.dpToPx(6.333f);
    public static final int DIM_8 = DensityUtil.dpToPx(8.0F);
    public static final int DIM_13_6 = DensityUtil.dpToPx(13.667f);
    public static final int DIM_19_3 = DensityUtil.dpToPx(19.333f);
    public static final int DIM_24_6 = DensityUtil.dpToPx(24.667f);
    public static final int DIM_DEFAULT = DIM_30;
    public static final int DIM_18 = DensityUtil.dpToPx(18.0F);

    public Dimens() {
    }

    public static int getPortraitHeight() {
        return getOrientedHeight(1);
    }

    /**
     * Orientation uses the Configuration constants (1 portrait, 2 landscape), and any value other
     * than landscape gets the portrait result. Example: width 1080 gives ceil(1080*16/9) = 1920;
     * landscape gives 1080.
     */
    public static int getOrientedHeight(int orientation) {
        // 横屏模式直接返回全宽
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getScreenWidth();
        }
        // 竖屏时返回16:9的比例
        return (int) Math.ceil(getScreenWidth() * 16.0F / 9.0F);
    }

    public static int getScreenWidth() {
        return DensityUtil.getScreenWidth();
    }

    /**
     * Integer halving, e.g. 1920 gives 960 and 1281 gives 640.
     */
    public static int getHalfPortraitHeight() {
        return getPortraitHeight() / 2;
    }

    /**
     * COLOR strokes grow through all eight levels, from DIM_1_3 to DIM_24_6, while other types
     * stop growing at DIM_40 from level 3. Any level outside 0–7 gets the level-2 widths.
     */
    public static float getPaintStrokeWidth(PaintType paintType, int level) {
        switch (level) {
            case 0:
                return paintType == PaintType.COLOR ? DIM_1_3 : DIM_13;
            case 1:
                return paintType == PaintType.COLOR ? DIM_2_3 : DIM_20;
            case 2:
                return paintType == PaintType.COLOR ? DIM_4_3 : DIM_30;
            case 3:
                return paintType == PaintType.COLOR ? DIM_6_3 : DIM_40;
            case 4:
                return paintType == PaintType.COLOR ? DIM_8 : DIM_40;
            case 5:
                return paintType == PaintType.COLOR ? DIM_13_6 : DIM_40;
            case 6:
                return paintType == PaintType.COLOR ? DIM_19_3 : DIM_40;
            case 7:
                return paintType == PaintType.COLOR ? DIM_24_6 : DIM_40;
            default:
                return paintType == PaintType.COLOR ? DIM_4_3 : DIM_30;
        }
    }

    //屏幕高宽比较小的手机
    public static boolean isShortScreen() {
        final float screenWidth = DensityUtil.getScreenWidth();
        // Float division, since the width is a float. Example: 1080x1920 gives 1.78, which counts
        // as short; 1080x2340 gives 2.17, which does not.
        if (DensityUtil.getScreenHeight() / screenWidth < 1.9444444f) {
            return true;
        }
        return false;
    }
}
