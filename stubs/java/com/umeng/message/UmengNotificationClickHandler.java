/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengNotificationClickHandler (not served
 * by any registry): the handler the app subclasses for a tapped notification's custom action.
 * handleMessage is where a tap arrives (PushAgent hands the tapped message to the handler the app
 * set); the app's messages open through their custom action.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /**
     * Always goes to dealWithCustomAction here; the SDK picks by the message's after_open field.
     */
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
