package com.elrebex.diary.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;

/**
 * Notification settings, opened from Settings and the message centre: shows whether the system
 * lets the app post notifications and opens the system page for the app to change it.
 */
public class NotificationSettingActivity extends BaseActivity {
    private TextView mTvNotificationState;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notification_setting);
        ((TextView) findViewById(R.id.tv_title)).setText("通知设置");
        mTvNotificationState = findViewById(R.id.tv_notification_state);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_system_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        mTvNotificationState.setText(enabled ? "已开启" : "已关闭");
    }
}
