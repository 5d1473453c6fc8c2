/*
 * Stand-in for the agoo Xiaomi push channel's org.android.agoo.xiaomi.MiPushRegistar (Umeng push
 * vendor channel, not served by any registry). No Xiaomi push service here: register does nothing.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
