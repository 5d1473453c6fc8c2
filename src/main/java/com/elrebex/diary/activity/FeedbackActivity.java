/*
 * Feedback form that reuses DynamicPublishPresenter to manage an attached photo grid and to send
 * the text. The three-column RecyclerView shows the presenter's items. Item events and activity
 * results go straight to the presenter. Sending checks the two fields locally and then calls
 * publishDynamic. The AdapterHostView callbacks map showLoading and hideLoading to a message
 * dialog, and showEmpty is treated as success: it shows a toast and closes the form.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.callback.AdapterHostView;
import com.elrebex.diary.presenter.DynamicPublishPresenter;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.diary.util.ToolbarUtils;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_model.model.IModel;

public class FeedbackActivity extends BaseActivity implements ModelListAdapter.OnItemEventListener, AdapterHostView {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_contact_info)
    EditText etContactInfo;
    @BindView(R.id.rv_photo)
    RecyclerView mRvPhoto;
    private DynamicPublishPresenter feedbackPresenter;

    private ModelListAdapter photoAdapter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        ToolbarUtils.setTitle(this, getString(R.string.feedback));

        feedbackPresenter = new DynamicPublishPresenter(this, -1L);

        photoAdapter = new ModelListAdapter(feedbackPresenter.getItems());
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        mRvPhoto.setAdapter(photoAdapter);
        photoAdapter.setItemEventListener(this);

        // Spacing is applied after the layout manager and adapter are set on the same
        // RecyclerView.
        RecyclerViewSpacing.applySmallSpacing(mRvPhoto);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ModelListAdapter getAdapter() {
        return photoAdapter;
    }

    @OnClick(R.id.tv_question)
    void clickQuestion() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_URL", WebUrls.getDiaryProblemUrl());
        startActivity(intent);
    }

    @OnClick(R.id.btn_send)
    void clickSendBtn() {
        // Both fields are trimmed first, so input that is only whitespace counts as empty. The
        // checks run in order (empty feedback, empty contact, then length), and the first failure
        // shows its toast and stops. For example, "too slow" is 8 characters, so with a contact
        // given it passes the first two checks and fails the 10-character minimum.
        String feedback = etFeedback.getText().toString().trim();
        String contactInfo = etContactInfo.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            showToast(getString(R.string.input_feedback_hint));
            return;
        }

        if (TextUtils.isEmpty(contactInfo)) {
            showToast(getString(R.string.input_contact_info_hint));
            return;
        }

        if (feedback.length() < 10) {
            showToast(getString(R.string.feedback_problem_hint));
            return;
        }

        feedbackPresenter.publishDynamic(feedback, contactInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded after super, with no filtering by request code, so the presenter sees every
        // result.
        feedbackPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        // Every grid item event goes to the presenter unchanged.
        feedbackPresenter.onItemClick(event, view, model, position);
    }

    @Override
    public void showLoading(String msg) {
        showMessageDialog(msg);
    }

    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    /**
     * Used here as the publish-success callback: it shows a toast and closes the form.
     */
    @Override
    public void showEmpty() {
        showToast(getString(R.string.publish_success));
        finish();
    }
}
