package com.elrebex.diary.util;

import android.text.TextUtils;

/**
 * 兑换码工具类
 */
public class QnszCodeUtils {

    /**
     * 从完整兑换码中提取_后面的类型码
     * @param code 完整兑换码，如 "QNSZ_1234"
     * @return 类型码，如 "1234"
     */
    public static String extractSuffix(String code) {
        if (isQnszCode(code)) {
            // Only parts[1] is kept, so with two underscores the text after the second one is
            // dropped.
            String[] parts = code.split("_");
            if (parts.length > 1) {
                return parts[1];
            }
        }

        return "";
    }

    /**
     * 拼接兑换码。如果是 完整兑换码 则不需要拼接，否则加上 QNSZ_ 前缀
     * @param code 兑换码或类型码
     * @return 如果不为空则 则返回完整兑换码（QNSZ_xxxx），否则返回 ""
     */
    public static String addQnszPrefix(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }

        // A code already passing the QNSZ check is returned unchanged, so applying the prefix
        // twice gives the same result.
        if (isQnszCode(code)) {
            return code;
        } else {
            return "QNSZ_" + code;
        }
    }

    /**
     * 验证是否是 QNSZ 兑换码（含 "QNSZ" 和 "_"，且长度为 9）
     * @return true=如果格式正确，否则返回false
     */
    public static boolean isQnszCode(String code) {
        // Needs "QNSZ" and "_" anywhere in a 9-character string, e.g. "QNSZ_1234" passes; order
        // and position are not checked.
        if (TextUtils.isEmpty(code)
                || !code.contains("QNSZ")
                || !code.contains("_")
                || code.length() != 9) {
            return false;
        }

        return true;
    }
}
