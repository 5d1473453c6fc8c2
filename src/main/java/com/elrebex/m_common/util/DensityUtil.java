/*
 * Converts between dp, sp and pixels using the application's display metrics, and reports screen,
 * status bar, title bar and navigation bar sizes. Most methods read metrics through
 * BaseApplication.getInstance(), so the application instance must exist before they run, and even
 * before this class is first loaded, because of the static default below. Real screen size comes
 * from getRealScreenSize, which fills a two-element array that getRealScreenWidth and
 * getRealScreenHeight read; those fall back to the resource metrics below KITKAT or on failure.
 * Navigation bar height asks NavigationBarUtils whether the bar is visible.
 */
package com.elrebex.m_common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.elrebex.m_common.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DensityUtil
{
    /**
     * Fallback for getStatusBarHeight when the system dimension is missing or not positive. It is
     * computed once at class load, e.g. 20dp at density 3 gives 60px.
     */
    private static int statusBarHeightDefault = DensityUtil.dpToPx(20);

    /**
     * 判断有无NavigationBar
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such resource, so the result stays
        // false unless the bool exists.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The system property is read through reflection and overrides the resource value: "1"
            // forces false and "0" forces true. Any other value, or any reflection failure, keeps
            // the resource result.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public static int dpToPx(float dpValue)
    {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel, e.g. 15dp at
        // density 2.75 is 41.25 + 0.5 = 41.75, giving 41.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue)
    {
        return dpToPx(dpValue);
    }

    public static int dp(float dpValue)
    {
        return dpToPx(dpValue);
    }

    public static int pxToDp(float pxValue)
    {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 100px at density 3 is 33.33 + 0.5, giving 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 标题栏（ActionBar）的高度，取主题的 actionBarSize，主题没有时按 48dp
     */
    public static int getTitleBarHeight(Context context)
    {
        TypedValue typedValue = new TypedValue();
        // When the theme defines actionBarSize, its dimension is converted to whole pixels with
        // the current metrics; otherwise 48dp goes through dpToPx.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
        {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(48);
    }

    /**
     * 是否平板：屏幕尺寸类别为 large 及以上
     */
    public static boolean isPad(Context context)
    {
        // Masks out the size bits of screenLayout, so large and xlarge return true, and small,
        // normal or undefined return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 虚拟导航条的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 both when the framework dimension is missing and when NavigationBarUtils
        // reports the bar as not visible.
        if (resourceId > 0 && NavigationBarUtils.isNavigationBarVisible(context)) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Writes width to sizes[0] and height to sizes[1], so the array needs at least two elements.
     * From API 17, getRealMetrics supplies the full display size. Earlier, the hidden getRawWidth
     * and getRawHeight are called by reflection: a failed invoke leaves both values 0, while a
     * missing method throws to the caller.
     */
    private static void getRealScreenSize(int[] sizes) throws Exception {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int width = 0;
        int height = 0;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            display.getRealMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
        } else {
            Method mGetRawH = Display.class.getMethod("getRawHeight");
            Method mGetRawW = Display.class.getMethod("getRawWidth");
            try {
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        sizes[0] = width;
        sizes[1] = height;
    }

    /**
     * 获取真实屏幕的高
     */
    public static int getRealScreenHeight() {
        // This path runs only on KITKAT and above, so getRealScreenSize always takes its
        // getRealMetrics branch here. Any exception falls back to the resource metrics height.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return getScreenHeight();
        }

        try {
            int[] sizes = new int[2];
            getRealScreenSize(sizes);
            return sizes[1] ;
        } catch (Exception e) {
            return getScreenHeight();
        }
    }

    /**
     * 获取真实屏幕宽
     */
    public static int getRealScreenWidth() {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return getScreenWidth();
        }

        try {
            int[] screenSize = new int[2];
            getRealScreenSize(screenSize);
            return screenSize[0] ;
        } catch (Exception e) {
            return getScreenWidth();
        }

    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        // Height from the application's resource metrics, which can be smaller than the real
        // height from getRealScreenHeight.
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight()
    {
        // -1 marks a missing resource, and any value of 0 or less is replaced by
        // statusBarHeightDefault.
        int result = -1;
        int resourceId = BaseApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = BaseApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }

        return result <= 0 ? statusBarHeightDefault : result;
    }

    public static int pxToSp(float pxValue)
    {
        final float fontScale = BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, e.g. 32px with scaledDensity 2.3 is 13.9 +
        // 0.5, giving 14.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue)
    {
        return spToPx(spValue);
    }

    public static int spToPx(float spValue)
    {
        final float fontScale = BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // e.g. 14sp with scaledDensity 2.3 is 32.2 + 0.5 = 32.7, giving 32.
        return (int) (spValue * fontScale + 0.5f);
    }
}
