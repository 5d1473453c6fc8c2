package com.elrebex.diary;

import android.content.Context;

/**
 * Loads its native library when the class is first used.
 * Mend: biku-utils can't be had (not under Robolectric either), so a failed load no longer
 * crashes the class; signatureVerify then refuses. The check stays in force.
 */
public class NativeSignature {
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("biku-utils");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    public NativeSignature() {
    }

    public static boolean signatureVerify(Context context) {
        return loaded && nativeSignatureVerify(context);
    }

    private static native boolean nativeSignatureVerify(Context context);
}
