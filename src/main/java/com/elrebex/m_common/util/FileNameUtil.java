/*
 * Turns any text into a single path segment by URL-encoding it as UTF-8; for example, "a/b c"
 * becomes "a%2Fb+c".
 */
package com.elrebex.m_common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把任意文本变成可用作文件名的字符串
 */
public class FileNameUtil {

    /**
     * URL 编码（UTF-8），文件名里不再有 / 等特殊字符
     */
    public static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so the checked exception is rethrown unchecked
            // and callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
