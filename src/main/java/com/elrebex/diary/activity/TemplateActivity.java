/*
 * Hosts the template list fragment, created by FragmentFactory with type 16, in R.id.container. It
 * closes itself on a local ACTION_TEMPLATE_ACTIVITY_NEED_FINISH broadcast, on an unlogged-in user,
 * after opening a draft, or when request 1014 returns, in which case it passes that result on. It
 * listens to MaterialIdCache and forwards alternate material ids to every attached
 * BaseMaterialFragment. When a one-shot preference is set, it offers the first local draft. The
 * receiver and the cache listener are registered during setup and both removed in onDestroy.
 */
package com.elrebex.diary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import com.elrebex.diary.R;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.fragment.BaseFragment;
import com.elrebex.diary.fragment.BaseMaterialFragment;
import com.elrebex.diary.fragment.FragmentFactory;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemplateActivity extends BaseFragmentActivity implements MaterialIdCache.MaterialIdListener {
    /**
     * Lets other screens close this one with a local broadcast.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            TemplateActivity.this.finish();
        }
    };

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isFullScreen() {
        return Dimens.isShortScreen();
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter("ACTION_TEMPLATE_ACTIVITY_NEED_FINISH");
        // Registered here and unregistered in onDestroy, so it lives only as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);

        onFragmentsReady();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_template);
        Bundle bundle = new Bundle();
        // The blank-template flag is set first, so an extra with the same key in the launch intent
        // overrides it through putAll.
        bundle.putBoolean("EXTRA_NEED_BLANK_TEMPLATE", true);
        if (getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        BaseFragment templateListFragment = FragmentFactory.create(16, bundle);
        addFragment(R.id.container, templateListFragment);

        // 监听素材ID更新
        MaterialIdCache.getInstance().addListener(this);
    }

    @Override
    protected void setLightStatusBar() {
        // On short screens the activity is full screen and the status-bar styling is skipped.
        if (isFullScreen()) {
            return;
        }
        super.setLightStatusBar();
    }

    @Override
    protected void setTranslucentStatusBar() {
        if (isFullScreen()) {
            return;
        }
        super.setTranslucentStatusBar();
    }

    /**
     * 处理用户未登录请求
     */
    @Override
    public void handleUserUnLogin(Intent intent) {
        super.handleUserUnLogin(intent);
        finish();
    }

    @Override
    public void onIdsLoaded(String typeName, List<Long> idList, int materialType) {

    }

    @Override
    public void onAltIdsLoaded(String typeName, List<Long> idList, int materialType) {
        // The refresh goes to each attached fragment that is a BaseMaterialFragment; other
        // fragments are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseMaterialFragment) {
                ((BaseMaterialFragment) fragment).refreshMaterialList(typeName, idList, materialType);
            }
        }
    }

    @Override
    public void onFragmentsReady() {
        boolean needDraftTip = PrefsHelper.getBoolean("PREF_NEED_DRAFT_TIP", false);
        if (!needDraftTip) {
            return;
        }
        // The flag is cleared before loading, so the tip is offered at most once per time the flag
        // is set, even if the load fails or is empty.
        PrefsHelper.putBoolean("PREF_NEED_DRAFT_TIP", false);
        // Loading runs on the IO scheduler and results arrive on the main thread; errors are
        // ignored.
        DiaryFileLoader.loadLocalDiaryBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DiaryBookDiaryModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<DiaryBookDiaryModel> diaryBookVoList) {
                        if (diaryBookVoList == null || diaryBookVoList.size() <= 0) {
                            return;
                        }
                        // Only the first loaded diary is offered; showDraftTipDialog comes from
                        // the base class.
                        DiaryModel diaryModel = diaryBookVoList.get(0);
                        if (diaryModel != null) {
                            showDraftTipDialog(diaryModel, true);
                        }
                    }
                });
    }

    @Override
    protected void openDraft(DiaryModel diaryModel) {
        super.openDraft(diaryModel);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1014 results are forwarded unchanged to this activity's caller before closing.
        if (requestCode == 1014) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        MaterialIdCache.getInstance().removeListener(this);
    }
}
