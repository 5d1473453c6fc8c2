/*
 * Works on the system clipboard through ClipboardManager. Failures are swallowed, and a missing
 * clipboard service does nothing.
 */
package com.elrebex.diary.util;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            if (clipboardManager != null) {
                // 设置剪切板内容
                clipboardManager.setPrimaryClip(clipboardManager.getPrimaryClip());
                // Runs after the primary clip has been set back to its current value; any
                // exception from either call is ignored.
                clipboardManager.setText(null);
            }
        } catch (Exception e) {
        }
    }
}
