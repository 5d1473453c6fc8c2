/*
 * Subclasses the push SDK's Meizu receiver unchanged, so all message handling is inherited.
 */
package com.elrebex.diary;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {
    public MeizuPushReceiver() {
    }
}
