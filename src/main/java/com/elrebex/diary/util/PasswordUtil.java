/*
 * Manages the app-start password, a 4-digit string kept in preferences, and a fingerprint-unlock
 * flag. Any stored value that is not exactly 4 digits counts as no password, and checkPassword
 * then accepts any input. The fingerprint flag reads as true until it is set.
 */
package com.elrebex.diary.util;

import android.text.TextUtils;

import com.elrebex.diary.g.PrefsHelper;

public class PasswordUtil {

    /**
     * For example, with "12a4" stored, hasPassword is false and any input, even null, passes.
     */
    public static boolean checkPassword(String password) {
        if(!hasPassword()) {
            return true;
        }
        return TextUtils.equals(password, getPassword());
    }

    public static String getPassword() {
        return PrefsHelper.getString2("PREF_APP_START_PASSWORD", "");
    }

    /**
     * 4位数字密码才有效
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() == 4 && TextUtils.isDigitsOnly(password);
    }

    public static boolean hasPassword() {
        String password = getPassword();
        return isValidPassword(password);
    }

    public static boolean isFingerprintUnlockEnabled() {
        return PrefsHelper.getBoolean2("PREF_FINGERPRINT_UNLOCK", true);
    }

    public static void clearPassword() {
        PrefsHelper.remove("PREF_APP_START_PASSWORD");
    }

    /**
     * Invalid input is rejected without writing anything; for example, "123" returns false and the
     * old password stays.
     */
    public static boolean savePassword(String password) {
        if(!isValidPassword(password)) {
            return false;
        }
        PrefsHelper.putString("PREF_APP_START_PASSWORD", password);
        return true;
    }

    public static void setFingerprintUnlock(boolean enabled) {
        PrefsHelper.putBoolean("PREF_FINGERPRINT_UNLOCK", enabled);
    }
}
