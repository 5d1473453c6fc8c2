/*
 * Removes a trailing run of given characters from a string.
 */
package com.cmcm.cmgame.core;

public class StringUtils2 {

    /**
     * Scans back from the end to the last character not in trimChars, so "abc//" with {'/'} gives
     * "abc". A string made only of trim characters, or an empty string, gives "".
     */
    public static String trimTrailing(String string, char[] trimChars) {
        for (int i = string.length() - 1; i >= 0; --i) {
            if (!containsChar(string.charAt(i), trimChars)) {
                return string.substring(0, i + 1);
            }
        }

        return "";
    }

    private static boolean containsChar(char c, char[] chars) {
        for (char candidate : chars) {
            if (c == candidate) {
                return true;
            }
        }
        return false;
    }
}
