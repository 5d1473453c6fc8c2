/*
 * Shows the detail of a model passed in the launching intent and hands the loading and the
 * behaviour to a MaterialDetailPresenter, for which this activity acts as the DetailView. initData
 * reads the title and model extras, and it creates the presenter only when the model extra is
 * present, so each later lifecycle callback checks the presenter for null. The remaining methods
 * are callbacks for the presenter: progress dialogs, preview checks, opening the diary editor, and
 * finishing with RESULT_OK plus extras for the caller.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.presenter.MaterialDetailPresenter;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.StatusBarUtil;
import com.elrebex.diary.view.DetailView;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

/**
 * 素材详情界面
 */

public class MaterialDetailActivity extends BaseActivity implements DetailView {
    private FrameLayout mFlDetailContainer;
    private MaterialDetailPresenter mPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_material_detail);
        StatusBarUtil.init(this);
        StatusBarUtil.setColor(this, R.color.white);
        // This container is the parent into which the presenter loads the detail content.
        mFlDetailContainer = findView(R.id.fl_detail_container);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("EXTRA_DETAIL_TITLE");
            // A missing or empty title leaves the status bar title as it was.
            if(!TextUtils.isEmpty(title)) {
                StatusBarUtil.setTitle(this, title);
            }

            // A missing model extra gives null, so no presenter is created and the container stays
            // empty.
            IModel model = (IModel) intent.getSerializableExtra("EXTRA_DETAIL_MODEL");
            if(null != model) {
                mPresenter = new MaterialDetailPresenter(this);
                mPresenter.loadDetail(mFlDetailContainer, model);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mPresenter) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null != mPresenter) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Mode 1 means preview, and a missing EXTRA_FRAGMENT_MODE also defaults to 1, so a screen that
     * is opened without that extra counts as a preview.
     */
    @Override
    public boolean isPreviewMode() {
        return getFragmentMode() == 1;
    }

    @Override
    public void openFragment(String fragmentName, IModel model) {
        // No screen of this tree hosts a fragment by its name; the detail views open their own
        // screens (payment, VIP, editor).
    }

    /**
     * Forwards to isPreviewMode, so the two methods always return the same answer.
     */
    @Override
    public boolean isPreview() {
        return isPreviewMode();
    }

    private int getFragmentMode() {
        return getIntent().getIntExtra("EXTRA_FRAGMENT_MODE", 1);
    }

    @Override
    public void useDiary(DiaryModel diary) {
        IntentNavigator.startDiaryEdit(this, diary);
    }

    @Override
    public void showProgress(String key) {
        showMessageDialog(key);
    }

    @Override
    public void hideProgress() {
        dismissMessageDialog();
    }

    @Override
    public void finishWithExtras() {
        Intent intent = new Intent();
        // Sends all extras of the launching intent back unchanged as the result data.
        intent.putExtras(getIntent().getExtras());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishWithResult(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back first, and the activity then always finishes through super,
        // whatever the presenter did.
        if(null != mPresenter) {
            mPresenter.onBackPressed();
        }

        super.onBackPressed();
    }
}
