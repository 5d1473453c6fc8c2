/*
 * Copies text to the system clipboard and optionally shows a fixed copied toast.
 */
package com.elrebex.diary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elrebex.m_common.util.ToastUtil;

public class ShareUtils {
    /**
     * Puts the text on the clipboard; showToast tells the user it was copied, for callers that
     * show no message of their own.
     */
    public static void copyToClipboard(Context context, String text, boolean showToast) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without the clipboard service it returns quietly and shows no toast.
        if (clipboardManager == null) {
            return;
        }
        // The clip label is null, and only the text is stored.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            ToastUtil.show("已复制到粘贴板");
        }
    }
}
