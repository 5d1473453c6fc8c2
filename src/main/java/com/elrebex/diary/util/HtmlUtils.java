package com.elrebex.diary.util;

public class HtmlUtils {

    /**
     * Spaces become &nbsp; and newlines <br> so they survive HTML rendering; other HTML characters
     * in originalText are not escaped.
     */
    public static String toColoredHtml(String colorStr, String originalText) {
        String resultStr = "<font color=" + colorStr + ">"
                + originalText.replace(" ", "&nbsp;").replace("\n", "<br>")
                + "</font>";
        return resultStr;
    }
}
