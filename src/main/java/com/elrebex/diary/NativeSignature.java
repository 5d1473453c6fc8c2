package com.elrebex.diary;

import android.content.Context;

/**
 * Loads its native library when the class is first used.
 */
public class NativeSignature {
    static {
        System.loadLibrary("biku-utils");
    }

    public NativeSignature() {
    }

    public static native boolean signatureVerify(Context context);
}
