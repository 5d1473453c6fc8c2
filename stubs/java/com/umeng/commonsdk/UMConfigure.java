/*
 * Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (not served by any
 * registry). Only the member the app calls: setLogEnabled. The flag is kept and read by the
 * MobclickAgent stand-in to decide whether it logs what it is given.
 */
package com.umeng.commonsdk;

public class UMConfigure {
    private static volatile boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }
}
