/*
 * Static native bitmap helpers. This class loads no library, so one defining them must already be
 * loaded, or calls throw UnsatisfiedLinkError.
 */
package com.elrebex.diary;

import android.graphics.Bitmap;

public class NativeUtils {
    public NativeUtils() {
    }

    public static native boolean resizeBitmap(Bitmap bitmapIn, Bitmap bitmapOut, int newWidth, int newHeight);

    public static native boolean getMaskExpandROI(Bitmap bitmap, int[] region);

    public static native boolean convertToColorMask(Bitmap bitmapIn, Bitmap bitmapOut, int red, int green, int blue, float alpha);


}
