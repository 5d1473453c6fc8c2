/*
 * Base activity that puts shared behaviour into onCreate. It sets the fullscreen flag when
 * isFullScreen says so, applies the locale, runs the initViews, initData and initListeners hooks
 * in that order, bolds any tv_tip_count view, styles the status bar and registers a local login
 * broadcast receiver. The resumed flag limits the un-login and version-too-low broadcasts to the
 * foreground activity. Each onStart posts a clipboard check that can show an invite-code popup,
 * guarded by static state shared by every activity, so it appears at most once per process.
 * Subscriptions added through addSubscription are unsubscribed in onDestroy.
 */
package com.elrebex.diary.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.MessageLoadingDialog;
import com.elrebex.diary.ui.dialog.VipRewardPopup;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.QnszCodeUtils;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.prefs.PreferenceUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.LocaleUtils;
import com.elrebex.m_common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showMessageDialog call and reused afterwards, so its cancelable setting
     * carries over from one show to the next.
     */
    private MessageLoadingDialog messageDialog;

    protected CompositeSubscription subscriptions;
    /**
     * Static, so it is shared by all activities: it holds the suffix of the last invite code read
     * from the clipboard, so the same copied code does not trigger the popup again.
     */
    protected static String lastClipText;

    protected View contentView;
    private boolean resumed;
    /**
     * Subclasses set this to false before onStart runs to skip the clipboard check.
     */
    protected boolean checkClipboardOnStart = true;

    /**
     * Static and never cleared here, so once any activity shows the popup no other one does in
     * this process; onSaveInstanceState and onRestoreInstanceState carry it through state
     * restoration.
     */
    private static boolean displayedInviteDialog;//避免重复显示邀请弹窗
    /**
     * Static so that a popup opened by one activity can be dismissed when another activity shows a
     * new one.
     */
    private static VipRewardPopup clipboardPopup;

    /**
     * Null until registerLoginReceiver runs, and set back to null in onDestroy after it is
     * unregistered.
     */
    private BroadcastReceiver loginReceiver;

    // 取消订阅
    private void unsubscribe() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            this.getClass().getSimpleName();
        }
    }

    /**
     * 设置状态栏背景，6.0及以上设置状态栏字体为黑色
     */
    private void applyStatusBarStyle() {
        // Fullscreen windows get no status bar styling at all.
        if (isFullScreen()) {
            return;
        }
        // API 23 and up get a coloured bar with optional dark icons. API 21 and 22 get a
        // translucent bar with a painted backing view. Older versions are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setTranslucentStatusBar();
        }
    }

    protected void addSubscription(Subscription s) {
        // Created lazily, so activities that never add a subscription never allocate one.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(s);
    }

    protected void checkClipboard() {
        // Any non-zero stored value means the reward was already received, and the clipboard is
        // not read at all.
        boolean isReceivedVip = PreferenceUtil.getInt("PREF_KEY_IS_RECEIVE_VIP", 0) != 0;
        if (isReceivedVip) {
            return;
        }

        ClipboardManager clipboardManager =
            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text of the first clip item is checked; a missing clip, an empty clip or a null
        // item ends the check quietly.
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null) {
                return;
            }

            if (clipData.getItemCount() <= 0) {
                return;
            }
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return;
            }
            CharSequence text = item.getText();
            if (text != null && QnszCodeUtils.isQnszCode(text.toString())) {
                String suffix = QnszCodeUtils.extractSuffix(text.toString());
                // Example: copying a code with suffix A shows the popup and sets the flag. Copying
                // a code with suffix B later shows nothing, because the flag is already set.
                // Before any popup, a suffix equal to lastClipText is also skipped.
                if (!displayedInviteDialog && (TextUtils.isEmpty(lastClipText) || !lastClipText
                    .equals(suffix))) {
                    showClipboardPopup(suffix);
                    displayedInviteDialog = true;
                }

                // Stored even when the popup is suppressed, so the next check compares against the
                // latest code seen.
                lastClipText = suffix;
            }
        }
    }

    /**
     * The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 获取状态颜色
     */
    public int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_color);
    }

    /**
     * Starts the class with no extras.
     */
    public void startActivity(Class clazz) {
        startActivityWithBundle(clazz, null);
    }

    public void startActivityWithBundle(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResultWithBundle(Class clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, requestCode);
    }


    /**
     * 注册登录广播
     */
    public void registerLoginReceiver() {
        // Registering only while the field is null stops repeated calls from adding duplicate
        // receivers.
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    switch (action) {
                        case "ACTION_USER_LOGIN":
                            onLogin();
                            break;
                        case "ACTION_USER_LOGIN_OUT":
                            onLogout();
                            break;
                        case "ACTION_USER_UN_LOGIN":
                            // Only a resumed activity handles this, so activities further back in
                            // the stack do not each clear the login and open the login screen.
                            if (resumed) {
                                handleUserUnLogin(intent);
                            }
                            break;
                        case "ACTION_APP_VERSION_TOO_LOW":
                            // 弹窗提示升级版本
                            if (resumed) {
                                showVersionTooLowDialog(false);
                            }
                            break;
                    }

                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_USER_UN_LOGIN");
            intentFilter.addAction("ACTION_USER_LOGIN");
            intentFilter.addAction("ACTION_USER_LOGIN_OUT");
            intentFilter.addAction("ACTION_APP_VERSION_TOO_LOW");
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
        }
    }

    public void setDialogCancelable(boolean cancelable) {
        if (messageDialog != null) {
            messageDialog.setCancelable(cancelable);
        }
    }

    /**
     * Empty hook, run on ACTION_USER_LOGIN_OUT for subclasses to override.
     */
    public void onLogout() {
    }

    /**
     * 浅色状态栏
     */
    @TargetApi(23)
    protected void setLightStatusBar() {
        getWindow().setStatusBarColor(getStatusBarColor());
        View decor = getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        // The flag is ORed into the existing visibility bits so that other system UI flags are
        // kept; subclasses return false from the hook to keep light icons.
        if (isLightStatusBarEnabled()) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    public void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * Empty hook, run on ACTION_USER_LOGIN for subclasses to override.
     */
    public void onLogin() {
    }


    /**
     * Read by setLightStatusBar; true gives dark status bar icons on the coloured bar.
     */
    protected boolean isLightStatusBarEnabled() {
        return true;
    }

    /**
     * Read in onCreate and applyStatusBarStyle; returning true adds FLAG_FULLSCREEN and skips all
     * status bar styling.
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 设置沉浸式状态栏
     */
    @TargetApi(19)
    protected void setTranslucentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup androidContentView = (ViewGroup) findViewById(android.R.id.content);
        if (androidContentView == null) {
            return;
        }
        // The first child of android.R.id.content is the layout given to setContentView; its top
        // padding becomes the status bar height so content starts below the translucent bar.
        View contentView = androidContentView.getChildAt(0);
        if (contentView != null) {
            int py = 0;
            int px = 0;
            contentView.setPadding(px, DensityUtil.getStatusBarHeight(), py, py);
        }

        // This bar-high view is appended after the layout and sets the colour shown behind the
        // translucent status bar.
        View sizeFrameView = new View(this);
        ViewGroup.LayoutParams clp =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight());
        sizeFrameView.setBackgroundResource(R.drawable.status_bar_background);
        androidContentView.addView(sizeFrameView, clp);
    }


    public void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageLoadingDialog(this);
            // These defaults are set only when the dialog is created; a later setDialogCancelable
            // call stays in effect for every later show.
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(true);
        }

        messageDialog.setTitle("提示");
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    protected void showClipboardPopup(String code) {
        // Closes any popup still showing from an earlier call, even one started by another
        // activity, before opening the new one.
        if (clipboardPopup != null && clipboardPopup.isShowing()) {
            clipboardPopup.dismiss();
        }
        clipboardPopup = new VipRewardPopup(this, code);
        // The popup is anchored on contentView, which stays null unless setContentView ran through
        // this class.
        clipboardPopup.showAtCenter(contentView);
    }

    protected void showVersionTooLowDialog(boolean isMust) {
        BaseTipDialog baseTipDialog = new BaseTipDialog(this);
        // With isMust true the cancel button text is null and back, outside taps and button clicks
        // cannot close the dialog, so the user can only go to the market.
        String cancelText = isMust ? null : "暂不";
        baseTipDialog.setTipTexts("当前APP版本较低，无法使用最新功能，"
            + "现在去升级版本吗？", cancelText, "升级");
        baseTipDialog.setCanceledOnTouchOutside(!isMust);
        baseTipDialog.setCancelable(!isMust);
        baseTipDialog.setCancelOnClick(!isMust);
        baseTipDialog.setOnTipClickListener(new BaseTipDialog
            .OnTipClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // The right button opens the app market; the left button adds no action of its
                // own.
                IntentNavigator.openMarket(BaseActivity.this);
            }
        });
        baseTipDialog.show();
    }

    public void showToast(String message) {
        // A null message is shown as an empty string.
        ToastUtil.show(message == null ? "" : message);
    }

    public void handleUserUnLogin(Intent intent) {
        // 清除登录缓存信息
        UserAuthHelper.logout(this);
        // 打开用户登录页面
        int apiStatus = intent.getIntExtra("EXTRA_API_STATUS", -1);
        IntentNavigator.startUserActivityForResult(this, true, apiStatus);
    }

    @Override
    public void setContentView(int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // No parent is passed, so the root's layout_ attributes are not applied; the view then
        // goes through setContentView(View) so contentView is recorded.
        View view = layoutInflater.inflate(layoutResId, null, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Kept for the clipboard popup anchor and the onStart check.
        contentView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 友盟注册应用推广回调
        PushAgent.getInstance(this).onAppStart();

        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The locale is applied before the init hooks so views they inflate use it.
        LocaleUtils.applyLocale(this);
        initViews();
        initData();
        initListeners();

        // 设置粗体
        TextView tipCountTv = (TextView) findViewById(R.id.tv_tip_count);
        if (tipCountTv != null) {
            tipCountTv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Runs after the init hooks, so a layout they set is already the first child of
        // android.R.id.content when setTranslucentStatusBar pads it.
        applyStatusBarStyle();

        registerLoginReceiver();
    }

    public void initViews() {

    }

    public void initData() {

    }

    public void initListeners() {

    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window is removed while the activity
        // is still alive.
        dismissMessageDialog();
        super.onDestroy();

        unsubscribe();

        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clear cache
        GlideUtils.getGlide(this).onLowMemory();
        // Low memory clears both Glide's memory and the bitmap cache; onTrimMemory below only
        // forwards the level to Glide.
        BitmapCache.getInstance().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Cleared here and set in onResume; the receiver reads it to handle un-login and
        // version-too-low broadcasts only in the foreground.
        resumed = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Brings the static flag back after the process is recreated, using the key written in
            // onSaveInstanceState.
            displayedInviteDialog =
                savedInstanceState.getBoolean("displayedInviteDialog", false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存之前的邀请码弹窗的状态
        outState.putBoolean("displayedInviteDialog", displayedInviteDialog);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 检查剪贴板
        if (checkClipboardOnStart && contentView != null) {
            // Posted to the content view so the check runs after the current start work finishes;
            // it is skipped if the content view was never set through this class.
            contentView.post(this::checkClipboard);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Clear cache
        GlideUtils.getGlide(this).onTrimMemory(level);
    }
}
