/*
 * Gates entry into the app: on first run it shows a user-agreement dialog, then makes sure storage
 * and phone-state permissions are granted, then reloads the app config and, one second later,
 * either shows a splash ad or moves straight on. Every path ends in gotoNextActivity, which opens
 * MainActivity and/or PasswordVerifyActivity and finishes this screen. The ad SDK drives the end
 * of the ad path through the SplashADListener callbacks. The paused and pendingJump flags hold a
 * jump that arrives while the activity is in the background until onResume runs.
 */
package com.elrebex.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.dialog.UserAgreementPoupuWindow;
import com.elrebex.diary.util.PasswordUtil;
import com.elrebex.m_common.activity.PermissionActivity;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.PermissionUtil;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashActivity extends BaseFragmentActivity implements SplashADListener {

    @BindView(R.id.ad_container)
    ViewGroup mAdContainer;

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    /**
     * Wall-clock time of the last onADLoaded, in milliseconds; it stays 0 until an ad has loaded,
     * which makes onNoAD's one-second retry window fail.
     */
    private long adLoadedTime;
    /**
     * Number of consecutive retries made by onNoAD; it is capped at 3 and reset to 0 whenever an
     * ad loads.
     */
    private int adRetryCount;

    /**
     * Activity进入后台后不自动关闭
     */
    private boolean paused = true;
    /**
     * 是否有待跳转页面
     */
    private boolean pendingJump = false;

    /**
     * 是否是从后台切换到前台
     */
    private boolean fromBackground = false;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        checkClipboardOnStart = false;

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Records whether this splash was launched for a return from the background;
        // gotoNextActivity uses it to decide whether MainActivity is started at all.
        fromBackground = getIntent().getBooleanExtra("EXTRA_FROM_BACKGROUND", false);
        // The preference defaults to true, so the dialog shows unless it has been set to false;
        // nothing in this class writes it.
        if (PrefsHelper.getBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", true)) {
            agreementWindow = new UserAgreementPoupuWindow(this);
            if (agreementWindow != null) {
                agreementWindow.setCancelable(true);
                agreementWindow.setCanceledOnTouchOutside(false);
                agreementWindow.show();
                // The outcome is read only when the dialog is dismissed: agreement continues to
                // the permission check, and anything else finishes the splash and leaves the app.
                agreementWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (agreementWindow.isAgreed()) {
                            requestPermissions();
                        } else {
                            finish();
                        }
                    }
                });
            }
        } else {
            requestPermissions();
        }
    }

    @Override
    public void onADDismissed() {
        // While paused, the jump is only recorded so that onResume performs it, and no activity is
        // started from the background.
        if (paused) {
            pendingJump = true;
        } else {
            gotoNextActivity();
        }
    }

    @Override
    public void onADPresent() {
        // The logo stays hidden until an ad is actually on screen.
        mIvLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onNoAD(AdError error) {
        long loadAdOrFetchTimeout = 1000L;
        // Retries only if an ad loaded less than 1000 ms ago and fewer than 3 retries have been
        // made. For example, an ad loaded at 5000 and a failure at 5400 gives 400 < 1000, so it
        // retries. With no ad ever loaded, adLoadedTime is 0, the difference is the full epoch
        // time, and the flow moves on.
        if (System.currentTimeMillis() - adLoadedTime < loadAdOrFetchTimeout && adRetryCount < 3) {
            adRetryCount++;
            // The retry uses the ID strings written here rather than the AdCfg values used by
            // showSplashAd, with the same 3000 ms fetch delay.
            fetchSplashAd(this, mAdContainer, null,
                    "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID",
                    SplashActivity.this, 3000);
        } else {
            gotoNextActivity();
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // A successful load opens a fresh one-second retry window and clears the retry count.
        adLoadedTime = System.currentTimeMillis();
        adRetryCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the request code passed to PermissionActivity by requestPermissions. A result
        // code of 0 (RESULT_CANCELED) shows a dialog whose only button closes the splash; any
        // other result creates the app directories and continues.
        if(requestCode == 1004) {
            if(resultCode == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.permission_denied_message);
                builder.setPositiveButton(getString(R.string.permission_denied_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            } else {
                PathUtil.initDirectories(SplashActivity.this);
                startSplashFlow();
            }
        }
    }

    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The ad object is kept in a field, and the SDK fetches it and shows it inside the given
        // container.
        splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    @Override
    protected void setLightStatusBar() {

    }

    @Override
    protected void setTranslucentStatusBar() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromBackground = getIntent().getBooleanExtra("EXTRA_FROM_BACKGROUND", false);
    }

    private void requestPermissions() {
        // If any of the three permissions is missing, PermissionActivity takes over and the flow
        // resumes in onActivityResult; otherwise it continues straight away.
        String[] perms = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if(PermissionUtil.isAnyPermissionDenied(perms)) {
            PermissionActivity.startForResult(SplashActivity.this, getString(R.string.permission_request_reason), 1004, perms);
            return;
        }
        startSplashFlow();
    }

    private void startSplashFlow() {
        // 尝试更新一下配置
        AppConfigManager.getInstance().loadAppConfig();

        // The Handler is bound to the current thread's looper. showSplashAd runs one second later
        // and reads the ad switch and AdCfg from AppConfigManager at that moment.
        Handler handler = new Handler();
        handler.postDelayed(() -> showSplashAd(), 1000);
    }

    /**
     * 显示广告
     */
    private void showSplashAd() {
        // There are three outcomes: ads disabled or no AdCfg means going straight on; otherwise an
        // ad is fetched and the listener callbacks finish the flow.
        if (AppConfigManager.getInstance().isSplashAdEnabled()) {
            // 显示开屏广告
            NewAppConfigModel.AdCfg adConfig = AppConfigManager.getInstance().getAdCfg();
            if (adConfig == null) {
                gotoNextActivity();
            } else {
                fetchSplashAd(SplashActivity.this, mAdContainer, null,
                        adConfig.gdt_appid, adConfig.gdt_ad_splash,
                        SplashActivity.this, 3000);
            }
        } else {
            gotoNextActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // 不响应返回按钮
    }

    /**
     * With a password set, a fresh start stacks MainActivity under PasswordVerifyActivity, and a
     * return from the background opens only the verifier. Without a password, a fresh start opens
     * MainActivity and a background return starts nothing, so finishing simply uncovers the screen
     * below.
     */
    private void gotoNextActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (PasswordUtil.hasPassword()) {
            // 密码验证Activity
            Intent passwordIntent = new Intent(this, PasswordVerifyActivity.class);
            // 从后台切换到前台，不需要展示首页
            if (!fromBackground) {
                startActivities(new Intent[] {mainIntent, passwordIntent});
            } else {
                startActivity(passwordIntent);
            }
        } else {
            // 从后台切换到前台，不需要展示首页
            if (!fromBackground) {
                startActivity(mainIntent);
            }
        }

        // Stores the background flag under is_show_ad_splash before the splash closes.
        PrefsHelper.putBoolean("is_show_ad_splash", fromBackground);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any ad dismissal from here until onResume is deferred through pendingJump.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Completes a jump requested by onADDismissed while the activity was in the background.
        if (pendingJump) {
            gotoNextActivity();
        }
    }

    private SplashAD splashAd = null;
    /**
     * Kept as a field so the dismiss listener can ask it whether the user agreed.
     */
    private UserAgreementPoupuWindow agreementWindow = null;
}
