/*
 * Wraps android.util.Log and drops every message while the static enabled flag is false; the flag
 * is global and starts as true. The many short method names all lead to the d, e, info and warn
 * paths, using either the fixed default tag or a given one. json checks the flag itself and
 * pretty-prints the JSON part of a message.
 */
package com.elrebex.m_common.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具，setEnabled(false) 后不再输出
 */
public class LogUtil {

    private static final String TAG = "Diary";

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void log(Object message) {
        d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null", so a null is logged
            // instead of reaching Log as null.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void debug(String message) {
        d(TAG, message);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        e(TAG, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    /**
     * 把一段 JSON 文本缩进后输出；其中的 JSON 无法解析时原样输出
     */
    public static void json(String message) {
        if (!enabled || message == null) {
            return;
        }
        // Whichever of '{' and '[' comes first starts the JSON. For example, in "resp: [{...}]"
        // the '[' at index 6 comes before the '{' at index 7, so an array is parsed.
        int start = message.indexOf('{');
        int arrayStart = message.indexOf('[');
        if (arrayStart >= 0 && (start < 0 || arrayStart < start)) {
            start = arrayStart;
        }
        String text = message;
        if (start >= 0) {
            String json = message.substring(start).trim();
            try {
                // The text before the bracket is kept unchanged, and only the JSON part is
                // re-indented with two spaces per level.
                text = message.substring(0, start) + (json.startsWith("[")
                        ? new JSONArray(json).toString(2) : new JSONObject(json).toString(2));
            } catch (JSONException e) {
                // A failed parse falls back to the raw message, so json never throws on malformed
                // input.
                text = message;
            }
        }
        // Always uses the default tag, unlike d and e.
        Log.d(TAG, text);
    }
}
