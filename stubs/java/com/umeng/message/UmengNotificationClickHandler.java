/*
 * Stand-in for the Umeng push SDK's com.umeng.message.UmengNotificationClickHandler (not served
 * by any registry): the handler the app subclasses for a tapped notification's custom action.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
