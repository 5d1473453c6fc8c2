/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengMessageHandler (not served by any
 * registry): the handler the app subclasses to choose the notification's small icon.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
