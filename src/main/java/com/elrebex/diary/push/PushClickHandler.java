/*
 * Handles custom-action clicks on push notifications. While DeviceUtil.enabledFlag is set, the
 * click only shows a toast saying the edit screen is open; otherwise the raw message, converted to
 * a string, goes to PushNotificationHandler.handlePushMessage.
 */
package com.elrebex.diary.push;

import android.content.Context;

import com.elrebex.diary.util.PushNotificationHandler;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送点击
 */
public class PushClickHandler extends UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(Context context, UMessage umessage) {
        if (DeviceUtil.enabledFlag) {
            ToastUtil.show("当前处于编辑界面");
        } else {
            PushNotificationHandler.handlePushMessage(context, umessage.getRaw().toString());
        }
    }
}
