/*
 * A string comparator that sorts by the number found in each URL's file name and falls back to
 * plain text order.
 */
package com.elrebex.diary.util;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders the image pieces of a long diary: by the last number in each URL's file name, so that
 * piece 10 follows piece 9; URLs without such a number, or with the same one, compare as text.
 */
public class UrlComparator implements Comparator<String> {
    /**
     * Matches a run of digits that has no digit anywhere after it, meaning the last number in the
     * string.
     */
    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)(?!.*\\d)");

    @Override
    public int compare(String url1, String url2) {
        long index1 = lastNumber(url1);
        long index2 = lastNumber(url2);
        // Both numbers must exist and differ. Otherwise the text order decides, which keeps the
        // result consistent for equal numbers. Example: "x/9.jpg" sorts before "x/10.jpg",
        // although text order would put it after.
        if (index1 >= 0 && index2 >= 0 && index1 != index2) {
            return index1 < index2 ? -1 : 1;
        }
        return url1.compareTo(url2);
    }

    private static long lastNumber(String url) {
        // Only the part after the last '/' is searched, so digits in the host or folders are
        // ignored. "a/img_3_12.png" gives "img_3_12.png".
        String name = url.substring(url.lastIndexOf('/') + 1);
        Matcher matcher = LAST_NUMBER.matcher(name);
        if (!matcher.find()) {
            return -1;
        }
        try {
            // From "img_3_12.png" this returns 12.
            return Long.parseLong(matcher.group(1));
        } catch (NumberFormatException e) {
            // A run of digits too long for a long counts as no number, so the text order decides.
            return -1;
        }
    }
}
