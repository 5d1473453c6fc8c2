/*
 * Fragment-hosting base activity on top of HttpBaseActivity. It keeps its own subscriptions2
 * composite, message dialog and login receiver, and gives the status bar a fixed colour. The
 * receiver is registered in onResume and unregistered in onPause, so login broadcasts reach it
 * only between the two. The stateSaved flag is set in onSaveInstanceState and cleared in onResume,
 * and the add, show and hide fragment helpers do nothing while it is set. Fragments are added
 * tagged with getClassName and switched by hiding whichever are resumed, not hidden and
 * user-visible. A draft prompt reuses one tip dialog and either opens the draft or starts storage
 * preparation.
 */
package com.elrebex.diary.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.common.HttpBaseActivity;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.fragment.BaseFragment;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.MessageLoadingDialog;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.LocaleUtils;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragmentActivity extends HttpBaseActivity {
    /**
     * Separate from any parent composite; addSubscription fills this one and onDestroy
     * unsubscribes only this one.
     */
    protected CompositeSubscription subscriptions2;
    private MessageLoadingDialog messageDialog;

    private BaseTipDialog tipDialog;
    /**
     * True between onSaveInstanceState and the next onResume; the fragment helpers check it and
     * return without building a transaction.
     */
    protected boolean stateSaved = false;

    /**
     * Created with the activity rather than lazily, so the onPause unregister always has a
     * receiver to pass.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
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
                    // No resumed check is made here, since the receiver is registered only between
                    // onResume and onPause.
                    handleUserUnLogin(intent);
                    break;
                case "ACTION_APP_VERSION_TOO_LOW":
                    // 弹窗提示升级版本
                    showVersionTooLowDialog(false);
                    break;
            }

        }
    };

    // 取消订阅
    private void unsubscribe() {
        // Only unsubscribes when the composite holds something.
        if (subscriptions2 != null && subscriptions2.hasSubscriptions()) {
            subscriptions2.unsubscribe();
            this.getClass().getSimpleName();
        }
    }

    /**
     * 设置状态栏背景，6.0及以上设置状态栏字体为黑色
     */
    private void applyStatusBarStyle() {
        if (isFullScreen()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setTranslucentStatusBar();
        }
    }

    @Override
    protected void addSubscription(Subscription s) {
        if (subscriptions2 == null) {
            subscriptions2 = new CompositeSubscription();
        }

        subscriptions2.add(s);
    }

    public void showMessageDialogWithCancelable(String message, boolean cancelable) {
        if (messageDialog == null) {
            messageDialog = new MessageLoadingDialog(this);
            messageDialog.setCanceledOnTouchOutside(false);
        }

        // Unlike the dialog creation defaults, cancelable is applied on every call, so each show
        // sets its own value.
        messageDialog.setCancelable(cancelable);
        messageDialog.setTitle("提示");
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    /**
     * 获取状态颜色
     */
    @Override
    public int getStatusBarColor() {
        // A fixed colour parsed from a hex string, not read from resources.
        return Color.parseColor("#d2f5ee");
    }

    @Override
    public void startActivityWithBundle(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 注册登录广播
     */
    @Override
    public void registerLoginReceiver() {
        // The filter lists three actions: un-login, login and logout.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_USER_UN_LOGIN");
        intentFilter.addAction("ACTION_USER_LOGIN");
        intentFilter.addAction("ACTION_USER_LOGIN_OUT");
        // Runs on each onResume and pairs with the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 浅色状态栏
     */
    @TargetApi(23)
    @Override
    protected void setLightStatusBar() {
        getWindow().setStatusBarColor(getStatusBarColor());
        View decor = getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        // The light-icon flag is always added here, with the existing visibility bits kept.
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
    }

    @Override
    public void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    @TargetApi(19)
    @Override
    protected void setTranslucentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup androidContentView = (ViewGroup) findViewById(android.R.id.content);
        if (androidContentView == null) {
            return;
        }
        // The first child of android.R.id.content is padded down by the status bar height so
        // content starts below the translucent bar.
        View contentView = androidContentView.getChildAt(0);
        if (contentView != null) {
            int py = 0;
            int px = 0;
            contentView.setPadding(px, DensityUtil.getStatusBarHeight(), py, py);
        }

        // A bar-high view appended to the content container paints the colour behind the
        // translucent status bar.
        View sizeFrameView = new View(this);
        ViewGroup.LayoutParams clp =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight());
        sizeFrameView.setBackgroundResource(R.drawable.status_bar_background);
        androidContentView.addView(sizeFrameView, clp);
    }


    @Override
    public void showMessageDialog(String message) {
        // Plain message dialogs can be cancelled.
        showMessageDialogWithCancelable(message, true);
    }

    @Override
    protected void showVersionTooLowDialog(boolean isMust) {
        BaseTipDialog baseTipDialog = new BaseTipDialog(this);
        // isMust true gives no cancel button and blocks back, outside taps and button clicks from
        // closing the dialog.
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
                // The right button opens the app market.
                IntentNavigator.openMarket(BaseFragmentActivity.this);
            }
        });
        baseTipDialog.show();
    }

    @Override
    public void showToast(String message) {
        // A null message is shown as an empty string.
        ToastUtil.show(message == null ? "" : message);
    }

    @Override
    public void handleUserUnLogin(Intent intent) {
        // 清除登录缓存信息
        UserAuthHelper.logout(this);
        // 打开用户登录页面
        int apiStatus = intent.getIntExtra("EXTRA_API_STATUS", -1);
        IntentNavigator.startUserActivityForResult(this, true, apiStatus);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public boolean isFullScreen() {
        // With false, onCreate never sets FLAG_FULLSCREEN and status bar styling always runs,
        // unless a subclass overrides this.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 友盟注册应用推广回调
        PushAgent.getInstance(this).onAppStart();

        if (isFullScreen()) {
            // setFlags with the same value as mask only turns the fullscreen bit on and leaves the
            // other window flags alone.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        LocaleUtils.applyLocale(this);
        // Listeners are set up before the status bar is styled; the translucent path pads whatever
        // content view exists at that point.
        initListeners();
        applyStatusBarStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and clears only this class's subscriptions2.
        unsubscribe();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clear cache
        GlideUtils.getGlide(this).onLowMemory();
        BitmapCache.getInstance().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loginReceiver != null) {
            // Unregistered while paused, so a backgrounded activity does not open the login screen
            // or handle login events.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLoginReceiver();
        MobclickAgent.onResume(this);
        // State can change again after resume, so fragment transactions are allowed again.
        stateSaved = false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super saves state, so later fragment helper calls in this window return at
        // once.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Clear cache
        GlideUtils.getGlide(this).onTrimMemory(level);
        // Every trim level also clears the whole bitmap cache, not just Glide's memory.
        BitmapCache.getInstance().clear();
    }

    /***
     * 需要依赖BaseFragment
     */
    public void addFragments(int containerViewId, int defaultSelect, BaseFragment... fragments) {
        // Transactions are skipped while state is saved, so fragments passed in during that window
        // are not added.
        if (stateSaved) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            BaseFragment fragment = fragments[i];
            if (fragment != null) {
                transaction.add(containerViewId, fragment, fragment.getClassName());
                // Example: three fragments with defaultSelect 1 add all three and hide indexes 0
                // and 2. A null entry is skipped but still takes its index, and an out-of-range
                // defaultSelect leaves all of them hidden.
                if (i != defaultSelect) {
                    transaction.hide(fragment);
                }
            }
        }

        // Allowing state loss means the commit does not throw even if state is saved between the
        // check and the commit.
        transaction.commitAllowingStateLoss();
    }

    public void onFragmentsReady() {

    }

    public void showFragment(BaseFragment fragment) {
        if (stateSaved) {
            return;
        }

        // Hiding is a separate committed transaction, run before the show transaction below.
        hideAllFragments();

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void addFragment(int containerViewId, BaseFragment fragment) {
        if (stateSaved) {
            return;
        }

        // The currently visible fragments are hidden first, so the newly added one is the only one
        // showing.
        hideAllFragments();

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerViewId, fragment, fragment.getClassName());
            transaction.commitAllowingStateLoss();
        }
    }

    public BaseFragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            // Returns the first BaseFragment in the manager's list that is resumed, not hidden and
            // has its user-visible hint set; null when none matches.
            if (fragment instanceof BaseFragment && fragment.isResumed() && !fragment.isHidden()
                                                                        && fragment
                                                                           .getUserVisibleHint()) {
                return (BaseFragment) fragment;
            }
        }

        return null;
    }

    public void hideAllFragments() {
        if (stateSaved) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            // Fragments not yet resumed are left as they are, so one that was just added and is
            // still starting is not hidden here.
            if (fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                transaction.hide(fragment);
            }
        }
        // A plain commit would throw after state is saved; the stateSaved check above keeps this
        // call from running in that window.
        transaction.commit();
    }

    protected void openDraft(DiaryModel diary) {
        IntentNavigator.startDiaryEdit(this, diary);
        // After the draft is opened the flag is stored as false.
        PrefsHelper.putBoolean("PREF_NEED_DRAFT_TIP", false);
    }

    public void showDraftTipDialog(DiaryModel diary, boolean isSuccess) {
        // One dialog is reused across calls, and the listener is replaced each time so the buttons
        // act on the latest diary.
        if (tipDialog == null) {
            tipDialog = new BaseTipDialog(this);
        }
        String cancelText = getResources().getString(R.string.draft_tip_later);
        String tip = getResources().getString(R.string.draft_tip_message);
        String title = getResources().getString(R.string.draft_tip_continue);
        // Back and outside taps are disabled, so the user must pick one of the two buttons.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setTipTexts(tip, cancelText, title);
        tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                tipDialog.cancel();
                // Choosing later closes the dialog and starts DiaryFileLoader's storage
                // preparation.
                DiaryFileLoader.startStoragePreparation();
            }

            @Override
            public void onRightClick() {
                tipDialog.cancel();
                openDraft(diary);
            }
        });
        tipDialog.show();
    }
}
