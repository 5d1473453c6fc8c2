/*
 * Converts between colour ints and hex strings, falling back to transparent on empty or
 * unparseable input.
 */
package com.elrebex.m_common.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色值与 #RRGGBB / #AARRGGBB 字符串互转
 */
public class ColorUtil {

    /**
     * 解析颜色字符串，可以不带 #；无法解析时返回透明
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String text = color.trim();
        if (!text.startsWith("#")) {
            // Example: "ff0000" becomes "#ff0000" before parsing.
            text = "#" + text;
        }
        try {
            // Color.parseColor accepts #RRGGBB and #AARRGGBB.
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * 不透明的颜色写成 #RRGGBB，其余写成 #AARRGGBB
     */
    public static String toHex(int color) {
        if (Color.alpha(color) == 0xff) {
            // The mask drops the alpha byte: 0xFF00FF00 becomes "#00FF00".
            return String.format("#%06X", color & 0xffffff);
        }
        // Example: 0x8000FF00 becomes "#8000FF00".
        return String.format("#%08X", color);
    }
}
