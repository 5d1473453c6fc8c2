/*
 * Shows short or long toasts through one shared Toast that is created on first use and then
 * reused, so a new message replaces the text and duration of the current one instead of stacking.
 * Calls made off the main thread are reposted to BaseApplication's main handler, so the shared
 * toast is only touched on the main thread. Every overload ends in showLongToast(Context,
 * CharSequence) or showShortToast(Context, CharSequence).
 */
package com.elrebex.m_common.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.elrebex.m_common.BaseApplication;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtil {

    private static boolean enabled = true;

    /**
     * Keeps the context passed on the first call for as long as the toast is held, since later
     * calls only reset text and duration.
     */
    private static Toast toast;

    /**
     * 显示提示
     */
    public static void showLongToast(final Context context, final CharSequence text) {
        // Compares thread ids to detect the main thread; both branches otherwise do the same work.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            if (enabled) {
                if (toast == null) {
                    toast = ToastCompat.makeText(context, text, Toast.LENGTH_LONG);
                } else {
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setText(text);
                }
                toast.show();
            }
        } else {

            // The text and context are captured and shown later on the main thread. enabled is
            // read when the Runnable runs, not when it is posted.
            BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        if (toast == null) {
                            toast = ToastCompat.makeText(context, text, Toast.LENGTH_LONG);
                        } else {
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setText(text);
                        }
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * 显示提示
     */
    public static void showLongToast(CharSequence text) {
        showLongToast(BaseApplication.getInstance(), text);
    }

    /**
     * 显示提示
     */
    public static void showShortToast(int resId) {
        showShortToast(BaseApplication.getInstance(), resId);
    }

    /**
     * 显示提示
     */
    public static void showShortToast(Context context, int resid)
    {
        // The string is resolved on the calling thread, before any repost to the main thread.
        showShortToast(context, context.getResources().getString(resid));
    }

    /**
     * 显示提示
     */
    public static void showShortToast(final Context context, final CharSequence text)
    {
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId())
        {
            if (enabled)
            {
                if (toast == null) {
                    toast = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT);
                }else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setText(text);
                }
                toast.show();
            }
        }
        else
        {

            BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        if (toast == null) {
                            toast = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT);
                        }else {
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setText(text);
                        }
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * 显示提示
     */
    public static void showShortToast(CharSequence text)
    {
        showShortToast(BaseApplication.getInstance(), text);
    }

    /**
     * 显示提示
     */
    public static void show(CharSequence text)
    {
        // show and showToast are aliases for the short form with the application context.
        showShortToast(text);
    }

    /**
     * 显示提示
     */
    public static void show(int resId)
    {
        showShortToast(resId);
    }

    /**
     * 显示提示
     */
    public static void showToast(CharSequence text)
    {
        showShortToast(text);
    }
}
