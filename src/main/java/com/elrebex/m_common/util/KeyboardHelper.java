/*
 * Watches an activity's window for soft keyboard changes by comparing the root view height with
 * the visible display frame on each global layout pass. Each call registers one listener that
 * remembers the last height and visibility. It reports any height change, a toggle when the step
 * equals the navigation bar height, and a visibility change when the height crosses a dp
 * threshold. A null listener registers nothing.
 */
package com.elrebex.m_common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elrebex.m_common.BaseApplication;

public class KeyboardHelper
{
    public static void addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        if (listener == null) return;

        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The threshold is 148 dp on API 21 and up, 100 dp below; it is converted to pixels on
            // each pass.
            private final int KEYBOARD_THRESHOLD = 100 + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible;
            private int lastKeyboardHeight;

            @Override
            public void onGlobalLayout() {

                final int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KEYBOARD_THRESHOLD, decorView.getResources().getDisplayMetrics());
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                // This counts everything outside the visible frame, system bars included. With a
                // root of 2340 px and a frame of 0 to 1400, the height is 940 px, above the 444 px
                // threshold at density 3.
                final int keyboardHeight = decorView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                final boolean visible = keyboardHeight >= threshold;

                int keyboardSoftHeight = DensityUtil.getNavigationBarHeight(BaseApplication.getInstance());
                if (lastKeyboardHeight != keyboardHeight) {
                    // A toggle fires only when the step is exactly the navigation bar height; any
                    // other step reports height alone.
                    if ((lastKeyboardHeight - keyboardHeight) == keyboardSoftHeight) {
                        listener.onKeyboardToggled(false);
                    } else if ((keyboardHeight - lastKeyboardHeight) == keyboardSoftHeight) {
                        listener.onKeyboardToggled(true);
                    }

                    listener.onKeyboardHeightChanged(keyboardHeight);
                }
                lastKeyboardHeight = keyboardHeight;

                // Visibility starts as false and is reported only when the threshold is crossed.
                if (visible == keyboardVisible) return;

                keyboardVisible = visible;
                listener.onKeyboardVisibilityChanged(keyboardVisible, keyboardHeight);
            }
        });
    }

    public interface KeyboardListener {
        /**
         * 键盘显示隐藏回调
         *
         * @param open 是否打开
         */
        void onKeyboardToggled(boolean open);


        /**
         * 键盘可见性变化回调
         *
         * @param open           是否打开
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardVisibilityChanged(boolean open, int keyboardHeight);

        /**
         * 键盘高度变化回调
         *
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardHeightChanged(int keyboardHeight);
    }
}
