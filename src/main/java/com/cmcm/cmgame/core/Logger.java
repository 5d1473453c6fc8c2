/*
 * Logging entry point taking a tag and a message; the web view helper in this package calls it.
 */
package com.cmcm.cmgame.core;

import android.text.TextUtils;

public class Logger {
    public static void log(String tag, String message) {
        TextUtils.isEmpty(message);
    }
}
