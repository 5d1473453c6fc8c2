/*
 * Reaches an optional web view module only through reflection: it wraps a view as a GameWebView,
 * creates the module's web view, and starts the module's SDK. Each method returns null, or returns
 * quietly, when a class or member is missing or fails.
 */
package com.cmcm.cmgame.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class X5WebViewHelper {

    /**
     * Public mutable flags; of these, only x5Ready is read in this class, through isX5Ready.
     */
    public static int x5Mode;
    public static boolean x5Ready;
    public static String x5Tag = "";

    public static GameWebView wrapView(View view) {
        if (view == null) {
            return null;
        }

        try {
            // Looks up the adapter class in the view's own class loader without running its static
            // initializer. The class needs a public constructor whose parameter type is exactly
            // the view's runtime class.
            Class<?> clazz = Class.forName(
                    "com.cmgame.x5fit.X5WebViewModule",
                    false,
                    view.getClass().getClassLoader()
            );
            Constructor<?> constructor = clazz.getConstructor(view.getClass());
            return (GameWebView) constructor.newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isX5Ready() {
        return x5Ready;
    }

    /**
     * Despite its name, it instantiates the class named in the string through its public Context
     * constructor, and returns null when that class is absent or construction fails.
     */
    public static View createSystemWebView(Context context) {
        try {
            Class<?> webViewClass = Class.forName("com.tencent.smtt.sdk.WebView");
            Constructor<?> constructor = webViewClass.getConstructor(Context.class);
            return (View) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initX5(Application application) {
        boolean allx5 = CloudConfig.getValue("", "all_use_x5", false, boolean.class);
        // Initialization runs on API level 22 and below, or on any level when the cloud config
        // "all_use_x5" is true; for example, API 23 with the flag false returns here.
        if (!allx5 && Build.VERSION.SDK_INT > 22) {
            return;
        }

        try {
            Logger.log("gamesdk_X5", "initqqx5");
            Class<?> aClass = Class.forName("com.cmgame.x5fit.X5CmGameSdk");
            Method initX5Sdk = aClass.getMethod("initX5Sdk", Application.class);
            // The receiver is null because the looked-up method is static.
            initX5Sdk.invoke(null, application);
        } catch (Exception e) {
            Logger.log("gamesdk_X5", e.getMessage());
        }
    }
}
