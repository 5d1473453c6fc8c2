package com.elrebex.diary.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {

    /**
     * 修复因输入法服务解绑导致的 Activity 内存泄漏问题
     *
     * <p>该方法通过反射获取 {@link InputMethodManager} 内部持有的三个 View 引用：
     * <ul>
     *     <li>mCurRootView</li>
     *     <li>mServedView</li>
     *     <li>mNextServedView</li>
     * </ul>
     * 并将它们置为 null，以打破它们对当前调用方 Activity 的强引用，
     * 从而避免在 Activity 被销毁后出现内存泄漏。
     *
     * <p>仅当这些字段所持有的 View 的 Context 与传入的 Activity 相同，
     * 才说明它们确实属于该 Activity，此时才执行清空操作；
     * 否则直接返回，不再处理后续字段。
     *
     * @param targetActivity 需要清空输入法 View 引用的当前 Activity
     */
    public static void clearInputMethodReferences(Context targetActivity) {
        if (targetActivity == null) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) targetActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // InputMethodManager 内部持有 Activity View 的 3 个核心引用
        String[] holdingViewFields = {
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        for (String field : holdingViewFields) {
            try {
                // getDeclaredField throws if a field is missing on this platform version; the
                // catch below logs it and the loop moves on to the next name.
                Field target = imm.getClass().getDeclaredField(field);
                if (!target.isAccessible()) {
                    target.setAccessible(true);
                }

                Object viewRef = target.get(imm);
                // A null or non-View field is skipped and the next one is still checked.
                if (!(viewRef instanceof View)) {
                    continue;
                }

                // Returns instead of continuing, so once a field holds another context's view, the
                // later fields in the list stay set even when they point to this activity.
                if (((View) viewRef).getContext() != targetActivity) {
                    // 不是当前 Activity 内的 View，直接返回
                    return;
                }

                // 打断引用链，阻止 InputMethodManager 继续持有将被销毁的 Activity
                target.set(imm, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
