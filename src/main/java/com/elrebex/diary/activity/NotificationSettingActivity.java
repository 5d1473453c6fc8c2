/*
 * Keeps the notification settings screen in step with two sources: the system's per-app
 * notification permission, reread on every resume, and the server's push config. The config is
 * loaded once in initData into the four switches, and each user tap saves just that switch's type.
 * A failed save flips the switch back.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.PushConfigModel;

import okhttp3.ResponseBody;

/**
 * Notification settings, opened from Settings and the message centre: whether the system lets the
 * app post notifications (opens the system page for the app), and the server's push switches
 * (user/getPushConfig.api), each saved as it is flipped (user/savePushConfig.api).
 */
public class NotificationSettingActivity extends BaseActivity {
    private TextView mTvNotificationState;
    /** The switches, by push config type - 1. */
    private final SwitchCompat[] mSwitches = new SwitchCompat[4];

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notification_setting);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_notification);
        mTvNotificationState = findViewById(R.id.tv_notification_state);
        // The order of these four is the contract with the server: index 0 is type 1, index 3 is
        // type 4.
        mSwitches[0] = findViewById(R.id.switch_discuss);
        mSwitches[1] = findViewById(R.id.switch_like);
        mSwitches[2] = findViewById(R.id.switch_follow);
        mSwitches[3] = findViewById(R.id.switch_notice);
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
        // Each switch sends its index plus one, e.g. switch_follow at index 2 saves type 3.
        for (int i = 0; i < mSwitches.length; i++) {
            final int type = i + 1;
            // A click listener, not a checked-change one, so setChecked from the load or from a
            // rollback never triggers another save.
            mSwitches[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time the click arrives the switch has already toggled, so isChecked
                    // is the new wanted state.
                    savePushConfig(type, ((SwitchCompat) v).isChecked());
                }
            });
        }
    }

    @Override
    public void initData() {
        addSubscription(ApiClient.getInstance().getPushConfig()
                .subscribe(new ApiErrorSubscriber<BaseResponse<PushConfigModel>>() {
                    @Override
                    public void onNext(BaseResponse<PushConfigModel> response) {
                        PushConfigModel config = response.getData();
                        // With no config the switches keep their layout state.
                        if (config == null) {
                            return;
                        }
                        mSwitches[0].setChecked(config.discuss);
                        mSwitches[1].setChecked(config.like);
                        mSwitches[2].setChecked(config.follow);
                        mSwitches[3].setChecked(config.notice);
                    }
                }));
    }

    /** Saves one switch; if the server refuses, the switch goes back to what it was. */
    private void savePushConfig(final int type, final boolean open) {
        addSubscription(ApiClient.getInstance().savePushConfig(type, open)
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The switch returns to the state before the tap, i.e. the opposite of
                        // what was asked.
                        mSwitches[type - 1].setChecked(!open);
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so coming back from the system settings page updates the label;
        // "已开启" is on, "已关闭" off.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        mTvNotificationState.setText(enabled ? "已开启" : "已关闭");
    }
}
