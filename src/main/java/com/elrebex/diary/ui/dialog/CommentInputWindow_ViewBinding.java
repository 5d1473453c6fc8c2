/*
 * Assigns a CommentInputWindow's input field and send button from its inflated layout and sends
 * taps on the button to clickSend. Lookups throw when an id is missing, and the quoted text names
 * the field.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class CommentInputWindow_ViewBinding implements Unbinder {

    private View sendView;

    public CommentInputWindow_ViewBinding(final CommentInputWindow target, View view) {
        target.mEtCommentInput = Utils.findRequiredViewAsType(view, R.id.et_comment_input, "field 'mEtCommentInput'", EditText.class);
        View mTvSendView = Utils.findRequiredView(view, R.id.tv_send, "field 'mTvSend' and method 'clickSend'");
        target.mTvSend = Utils.castView(mTvSendView, R.id.tv_send, "field 'mTvSend'", TextView.class);
        sendView = mTvSendView;
        // Taps that come too quickly are ignored, which limits duplicate onCommentSend calls from
        // a double tap.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSend();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
