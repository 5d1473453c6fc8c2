/*
 * Receives clicks on push notifications through the Umeng notification click activity. onMessage
 * either restarts the app at the splash screen, when this activity was reopened from recent apps,
 * or hands the message body to PushNotificationHandler and finishes. Both instance-state hooks are
 * overridden with empty bodies without calling super.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elrebex.diary.util.PushNotificationHandler;
import com.umeng.message.UmengNotifyClickActivity;

public class PushNotifyActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427412);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body;
        // This flag is set when the activity is relaunched from recent apps; the push it was
        // started for is then not handled again, and the app opens at SplashActivity instead.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                != 0) {
            startActivity(new Intent(PushNotifyActivity.this, SplashActivity.class));
            finish();
        } else{
            body = intent.getStringExtra("body");
            // A missing or empty body leaves nothing to handle, so the method returns here.
            if (TextUtils.isEmpty(body)) {
                return;
            }

            // Posting to the main looper runs handlePushMessage and finish on the UI thread,
            // whatever thread onMessage is called on.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PushNotificationHandler.handlePushMessage(PushNotifyActivity.this, body);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 不恢复实例状态
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
