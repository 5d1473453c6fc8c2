/*
 * Detects EMUI by reading a hidden system property through reflection on
 * android.os.SystemProperties, and falls back to the manufacturer name.
 */
package com.elrebex.m_common.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机系统（ROM）
 */
public class RomUtil {

    /**
     * 华为 EMUI：系统属性 ro.build.version.emui 有值，或厂商是华为
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, so invoke takes null as the receiver. Any reflection failure yields
            // null, which TextUtils.isEmpty treats as an absent property.
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
