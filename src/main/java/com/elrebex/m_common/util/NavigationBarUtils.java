/*
 * Decides whether a navigation bar should be accounted for. It first asks the window manager
 * service through reflection; when RomUtil.isEmui() is true, it then reads the gesture setting
 * from secure settings.
 */
package com.elrebex.m_common.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import java.lang.reflect.Method;

public class NavigationBarUtils {
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 是否有底部navigationBar, 注意返回值小白点(是否支持全面屏手势)和物理键等都影响
     */
    private static boolean hasNavigationBarSystem() {
        boolean hasNavigationBarSystem = false;
        try {
            // Reaches the window manager service through the hidden
            // WindowManagerGlobal.getWindowManagerService and calls its hasNavigationBar. Any
            // reflection or invocation failure is printed and yields false.
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method windowManagerGlobalMethod = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            windowManagerGlobalMethod.setAccessible(true);
            Object wms = windowManagerGlobalMethod.invoke(null);

            Method hsaNavMethod = wms.getClass().getDeclaredMethod("hasNavigationBar");
            hsaNavMethod.setAccessible(true);
            hasNavigationBarSystem = (Boolean) hsaNavMethod.invoke(wms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBarSystem;
    }

    /**
     * 是否显示导航栏(需要适配的场景中使用)
     *
     * @return 没有导航栏时返回false；特定系统下返回手势设置的值，否则返回true
     */
    public static boolean isNavigationBarVisible(Context context) {
        // The reflective system check comes first, so a failed lookup also makes this return
        // false.
        if (!hasNavigationBarSystem()) {
            return false;
        }
        if (RomUtil.isEmui()) {
            return isGestureNavigationEnabled(context);
        }
        return true;
    }

    /**
     * 判断是否允许手势操作
     */
    public static boolean isGestureNavigationEnabled(Context context) {
        // A missing setting reads as 0 and counts as disabled; any nonzero value counts as
        // enabled.
        boolean isGestureOpen = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
        return isGestureOpen;
    }
}
