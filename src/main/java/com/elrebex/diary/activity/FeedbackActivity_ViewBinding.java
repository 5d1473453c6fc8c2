/*
 * Binds FeedbackActivity's two text fields and its photo RecyclerView to layout views. It routes
 * taps on the question link and the send button to their handlers, and unbind undoes all of this.
 * Each required lookup throws if its id is missing. unbind may run only once, because it nulls
 * target and a second call throws.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and checked there as the marker that the bindings are already cleared.
     */
    private FeedbackActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View questionView;
    private View sendView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
        target.etContactInfo = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'etContactInfo'", EditText.class);
        target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_question, "method 'clickQuestion'");
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQuestion();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'clickSendBtn'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSendBtn();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Stops a second unbind before it calls setOnClickListener on views that are already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields and removing the listeners, which hold target, breaks the
        // links between the views and the activity through this binding.
        target.etFeedback = null;
        target.etContactInfo = null;
        target.mRvPhoto = null;

        questionView.setOnClickListener(null);
        questionView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
