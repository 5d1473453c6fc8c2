/*
 * Hosts the app's two bottom tabs, home and mine, in one container, and runs start-up work around
 * them. onCreate checks for an app update. On a fresh start it shows the home tab and handles any
 * launch link; after recreation it recovers the existing tab fragments by tag and restores the
 * saved tab index. initData loads the resource base URL, offers local drafts, and for non-SVip
 * users preloads VIP promotion ads, whose response comes back through onSuccess. Leaving needs
 * either the splash ad or two back presses within two seconds, and onStop releases shared
 * singletons only when the activity is finishing.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.g.CacheManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.fragment.AppUpdateDialog;
import com.elrebex.diary.fragment.FragmentFactory;
import com.elrebex.diary.fragment.MineFragment;
import com.elrebex.diary.fragment.NewHomeFragment;
import com.elrebex.diary.fragment.BaseFragment;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.cache.DataCache;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.cache.ImageDirectory;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.cache.StageDirectory;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.model.AppUpdateModel;
import com.elrebex.diary.model.BaseResponseAppUpdate;
import com.elrebex.diary.ui.dialog.CreateDiaryPopup;
import com.elrebex.diary.ui.dialog.NativeAdDialog;
import com.elrebex.diary.ui.dialog.VipAdDialog2;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.InputMethodUtils;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

/**
 * 主页
 */
public class MainActivity extends BaseFragmentActivity implements ApiCallback<BaseResponse>
{
    /**
     * Tab buttons whose selected state switchTab keeps in step with currentTab.
     */
    @BindView(R.id.iv_tab_btn_home)
    View mHomeItem;
    @BindView(R.id.iv_tab_btn_mine)
    View mMineItem;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * 0 for home and 1 for mine. It is saved under current_tab in onSaveInstanceState and read
     * back in onCreate after recreation.
     */
    private int currentTab;
    /**
     * Each tab fragment is created lazily by switchTab and reused afterwards, so it is added to
     * the container at most once per activity instance.
     */
    private BaseFragment homeFragment;
    private BaseFragment mineFragment;

    /**
     * Holds the update-check subscriptions so onDestroy can unsubscribe them; created on the first
     * request.
     */
    private CompositeSubscription appUpdateSubscriptions;
    /**
     * Kept so onSuccess can recognise the promotion response by comparing the call object by
     * identity.
     */
    private Observable versionSubscription;
    /**
     * Non-null only when the splash ad is enabled in config at creation. onBackPressed and
     * onResume act on it only in that case.
     */
    private NativeAdDialog splashDialog = null;

    /**
     * 请求线上更新配置
     */
    private void requestAppUpdate() {
        // The channel comes from the launching intent's EXTRA_APP_UPDATE extra and stays 0 when
        // the intent or the extra is absent.
        int channel = 0;
        Intent intent = getIntent();
        if (null != intent) {
            channel = intent.getIntExtra("EXTRA_APP_UPDATE", 0);
        }

        if (null == appUpdateSubscriptions) {
            appUpdateSubscriptions = new CompositeSubscription();
        }

        // Sends the package name, a fixed string, the version code and the channel. Errors and
        // completion are ignored, and every response that arrives shows a forced-style update
        // dialog built from its data.
        appUpdateSubscriptions.add(ApiClient.getInstance().checkAppUpdate(getPackageName(), "vivo", DeviceUtil.getVersionCode(), channel).subscribe(new Subscriber<BaseResponseAppUpdate<AppUpdateModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponseAppUpdate<AppUpdateModel> appUpdateResponse) {
                AppUpdateModel appUpdateModel = appUpdateResponse.getData();
                AppUpdateDialog updateDialog = new AppUpdateDialog(MainActivity.this, appUpdateModel, true);
                updateDialog.show();
            }
        }));
    }

    /**
     * Entry point used at creation; onNewIntent calls requestAppUpdate directly instead.
     */
    private void checkAppUpdate() {
        requestAppUpdate();
    }

    /**
     * Returns true only when the intent carried a qingning link that started another screen.
     * onNewIntent falls back to the draft check when this returns false.
     */
    private boolean handleSchemeIntent(Intent intent) {
        if (null == intent) {
            return false;
        }

        Uri uri = intent.getData();
        if (null == uri) {
            return false;
        }

        // 检测是否为scheme方式启动
        String scheme = uri.getScheme();
        if (!TextUtils.equals(scheme, "qingning")) {
            return false;
        }

        // 适配部分scheme无法正确解析
        String orignalStr = uri.toString();
        orignalStr = orignalStr.replaceFirst("//", "//host.example?");
        uri = Uri.parse(orignalStr);
        String type = uri.getQueryParameter("type");
        if (TextUtils.equals(type, "diary")) {
            // The diary id may arrive as id or diaryId; id wins when both are present.
            String diaryIdStr = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(diaryIdStr)) {
                diaryIdStr = uri.getQueryParameter("diaryId");
            }
            if (TextUtils.isEmpty(diaryIdStr)) {
                // 检测是否有日记id，无此参数直接返回
                return false;
            }

            long diaryId;
            // A non-numeric id such as abc ends handling with false instead of crashing.
            try {
                diaryId = Long.valueOf(diaryIdStr);
            } catch (NumberFormatException e) {
                return false;
            }
            Intent diaryDetailIntent = new Intent(this, NewDiaryDetailActivity.class);
            diaryDetailIntent.putExtra("EXTRA_DIARY_ID", diaryId);
            startActivity(diaryDetailIntent);
            return true;
        } else if (TextUtils.equals(type, "web")) {
            // A web link without a url parameter is ignored.
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // 跳转到webview
            Intent intentWeb = new Intent(this, WebViewActivity.class);
            intentWeb.putExtra("KEY_URL", url);
            intentWeb.putExtra("KEY_SHOW_BACK", true);
            startActivity(intentWeb);
            return true;
        }

        // A missing or unknown type falls through to false.
        return false;
    }

    @Override
    public void initData() {
        // loadConfig and loadPromotion subscribe independently, so their responses may arrive in
        // any order relative to the draft check.
        loadConfig();
        onFragmentsReady();
        loadPromotion();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void setLightStatusBar() {
        Window window = getWindow();
        // The translucent flags are cleared so that FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and the
        // transparent status bar colour take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // ORs the new flags into the current ones so other visibility flags are kept. Content lays
        // out under the status bar, and the status icons switch to the dark style.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
    }

    @OnClick(R.id.iv_tab_btn_edit)
    void clickEditDiary() {
        // The popup is anchored to the window's decor view so it covers the whole screen.
        CreateDiaryPopup createDiaryPopup = new CreateDiaryPopup(this);
        createDiaryPopup.showAnimated(getWindow().getDecorView());
    }

    @OnClick(R.id.iv_tab_btn_home)
    void clickHomeItem() {
        // Tapping home while already on home refreshes the page instead of switching. The cast
        // relies on the factory having built a NewHomeFragment.
        if (currentTab == 1 || homeFragment == null) {
            switchTab(0);
        } else {
            ((NewHomeFragment)homeFragment).refreshCurrentPage();
        }
    }

    @OnClick(R.id.iv_tab_btn_mine)
    void clickMineItem() {
        // Tapping mine while already on mine does nothing.
        if (currentTab == 0) {
            switchTab(1);
        }
    }

    /**
     * Reads local drafts on the IO thread and shows a draft tip dialog on the main thread for each
     * non-null model. Errors are ignored, and a null observable means there is nothing to offer.
     * This runs from initData and from onNewIntent when the new intent is not a handled link.
     */
    @Override
    public void onFragmentsReady() {
        // 加载草稿箱日记
        Observable<DiaryModel> diaryModelObservable = DiaryFileLoader.loadLocalDiaries();
        if (null == diaryModelObservable) {
            return;
        }

        diaryModelObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiaryModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DiaryModel diaryModel) {
                        if (null == diaryModel) {
                            return;
                        }

                        showDraftTipDialog(diaryModel, false);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When a splash dialog exists and the user is not SVip, back shows the ad and leaves
        // through exitApp once it is done. The double-press rule is skipped in that case.
        if (splashDialog != null && !UserManager.getInstance().isSVip()) {
            splashDialog.showAd(this::exitApp);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Exits only on a second press within 2000 ms. Example: a press at 10000 ms shows the
        // toast, a press at 11500 ms (1500 ms gap) exits, and a press at 12500 ms would show the
        // toast again and restart the window.
        if (currentTimeMillis - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            showToast(getString(R.string.hint_tip_exit));
            lastBackPressTime = currentTimeMillis;
        }
    }

    /**
     * 退出App
     */
    private void exitApp() {
        // Calls the superclass directly to bypass this class's ad and double-press checks.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation, so the update check repeats after a
        // configuration change.
        checkAppUpdate();
        // Only a fresh start handles the launch link and releases material ids. switchTab touches
        // the bound tab views, so views must already be bound here.
        if (savedInstanceState == null) {
            switchTab(0);
            handleSchemeIntent(getIntent());
            MaterialIdCache.getInstance().release();
        } else {
            // After recreation the fragment manager has already restored the tab fragments.
            // Finding them by class-name tag lets switchTab show them instead of adding
            // duplicates.
            Fragment homeFruitFragment = getSupportFragmentManager().findFragmentByTag(NewHomeFragment.class.getName());
            if (homeFruitFragment instanceof BaseFragment) {
                this.homeFragment = (BaseFragment) homeFruitFragment;
            }

            Fragment mineFragment = getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
            if (mineFragment instanceof BaseFragment) {
                this.mineFragment = (BaseFragment) mineFragment;
            }

            // Falls back to the home tab when no index was saved.
            switchTab(savedInstanceState.getInt("current_tab", 0));
        }

        DiaryBookManager.getInstance().refreshDiaryBooks();

        UserManager.getInstance().restoreLastUser();

        // 配置开启开屏广告才弹开屏广告
        if (AppConfigManager.getInstance().isSplashAdEnabled()) {
            // Created once here, so a config change made while running takes effect only on the
            // next creation.
            splashDialog = new NativeAdDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before teardown so a late update response cannot show a dialog on a
        // destroyed activity.
        if (null != appUpdateSubscriptions) {
            appUpdateSubscriptions.unsubscribe();
        }
        super.onDestroy();
        // Uses the application context because the activity is being destroyed.
        GlideUtils.getGlide(getApplicationContext()).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideUtils.getGlide(this).clearMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only when the new intent is not a handled link does the draft check run again.
        if (!handleSchemeIntent(intent)) {
            onFragmentsReady();
        }

        // 处理推送后启动的线上更新配置问题
        if (PrefsHelper.getBoolean2("is_push_entry_update_app", false)) {
            PrefsHelper.putBoolean("is_push_entry_update_app", false);
            requestAppUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the user on every resume, not only at creation.
        UserManager.getInstance().restoreLastUser();
        // 检测是否从开屏广告点击
        if (PrefsHelper.getBoolean2("is_show_ad_splash", false)) {
            PrefsHelper.putBoolean("is_show_ad_splash", false);
            if (null != splashDialog) {
                // 去掉其他开屏广告弹窗
               splashDialog.dismissDialog();
            }
        }

        // Returning after an ad click clears the click mark and dismisses the splash dialog.
        if (null != splashDialog && splashDialog.isAdClicked()) {
            splashDialog.setAdClicked(false);
            // 去掉开屏广告弹窗
            splashDialog.dismissDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs only when the activity is finishing, not on an ordinary stop such as going
        // to the background.
        if (!isFinishing()) {
            return;
        }
        // Releases input-method references, then resets or cancels the shared caches, loaders,
        // listeners and user loading.
        InputMethodUtils.clearInputMethodReferences(this);
        DiaryBookManager.getInstance().reset();
        DiaryNavigator.getInstance().clearListeners();
        BitmapCache.getInstance().clear();
        TypefaceManager.getInstance().cancelAll();
        DataCache.getInstance().cancelAll();
        ImageDirectory.getInstance().cancelAll();
        StageDirectory.getInstance().cancelAll();
        MaterialIdCache.getInstance().release();
        UserManager.getInstance().cancelLoadUser();
    }

    /**
     * Index 1 shows mine; any other value shows home. A missing fragment is created and added to
     * ll_container, and an existing one is shown instead.
     */
    public void switchTab(int tabIndex) {
        currentTab = tabIndex;
        if (currentTab == 1) {
            if (mineFragment == null) {
                mineFragment = FragmentFactory.create(9);
                addFragment(R.id.ll_container, mineFragment);
            } else {
                showFragment(mineFragment);
            }
        } else {
            if (homeFragment == null) {
                homeFragment = FragmentFactory.create(8);
                addFragment(R.id.ll_container, homeFragment);
            } else {
                showFragment(homeFragment);
            }
        }

        // The selected state follows tabIndex so the matching tab button is highlighted.
        mMineItem.setSelected(tabIndex == 1);
        mHomeItem.setSelected(tabIndex == 0);
    }

    private void loadConfig() {
        addSubscription(ApiClient.getInstance()
                .getDiary()
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            if (null != result) {
                                // The whole response body is stored as the base resource URL. A
                                // failure to read the body is only printed, leaving the old value
                                // in place.
                                String baseUrl = result.string();
                                CacheManager.getInstance().setBaseResUrl(baseUrl);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    private void loadPromotion() {
        // SVip users get no promotion request, so onSuccess never receives one.
        if (UserManager.getInstance().isSVip()) {
            return;
        }

        // 请求优惠信息
        versionSubscription = ApiClient.getInstance().getApiService().getVipAds();
        doRequest(versionSubscription, this, false);
    }

    @Override
    public void onSuccess(Observable call, BaseResponse result) throws Exception {
        // Only the promotion response is handled; its data is passed as a raw List to preload the
        // VIP ad dialog.
        if (call == versionSubscription) {
            VipAdDialog2.preloadAds(this, (List) result.getData());
        }
    }

    /**
     * Promotion failures are ignored.
     */
    @Override
    public void onFailure(Observable call, Throwable t) {
    }
}
