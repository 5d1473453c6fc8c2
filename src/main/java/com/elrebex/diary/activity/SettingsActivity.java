/*
 * Runs the settings screen. Each row either opens another activity, shows a popup or dialog, or
 * starts an RxJava job whose result comes back on the main thread. Rows bound with @OnClick go to
 * the click* methods, and most of those first send a logged-out user to the user screen. Rows
 * registered in initListeners all go to the single onClick method, which compares the clicked view
 * against the bound fields. initData fills the cache-size and language descriptions, onResume
 * rechecks login to show or hide the logout text, and a language change restarts MainActivity in a
 * fresh task.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.dialog.NotificationTipDialog;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.ui.home.SettingItemView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.ToolbarUtils;
import com.elrebex.diary.util.ShareUtils;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.FileWriteUtils;
import com.elrebex.m_common.util.LocaleUtils;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * ButterKnife.bind in initViews fills these fields, and they are null before that, so
     * initListeners, initData and onResume depend on initViews having run first.
     */
    @BindView(R.id.item_feedback)
    SettingItemView mItemFeedback;
    @BindView(R.id.item_language)
    SettingItemView mItemLanguage;
    @BindView(R.id.item_clean_cache)
    SettingItemView mItemCleanCache;
    @BindView(R.id.item_encourage)
    SettingItemView mItemEncourage;
    @BindView(R.id.item_question)
    SettingItemView mItemQuestion;
    @BindView(R.id.item_url_switch)
    SettingItemView mItemUrlSwitch;
    @BindView(R.id.tv_login_out)
    TextView mLoginOut;
    @BindView(R.id.item_upload)
    SettingItemView mItemUpload;

    @OnClick(R.id.item_notification)
    void clickNotification()
    {
        // A logged-out user is sent to the user screen and the method stops there, so the
        // notification check below runs only for a logged-in user.
        if(!UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startUserActivity(this, false);
            return;
        }
        // 如果开启通知功能，就去通知管理界面
        if(NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Intent intent = new Intent(SettingsActivity.this, NotificationSettingActivity.class);
            startActivity(intent);
        } else {
            // 弹出通知提示对话框
            showNotificationTipDialog();
        }
    }

    /**
     * This uses the same login gate as clickNotification, so the account screen only ever opens
     * for a logged-in user.
     */
    @OnClick(R.id.item_account_manager)
    void clickAccountManager()
    {
        if(!UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startUserActivity(this, false);
            return;
        }
        Intent intent = new Intent(SettingsActivity.this, AccountManagerActivity.class);
        startActivity(intent);
    }

    /**
     * This uses the same login gate again, so the password screen needs a logged-in user.
     */
    @OnClick(R.id.item_password)
    void clickPassword()
    {
        if(!UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startUserActivity(this, false);
            return;
        }
        Intent intent = new Intent(SettingsActivity.this, PasswordManagerActivity.class);
        startActivity(intent);
    }

    /**
     * There are two gates in turn: login first, then isSVip. A logged-in user without SVip gets
     * the VIP tip dialog instead of the recycle bin.
     */
    @OnClick(R.id.item_recycle_bin)
    void clickRecycleBin()
    {
        if(!UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startUserActivity(this, false);
            return;
        }
        // 只有会员才可使用
        if (UserManager.getInstance().isSVip()) {
            Intent intent = new Intent(SettingsActivity.this, RecycleBinActivity.class);
            startActivity(intent);
        } else {
            VipTipDialog.AdDialogUtil.show(this);
        }
    }

    @OnClick(R.id.item_about)
    void clickAbout()
    {
        Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.item_material_publish)
    void clickMaterialPublish()
    {
        showMaterialDiary();
    }

    /**
     * Fetches one fixed diary by id through ApiClient and opens it in the detail screen with
     * EXTRA_DIARY_ALLOW_USE set to false. The subscription goes to addSubscription. On error only
     * ApiErrorSubscriber's handling runs, because onNext is never reached and no screen opens.
     */
    private void showMaterialDiary()
    {
        // 显示素材发布手帐
        addSubscription(ApiClient.getInstance().getDiaryById(2746405894307904L)
                .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<DiaryModel> response)
                    {
                        Intent intent2 = new Intent(SettingsActivity.this, NewDiaryDetailActivity.class);
                        intent2.putExtra("EXTRA_DIARY_DETAIL_MODEL", response.getData());
                        intent2.putExtra("EXTRA_DIARY_ALLOW_USE", false);
                        startActivity(intent2);
                    }
                }));
    }

    /**
     * Binding must come right after setContentView, because the views are looked up in the layout
     * that was just set.
     */
    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        ToolbarUtils.setTitle(this, getString(R.string.title_settings));

        // The url-switch row is hidden as soon as it is bound, but initListeners still registers
        // its click listener.
        mItemUrlSwitch.setVisibility(View.GONE);
    }

    /**
     * Releases the Umeng share API held for this activity once the activity itself is torn down.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void initListeners()
    {
        mItemUrlSwitch.setOnClickListener(this);
        mItemFeedback.setOnClickListener(this);
        mItemLanguage.setOnClickListener(this);
        mItemCleanCache.setOnClickListener(this);
        mItemEncourage.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        mItemQuestion.setOnClickListener(this);
        mItemUpload.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        loadCacheSize();
        updateLanguageDesc();
    }

    /**
     * Runs FileUtils.readFile on the cache directory on an io thread and sets the returned string
     * as the clean-cache row description on the main thread. If the directory does not exist,
     * nothing is emitted and the row keeps its previous text. Errors are dropped by the empty
     * onError. BackpressureMode.NONE is enough because at most one value is emitted.
     */
    private void loadCacheSize()
    {
        Observable.create(new Action1<Emitter<String>>()
        {
            @Override
            public void call(Emitter<String> emitter)
            {
                File file = new File(PathUtil.getCacheDir());
                if (file.exists())
                {
                    String size = FileUtils.readFile(file);
                    emitter.onNext(size);
                }
                // onCompleted runs in both branches, so the stream ends whether or not a size was
                // sent.
                emitter.onCompleted();

            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(String size)
                    {
                        mItemCleanCache.setDesc(size);
                    }
                });
    }

    /**
     * Only an exact match with the Chinese locale shows Chinese. Every other current locale, not
     * just English, is shown as English.
     */
    private void updateLanguageDesc()
    {
        Locale currentLocale = LocaleUtils.getCurrentLocale();
        String languageDesc;
        if (LocaleUtils.chineseLocale.equals(currentLocale))
        {
            languageDesc = getString(R.string.chinese_text);
        }
        else
        {
            languageDesc = getString(R.string.english_text);
        }
        mItemLanguage.setDesc(languageDesc);
    }

    private void showNotificationTipDialog()
    {
        NotificationTipDialog notificationTipDialog = new NotificationTipDialog(SettingsActivity.this);
        notificationTipDialog.show();
    }

    /**
     * The order in which items are added fixes the positions the listener tests. Position 0 is
     * Chinese, and any other position takes the English branch.
     */
    private void showLanguageDialog()
    {
        OptionPopup.Builder builder = new OptionPopup.Builder(this);
        builder.addItem(getString(R.string.chinese_text));
        builder.addItem(getString(R.string.english_text));
        builder.setListener(new OptionPopup.OptionListener()
        {
            @Override
            public void onItemClick(OptionPopup popupWindow, String item, int position, Object data)
            {
                popupWindow.dismiss();
                //选择中文则改成中文，选择英文则改成英文
                if (position == 0)
                {
                    mItemLanguage.setDesc(getString(R.string.chinese_text));
                    Locale chineseLocale = LocaleUtils.chineseLocale;
                    // needsLocaleChange guards the restart. Picking the language already in use
                    // only closes the popup and resets the row text, with no restart.
                    if (LocaleUtils.needsLocaleChange(SettingsActivity.this, chineseLocale))
                    {
                        LocaleUtils.applyLocale(SettingsActivity.this, chineseLocale);
                        restartMainActivity();
                    }
                }
                else
                {
                    mItemLanguage.setDesc(getString(R.string.english_text));
                    Locale englishLocale = LocaleUtils.englishLocale;
                    // The English branch follows the same rule: the row text always updates, and
                    // the locale is applied and the app restarted only on an actual change.
                    if (LocaleUtils.needsLocaleChange(SettingsActivity.this, englishLocale))
                    {
                        LocaleUtils.applyLocale(SettingsActivity.this, englishLocale);
                        restartMainActivity();
                    }
                }
            }

            @Override
            public void onDismiss()
            {

            }

            @Override
            public void onCancel()
            {

            }
        });
        OptionPopup popup = builder.build();
        popup.showWithAnimation();
    }

    /**
     * This runs on every return to the screen, so the logout text follows a login or logout done
     * in another activity.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        updateLoginOutVisibility();
    }

    private void updateLoginOutVisibility()
    {
        if (UserManager.getInstance().isLoggedIn())
        {
            mLoginOut.setVisibility(View.VISIBLE);
        }
        else
        {
            mLoginOut.setVisibility(View.GONE);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the whole current task, this activity included.
     * Only a fresh MainActivity remains, and it is created after applyLocale has run. The custom
     * animations replace the default transition for this switch.
     */
    private void restartMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.story_changed_in, R.anim.story_changed_out);
    }

    /**
     * Dispatches by identity against the bound fields. A view that matches none of them is
     * ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v == mItemFeedback)
        {
            startActivity(FeedbackActivity.class);
        }
        else if (v == mItemLanguage)
        {
            showLanguageDialog();
        }
        else if (v == mItemCleanCache)
        {
            FileUtils.clearCache(this);
            // The toast reads the row description before loadCacheSize replaces it, so it reports
            // the size that was just cleared. The reload below finishes later, off the main
            // thread.
            showToast(String.format(this.getString(R.string.clear_cache_toast), mItemCleanCache.getDesc()));
            loadCacheSize();
        }
        else if (v == mLoginOut)
        {
            // 向服务器请求退出登录
            showMessageDialog("正在退出登录");
            // The ResponseBody is never read. Any emitted response, like any error, counts as the
            // end of the request.
            ApiClient.getInstance().logout().subscribe(new Subscriber<ResponseBody>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    logoutAndFinish();
                }

                @Override
                public void onNext(ResponseBody s)
                {
                    logoutAndFinish();
                }
            });

            // 无论请求是否成功都直接退出登录后退出界面
        }
        else if (v == mItemUrlSwitch)
        {
            showUrlSwitchDialog();
        }
        else if (v == mItemEncourage)
        {
            IntentNavigator.openMarket(SettingsActivity.this);
        }
        else if(v == mItemQuestion)
        {
            Intent intent = new Intent(SettingsActivity.this, WebViewActivity.class);
            intent.putExtra("KEY_URL", WebUrls.getDiaryProblemUrl());
            startActivity(intent);
        } else if (v == mItemUpload) {
            // 压缩草稿
            final String filePath = getFilesDir() + "/draft-" + System.currentTimeMillis() + ".zip";
            // The chain zips on a new thread, shows the uploading dialog on subscribe, then
            // flatMaps the zip path into the upload request. Both onNext and onError delete the
            // zip and close the dialog.
            Observable.<String>create(emitter -> saveDraftFile(filePath, emitter), Emitter.BackpressureMode.NONE)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showMessageDialog("上传中...");
                }
            })
            .flatMap(new Func1<String, Observable<BaseResponse<String>>>() {
                @Override
                public Observable<BaseResponse<String>> call(String s) {
                    return ApiClient.getInstance().uploadFile(s);
                }
            })
            .subscribe(new ApiErrorSubscriber<BaseResponse<String>>() {
                @Override
                public void onNext(BaseResponse<String> response) {
                    EventBusHelper.deleteFile(filePath);
                    ToastUtil.show("上传成功，地址已复制到粘贴板");
                    // The response's data string is what gets copied to the clipboard, as the
                    // toast above announces.
                    ShareUtils.copyToClipboard(SettingsActivity.this, response.getData(), false);
                    dismissMessageDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // Calling super first keeps ApiErrorSubscriber's own error handling before the
                    // local cleanup.
                    super.onError(e);
                    EventBusHelper.deleteFile(filePath);
                    dismissMessageDialog();
                }
            });
        }
    }

    /**
     * Zips the draft folder under the files directory into filePath, then emits that path and
     * completes. That emission is what lets the flatMap start the upload.
     */
    private void saveDraftFile(String filePath, Emitter emitter) {
        String draftPath = getFilesDir() + "/draft/";
        try {
            FileWriteUtils.zipPath(draftPath, filePath, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        emitter.onNext(filePath);
        emitter.onCompleted();
    }

    /**
     * Clears the local session through UserAuthHelper, closes the progress dialog and finishes the
     * screen. It is called from both outcomes of the logout request.
     */
    private void logoutAndFinish()
    {
        UserAuthHelper.logout(SettingsActivity.this);
        dismissMessageDialog();
        finish();
    }

    /**
     * Each option writes the same four preference keys (base url, share url, test mode, update-app
     * url) from a fixed preset, then shows the choice in the row text and a toast. Position 0 is
     * the only preset with test mode off. Position 1 and the else branch both turn test mode on
     * and share the same update-app host.
     */
    private void showUrlSwitchDialog()
    {
        OptionPopup.Builder builder = new OptionPopup.Builder(this);
        builder.addItem(getString(R.string.official_server));
        builder.addItem(getString(R.string.test_server));
        builder.addItem("本地服务器");
        builder.setListener(new OptionPopup.OptionListener()
        {
            @Override
            public void onItemClick(OptionPopup popupWindow, String item, int position, Object data)
            {
                popupWindow.dismiss();

                // 清空ApiClient
                ApiClient.getInstance().clearInstance();

                // Any position other than 0 or 1 falls to the third preset, so the item order in
                // the builder must match these branches.
                if (position == 0)
                {
                    PrefsHelper.putString("PREF_BASE_URL", "https://api.notes-app.example/");
                    PrefsHelper.putString("PREF_BASE_SHARE_URL", "https://share.notes-app.example");
                    PrefsHelper.putBoolean("PREF_TEST_MODE", false);
                    PrefsHelper.putString("PREF_UPDATE_APP_URL", "https://api.upgrade-service.example");
                    mItemUrlSwitch.setDesc("https://api.notes-app.example/" +
                            "  app更新服务器：" + "https://api.upgrade-service.example");
                    showToast("切换成功：" + "https://api.notes-app.example/" +
                            "  app更新服务器：" + "https://api.upgrade-service.example");
                }
                else if(position == 1)
                {
                    PrefsHelper.putString("PREF_BASE_URL", "https://api-test.notes-app.example/");
                    PrefsHelper.putString("PREF_BASE_SHARE_URL", "https://share-test.notes-app.example");
                    PrefsHelper.putBoolean("PREF_TEST_MODE", true);
                    PrefsHelper.putString("PREF_UPDATE_APP_URL", "https://api-test.upgrade-service.example");
                    mItemUrlSwitch.setDesc("https://api-test.notes-app.example/" +
                            "  app更新服务器：" + "https://api-test.upgrade-service.example");
                    showToast("切换成功：" + "https://api-test.notes-app.example/" +
                            "  app更新服务器：" + "https://api-test.upgrade-service.example");
                } else {
                    PrefsHelper.putString("PREF_BASE_URL", "http://192.168.2.134:8080/web/");
                    PrefsHelper.putString("PREF_BASE_SHARE_URL", "http://192.168.2.134:8081");
                    PrefsHelper.putBoolean("PREF_TEST_MODE", true);
                    PrefsHelper.putString("PREF_UPDATE_APP_URL", "https://api-test.upgrade-service.example");
                    mItemUrlSwitch.setDesc("http://192.168.2.134:8080/web/" +
                            "  app更新服务器：" + "https://api-test.upgrade-service.example");
                    showToast("切换成功：" + "http://192.168.2.134:8080/web/" +
                            "  app更新服务器：" + "https://api-test.upgrade-service.example");
                }
                // 重新加载当前用户信息
                UserManager.getInstance().restoreLastUser();
            }

            @Override
            public void onDismiss()
            {

            }

            @Override
            public void onCancel()
            {

            }
        });
        OptionPopup popup = builder.build();
        popup.showWithAnimation();
    }
}
