/*
 * Stand-in for the agoo Huawei push channel's org.android.agoo.huawei.HuaWeiRegister (Umeng push
 * vendor channel, not served by any registry). No Huawei push service here: register does nothing.
 */
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
