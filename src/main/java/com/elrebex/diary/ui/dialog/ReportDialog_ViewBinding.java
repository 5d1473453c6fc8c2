/*
 * Connects ReportDialog to its inflated layout. It assigns the text box, the six reason buttons
 * and the confirm button to the dialog's package-private fields, then routes taps on the confirm
 * button to confirm and taps on the close icon to close. Each lookup checks both the id and the
 * type, and throws with a message naming the field or method when the view is missing or has the
 * wrong type. The layout and ReportDialog's annotations therefore have to agree.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.CustomRadioButton;

public class ReportDialog_ViewBinding implements Unbinder {
  private View confirmView;

  private View closeView;

  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    target.mEtReport = Utils.findRequiredViewAsType(source, R.id.et_report, "field 'mEtReport'", EditText.class);
    target.mCrbAd = Utils.findRequiredViewAsType(source, R.id.crb_ad, "field 'mCrbAd'", CustomRadioButton.class);
    target.mCrbAttack = Utils.findRequiredViewAsType(source, R.id.crb_attack, "field 'mCrbAttack'", CustomRadioButton.class);
    target.mCrbObscene = Utils.findRequiredViewAsType(source, R.id.crb_obscene, "field 'mCrbObscene'", CustomRadioButton.class);
    target.mCrbPlagiarism = Utils.findRequiredViewAsType(source, R.id.crb_plagiarism, "field 'mCrbPlagiarism'", CustomRadioButton.class);
    target.mCrbPrivacy = Utils.findRequiredViewAsType(source, R.id.crb_privacy, "field 'mCrbPrivacy'", CustomRadioButton.class);
    target.mCrbOther = Utils.findRequiredViewAsType(source, R.id.crb_other, "field 'mCrbOther'", CustomRadioButton.class);
    View view;
    // One view is both the mBtnConfirm field and the confirm click target, so it is looked up once
    // and then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'confirm'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    // A debounced listener ignores taps that arrive in quick succession, so a double tap does not
    // send two reports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {

  }
}
