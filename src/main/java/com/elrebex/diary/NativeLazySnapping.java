/*
 * Java bindings to the native matting library: every method is native and reports success as a
 * boolean.
 */
package com.elrebex.diary;

import android.graphics.Bitmap;
import android.os.Build;

public class NativeLazySnapping {
    static {
        // Loaded only on Android 5.0 (API 21) and later; below that, any native call throws
        // UnsatisfiedLinkError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            System.loadLibrary("biku-matting");
        }

    }

    public NativeLazySnapping() {
    }

    public native boolean initialize();

    /**
     * 加载需要抠图的原始图片
     */
    public native boolean loadInputImage(Bitmap bitmap);

    /**
     * 加载标记笔画图
     */
    public native boolean loadScribbleImage(Bitmap bitmap);

    /**
     * 开始执行抠图
     */
    public native boolean excuteSegment(Bitmap bitmap);

    public native boolean genarateMattingImage(Bitmap srcMask, Bitmap drawMask, boolean isColor);
}
