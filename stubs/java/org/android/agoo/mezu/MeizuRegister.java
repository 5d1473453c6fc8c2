/*
 * Stand-in for the agoo Meizu push channel's org.android.agoo.mezu.MeizuRegister (Umeng push
 * vendor channel, not served by any registry). No Meizu push service here: register does nothing.
 */
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
