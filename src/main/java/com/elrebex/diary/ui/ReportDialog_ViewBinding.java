/*
 * Wires a ReportDialog to views under the given root. It assigns the text field, the six reason
 * radios and the confirm button. A click on the confirm view calls confirm, and a click on the
 * close view calls close. unbind reverses all of this and may run only once.
 */
package com.elrebex.diary.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.a;
import butterknife.internal.b;

import com.elrebex.diary.R;

public class ReportDialog_ViewBinding implements Unbinder {
    private ReportDialog target;

    private View closeButtonView;
    private View confirmButtonView;

    public ReportDialog_ViewBinding(final ReportDialog target, View source) {
        this.target = target;

        target.mEtReport = b.a(source, R.id.et_report_content, "field 'mEtReport'", EditText.class);
        target.mCrbAd = b.a(source, R.id.crb_ad, "field 'mCrbAd'", CustomRadioButton.class);
        target.mCrbAttack = b.a(source, R.id.crb_attack, "field 'mCrbAttack'", CustomRadioButton.class);
        target.mCrbObscene = b.a(source, R.id.crb_obscene, "field 'mCrbObscene'", CustomRadioButton.class);
        target.mCrbPlagiarism = b.a(source, R.id.crb_plagiarism, "field 'mCrbPlagiarism'", CustomRadioButton.class);
        target.mCrbPrivacy = b.a(source, R.id.crb_privacy, "field 'mCrbPrivacy'", CustomRadioButton.class);
        target.mCrbOther = b.a(source, R.id.crb_other, "field 'mCrbOther'", CustomRadioButton.class);
        // The confirm view is kept in a field so that unbind can remove its click listener.
        confirmButtonView = b.a(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'confirm'");
        target.mBtnConfirm = b.b(confirmButtonView, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        confirmButtonView.setOnClickListener(new a() {
            @Override
            public void a(View p0) {
                target.confirm();
            }
        });
        // The close view has no field on the dialog and serves only for the click that calls
        // close.
        closeButtonView = b.a(source, R.id.iv_close, "method 'close'");
        closeButtonView.setOnClickListener(new a() {
            @Override
            public void a(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        ReportDialog target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtReport = null;
        target.mCrbAd = null;
        target.mCrbAttack = null;
        target.mCrbObscene = null;
        target.mCrbPlagiarism = null;
        target.mCrbPrivacy = null;
        target.mCrbOther = null;
        target.mBtnConfirm = null;

        // Removing the listeners drops the views' references back to the dialog.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
