/*
 * Stand-in for Blurry's jp.wasabeef.blurry.internal.BlurFactor (jp.wasabeef:blurry 3.x; Maven Central
 * serves only 4.x, whose Blur/BlurFactor are package-private in another package). The blur options:
 * size of the source, blur radius and the down-sampling factor.
 */
package jp.wasabeef.blurry.internal;

import android.graphics.Color;

public class BlurFactor {

    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    public int width;
    public int height;
    public int radius = DEFAULT_RADIUS;
    public int sampling = DEFAULT_SAMPLING;
    public int color = Color.TRANSPARENT;
}
