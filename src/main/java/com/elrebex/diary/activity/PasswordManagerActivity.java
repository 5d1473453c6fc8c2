/*
 * Shows the stored app-lock state and starts the password screen with an action code for each
 * request. onResume rereads PasswordUtil each time the screen comes back, so the switches and the
 * reset entry show whatever the password screen decided. Only the fingerprint switch writes a
 * setting directly.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.util.PasswordUtil;

/**
 * App lock settings: the password switch sets a password (PasswordSettingActivity action 1) or,
 * when switched off, verifies and clears it (action 3); reset changes it (action 2). The
 * fingerprint switch and reset only show while a password is set.
 */
public class PasswordManagerActivity extends BaseActivity {
    @BindView(R.id.switch_password)
    SwitchCompat mSwitchPassword;
    @BindView(R.id.switch_fingerprint)
    SwitchCompat mSwitchFingerprint;
    @BindView(R.id.tv_resetPassword)
    TextView mTvResetPassword;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_password_manager);
        ButterKnife.bind(this);
        mTvTitle.setText("密码锁");
        mSwitchPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch only shows the stored state; the password screen decides it.
                boolean turnOn = !PasswordUtil.hasPassword();
                // The click has already flipped the switch; setting it back to the stored state
                // means it changes only when onResume reads the new state.
                mSwitchPassword.setChecked(!turnOn);
                startPasswordSetting(turnOn ? 1 : 3);
            }
        });
        mSwitchFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored at once. When onResume's setChecked changes the switch, this listener
                // also fires and stores back the value just read.
                PasswordUtil.setFingerprintUnlock(isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasPassword = PasswordUtil.hasPassword();
        mSwitchPassword.setChecked(hasPassword);
        mSwitchFingerprint.setChecked(PasswordUtil.isFingerprintUnlockEnabled());
        // The fingerprint row is the switch's parent view, hidden together with the reset entry
        // while no password is set.
        int visibility = hasPassword ? View.VISIBLE : View.GONE;
        ((View) mSwitchFingerprint.getParent()).setVisibility(visibility);
        mTvResetPassword.setVisibility(visibility);
    }

    private void startPasswordSetting(int action) {
        Intent intent = new Intent(this, PasswordSettingActivity.class);
        intent.putExtra("EXTRA_ACTION_PASSWORD", action);
        startActivity(intent);
    }

    @OnClick(R.id.tv_resetPassword)
    void clickResetPassword() {
        startPasswordSetting(2);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
