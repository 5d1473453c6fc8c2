/*
 * A full-width dialog anchored to the bottom collects a comment or reply. It passes the text,
 * together with the model being answered, to an OnCommentSendListener. The constructor inflates
 * and binds the layout and then configures the window. showCommentInput stores the target model,
 * clears the field, picks a hint from that model's user and shows the dialog. The send button's
 * color follows whether the trimmed text is blank, and clickSend checks the same condition before
 * sending.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.util.ByteLengthInputFilter;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;

public class CommentInputWindow extends Dialog {

    public interface OnCommentSendListener {
        public void onCommentSend(String content, IModel relationModel);
    }

    /**
     * Set on every showCommentInput call and passed back unchanged on send. It may be null or any
     * IModel.
     */
    private IModel mModel;
    private OnCommentSendListener sendListener;

    @BindView(R.id.et_comment_input)
    EditText mEtCommentInput;
    @BindView(R.id.tv_send)
    TextView mTvSend;

    private View rootView;

    public CommentInputWindow(Context context) {
        super(context);

        initView();
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The transparent background lets the layout's own shape show. The window fills the screen
        // width and sits at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // The keyboard is requested whenever the window gets focus, and the window resizes so the
        // input stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.window_comment_input, null);
        setContentView(rootView);
        // This must come before the filter and watcher setup below, since mEtCommentInput is null
        // until bound.
        ButterKnife.bind(this, rootView);
        // 限制评论输入框最大长度
        mEtCommentInput.setFilters(new InputFilter[]{new ByteLengthInputFilter(140)});
        mEtCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as blank, e.g. "  " trims to "" and gets the blank
                // color.
                if (TextUtils.isEmpty(mEtCommentInput.getText().toString().trim())) {
                    mTvSend.setTextColor(Color.parseColor("#bbbbbb"));
                }else{
                    mTvSend.setTextColor(Color.parseColor("#3fb59d"));
                }
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    @OnClick(R.id.tv_send)
    void clickSend() {
        // With no listener set, a tap on send does nothing, not even the empty-content toast.
        if (sendListener != null) {
            String content = mEtCommentInput.getText().toString();
            if (!TextUtils.isEmpty(content.trim())) {
                // The untrimmed text is sent, so leading and trailing spaces reach the listener.
                // The field is not cleared here; the next showCommentInput call clears it.
                sendListener.onCommentSend(content, mModel);
            }else{
                ToastUtil.showToast("内容不能为空~");
            }
        }
    }

    public void setSendListener(OnCommentSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void showCommentInput(View view, IModel model) {
        mModel = model;
        // Clearing the text triggers the watcher, which resets the send button to its blank color.
        mEtCommentInput.setText("");
        UserInfo userInfo = null;
        // Only CommentModel and ReplyCommentModel supply a user. Any other model, or a null user,
        // gets the generic hint.
        if (model instanceof CommentModel) {
            userInfo = ((CommentModel) model).getUser();
        } else if (model instanceof ReplyCommentModel) {
            userInfo = ((ReplyCommentModel) model).getUser();
        }
        if (userInfo != null) {
            mEtCommentInput.setHint("回复@" + userInfo.getName());
        } else {
            mEtCommentInput.setHint("友善评论，让今天的心情更美好！");
        }
        super.show();
    }
}
