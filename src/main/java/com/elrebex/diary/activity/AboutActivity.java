/*
 * Shows the app's about screen: the installed version, a server check for a newer release, contact
 * items that copy their value to the clipboard, and links that open the user agreement and privacy
 * policy in WebViewActivity. initViews inflates the layout, binds the views, starts the update
 * check and fills in the version text. The update request is held in mSubscription, which
 * checkAppUpdate creates on first use and onDestroy unsubscribes. When the server reports a
 * release, onNext reveals the new-version label and an update button that opens AppUpdateDialog.
 */
package com.elrebex.diary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.fragment.AppUpdateDialog;
import com.elrebex.diary.model.AppUpdateModel;
import com.elrebex.diary.model.BaseResponseAppUpdate;
import com.elrebex.diary.ui.base.AboutItemView;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_common.util.DeviceUtil;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AboutActivity extends BaseActivity
{
    /**
     * Null until checkAppUpdate first runs; unsubscribed in onDestroy.
     */
    private CompositeSubscription mSubscription;

    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_new_app_version)
    TextView mTvNewAppVersion;
    @BindView(R.id.tv_update)
    TextView mTvUpdate;

    /**
     * Only onNext changes the screen, so if the request fails or emits nothing, the update views
     * stay hidden as initViews left them.
     */
    private void checkAppUpdate()
    {
        if(mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(ApiClient.getInstance().checkAppUpdate(getPackageName(), "vivo", DeviceUtil.getVersionCode(), 1)
                .subscribe(new Subscriber<BaseResponseAppUpdate<AppUpdateModel>>() {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(BaseResponseAppUpdate<AppUpdateModel> baseResponseAppUpdate)
                    {
                        final AppUpdateModel appUpdateModel = baseResponseAppUpdate.getData();

                        // The label is the new_version prefix followed by the version name. Both
                        // spans run from the prefix length to the full length, so only the version
                        // name is coloured and underlined. With a 4-character prefix and "2.1.0",
                        // the spans cover indices 4 to 9.
                        SpannableString spannableString = new SpannableString(getString(R.string.new_version) + appUpdateModel.getVersionName());
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3FB59D")), getString(R.string.new_version).length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), getString(R.string.new_version).length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvNewAppVersion.setText(spannableString);
                        mTvNewAppVersion.setVisibility(View.VISIBLE);
                        mTvUpdate.setVisibility(View.VISIBLE);
                        // A new AppUpdateDialog is built on every tap, using the model from the
                        // latest onNext.
                        mTvUpdate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                AppUpdateDialog appUpdateDialog = new AppUpdateDialog(AboutActivity.this, appUpdateModel, false);
                                appUpdateDialog.show();
                                appUpdateDialog.setProgressListener(new AppUpdateDialog.ProgressListener() {
                                    @Override
                                    public void onProgress(int progress)
                                    {

                                    }
                                });
                            }
                        });
                    }
                }));
    }

    @BindView(R.id.item_wechat)
    AboutItemView mItemWechat;
    /**
     * Each contact item copies the value its AboutItemView shows; an empty value does nothing (see
     * copyToClipboard).
     */
    @OnClick(R.id.item_wechat)
    void clickWechat()
    {
        copyToClipboard(mItemWechat.getItemValue());
    }

    @BindView(R.id.item_weibo)
    AboutItemView mItemWeibo;
    @OnClick(R.id.item_weibo)
    void clickWeibo()
    {
        copyToClipboard(mItemWeibo.getItemValue());
    }

    @BindView(R.id.item_email)
    AboutItemView mItemEmail;
    @OnClick(R.id.item_email)
    void clickEmail()
    {
        copyToClipboard(mItemEmail.getItemValue());
    }

    @BindView(R.id.item_qq_group)
    AboutItemView mItemQqGroup;
    @OnClick(R.id.item_qq_group)
    void clickQqGroup()
    {
        copyToClipboard(mItemQqGroup.getItemValue());
    }

    @OnClick(R.id.tv_user_agreement)
    void clickUserAgree()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page address is passed in the KEY_URL extra; the privacy policy click uses the same
        // key.
        intent.putExtra("KEY_URL", WebUrls.getUserAgreementUrl());
        startActivity(intent);
    }

    @OnClick(R.id.tv_privacy_policy)
    void clickPrivacyPolicy()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_URL", WebUrls.getPrivacyPolicyUrl());
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    void clickBack()
    {
        finish();
    }

    @Override
    public void initViews()
    {
        // setContentView must come before ButterKnife.bind, because binding looks up the required
        // views in the inflated layout.
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        checkAppUpdate();

        // 设置版本信息
        String version = DeviceUtil.getVersionName();
        // Drops a "-debug" suffix, so "1.4.0-debug" becomes "1.4.0" and the label reads the
        // app_version text plus "v1.4.0".
        if(version.contains("-debug")) {
            version = version.replace("-debug", "");
        }
        mTvAppVersion.setText(getResources().getText(R.string.app_version) + "v" + version);
        mTvTitle.setText("关于青柠");
        // Both update views start hidden; only the update check's onNext makes them visible.
        mTvNewAppVersion.setVisibility(View.GONE);
        mTvUpdate.setVisibility(View.GONE);
    }

    /**
     * 复制到粘贴板
     */
    private void copyToClipboard(String value) {
        // A null or empty value returns early, with no clipboard change and no toast.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }

        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("", value);

        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Unsubscribing stops a pending update response from reaching onNext, which touches this
        // activity's views.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
