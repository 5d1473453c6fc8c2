/*
 * Parses a whole number from text and turns both null input and parse failure into the caller's
 * default, never an exception.
 */
package com.elrebex.diary.util;

public class LongParser {
    /**
     * The number in text, or defaultValue when text is missing or not a whole number.
     */
    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 42 " gives 42, while "4.2" or "" gives the default.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Values outside int range, such as "3000000000", throw and so return the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
