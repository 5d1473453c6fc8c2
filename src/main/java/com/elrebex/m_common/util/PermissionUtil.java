/*
 * Checks runtime permissions against the application context, and a permission counts as denied
 * whenever it is not currently granted.
 */
package com.elrebex.m_common.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.elrebex.m_common.BaseApplication;

public class PermissionUtil {

    /**
     * 判断是否拒绝过权限
     */
    public static boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance().getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 有任何一个权限拒绝了返回true
     */
    public static boolean isAnyPermissionDenied(String ...perms) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String perm : perms) {
            if (isPermissionDenied(perm)) {
                return true;
            }
        }
        return false;
    }
}
