/*
 * Consent dialog shown as a centred 317dp-wide window on a transparent background. Its text
 * contains links to the privacy policy page and the user agreement page, and tapping a link opens
 * WebViewActivity with that page's address under the KEY_URL extra. The agree button stores false
 * under PREF_NEED_USER_AGREEMENT_POPUPWINDOW, sets mAgreed and dismisses. The disagree button
 * clears mAgreed and dismisses. Callers read isAgreed after dismissal to learn which button was
 * pressed.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_common.util.DensityUtil;

public class UserAgreementPoupuWindow extends Dialog {
    @BindView(R.id.txt_view)
    TextView mTxtView;

    private View mContentView;
    /**
     * The result of the last button press, read by callers through isAgreed.
     */
    private boolean mAgreed;

    public UserAgreementPoupuWindow(Context context) {
        super(context);

        // The content view is set before setupWindow runs. setupWindow returns early without
        // sizing the dialog when there is no window.
        initViews();

        setupWindow();
    }

    private void setupWindow() {
        // mAgreed starts false, so only the agree button reports agreement.
        mAgreed = false;

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The transparent window background lets the layout's own background show in place of the
        // default dialog background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width and gravity are set; the height keeps whatever the layout and theme give
        // it.
        params.width = DensityUtil.dpToPx(317);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void initViews() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_usr_agreement_layout, null);
        setContentView(mContentView);

        ButterKnife.bind(this, mContentView);

        /********************* 隐私权政策 **********************/
        SpannableString ss = new SpannableString("隐私权政策");
        //超链接形式的Span
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Draws the link in a fixed blue with an underline, whatever the TextView's own text
            // colour is.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#74b5fe"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so the choice is still pending when the user
                // comes back from the page.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("KEY_URL", WebUrls.getPrivacyPolicyUrl());
                getContext().startActivity(intent);
            }
        };
        // The span runs from index 0 to the string's length, so every character of the link text
        // is clickable. EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        /********************* 用户协议 **********************/
        SpannableString ss2 = new SpannableString("用户协议");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#74b5fe"));
                ds.setUnderlineText(true);
            }

            // Same handling as the first link, but it opens the user agreement address.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("KEY_URL", WebUrls.getUserAgreementUrl());
                getContext().startActivity(intent);
            }
        };
        ss2.setSpan(clickableSpan2, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The sentence is built as plain text, link, plain text, link, plain text. append keeps
        // each SpannableString's span, so only the two link pieces respond to taps.
        mTxtView.setText("为了加强对您个人信息的保护，请阅读并确认“");
        mTxtView.append(ss);
        mTxtView.append("”和“");
        mTxtView.append(ss2);
        mTxtView.append("”，我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务。");
        //这句不能少，为使链接有效
        mTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean isAgreed() {
        return mAgreed;
    }

    @OnClick(R.id.btn_agree)
    void clickAgreeTxtView() {
        // mAgreed is set before dismiss, so a dismiss listener that reads isAgreed already sees
        // true.
        PrefsHelper.putBoolean("PREF_NEED_USER_AGREEMENT_POPUPWINDOW", false);
        mAgreed = true;
        this.dismiss();
    }

    @OnClick(R.id.btn_disagree)
    void clickDisAgreeTxtView() {
        // Setting false explicitly means a dialog reused after an earlier agree still reports the
        // latest choice.
        mAgreed = false;
        this.dismiss();
    }
}
