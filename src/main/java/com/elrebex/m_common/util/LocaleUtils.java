/*
 * Keeps the in-app language. applyLocale(Context, Locale) saves the choice as a Locale.toString
 * tag and pushes it into resources. init restores the tag into currentLocale at startup, and
 * applyLocale(Context) reapplies it to each page. init must run before the one-argument
 * applyLocale, because that method does nothing while currentLocale is null. Every update also
 * changes the JVM default locale.
 */
package com.elrebex.m_common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elrebex.m_common.prefs.PreferenceUtil;

import java.util.Locale;

/**
 * 应用内语言：用户选的语言存在偏好里，每个页面创建时套用
 */
public class LocaleUtils {

    public static final Locale chineseLocale = Locale.SIMPLIFIED_CHINESE;
    public static final Locale englishLocale = Locale.ENGLISH;

    private static final String PREF_KEY_LOCALE = "PREF_KEY_LOCALE";

    /**
     * Null until init finds a saved tag or a locale is chosen. While it is null, getCurrentLocale
     * falls back to the system default.
     */
    private static Locale currentLocale;

    /**
     * 读出保存的语言并套用到应用；没保存过时跟随系统
     */
    public static void init(Context context) {
        String tag = PreferenceUtil.getString(PREF_KEY_LOCALE, "");
        if (!TextUtils.isEmpty(tag)) {
            // Tags come from Locale.toString. For example, "zh_CN" splits into language "zh" and
            // country "CN", while "en" gives only a language.
            String[] parts = tag.split("_");
            currentLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            updateResources(context.getApplicationContext(), currentLocale);
        }
    }

    public static Locale getCurrentLocale() {
        return currentLocale != null ? currentLocale : Locale.getDefault();
    }

    public static boolean needsLocaleChange(Context context, Locale locale) {
        // Locale.equals compares language, country and variant, so "en" counts as different from
        // "en_US" and triggers an update.
        return !locale.equals(context.getResources().getConfiguration().locale);
    }

    /**
     * 保存并套用所选语言
     */
    public static void applyLocale(Context context, Locale locale) {
        currentLocale = locale;
        PreferenceUtil.putString(PREF_KEY_LOCALE, locale.toString());
        // Both the given context and the application context are updated, so the current page and
        // anything that reads application resources switch together.
        updateResources(context, locale);
        updateResources(context.getApplicationContext(), locale);
    }

    /**
     * 把保存的语言套用到页面；没选过语言时不做改动
     */
    public static void applyLocale(Context context) {
        if (currentLocale != null && needsLocaleChange(context, currentLocale)) {
            updateResources(context, currentLocale);
        }
    }

    private static void updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy of the live configuration and hands the copy to updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
