/*
 * Stand-in for the Umeng push SDK's com.umeng.message.meizu.UmengMeizuPushReceiver (not served by
 * any registry): the Meizu push channel's receiver. No Meizu push service here, so it ignores
 * what it receives.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
