/*
 * Dialog for reporting an item. The user picks one of six reason radios, may type details, and
 * confirms. Each radio's tag holds the numeric reason code that is sent. onCheckChanged keeps a
 * single radio checked, makes the text field editable and activates the confirm button. Confirm
 * sends reportId, the reason code and the text through ApiService, shows a toast for the outcome
 * and dismisses. Dismissing at any time cancels a pending request. Without setReportId, 0 is sent
 * as the id.
 */
package com.elrebex.diary.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiService;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;

/**
 * 举报Dialog
 */
public class ReportDialog extends Dialog implements CustomRadioButton.OnCheckChangeListener {
    @BindView(R.id.et_report_content)
    EditText mEtReport;
    @BindView(R.id.crb_ad)
    CustomRadioButton mCrbAd;
    @BindView(R.id.crb_attack)
    CustomRadioButton mCrbAttack;
    @BindView(R.id.crb_obscene)
    CustomRadioButton mCrbObscene;
    @BindView(R.id.crb_plagiarism)
    CustomRadioButton mCrbPlagiarism;
    @BindView(R.id.crb_privacy)
    CustomRadioButton mCrbPrivacy;
    @BindView(R.id.crb_other)
    CustomRadioButton mCrbOther;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private long reportId;
    private CustomRadioButton selectedRadio;

    private rx.k reportSubscription;

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_report_dialog, null);
        setContentView(contentView);

        ButterKnife.a(this, contentView);

        mCrbAd.setOnCheckChangeListener(this);
        // The tags are the reason codes read by getReportType. They are not in layout order:
        // privacy is 2 and attack is 5.
        mCrbAd.setTag(1);

        mCrbAttack.setOnCheckChangeListener(this);
        mCrbAttack.setTag(5);

        mCrbObscene.setOnCheckChangeListener(this);
        mCrbObscene.setTag(3);

        mCrbPlagiarism.setOnCheckChangeListener(this);
        mCrbPlagiarism.setTag(4);

        mCrbPrivacy.setOnCheckChangeListener(this);
        mCrbPrivacy.setTag(2);

        mCrbOther.setOnCheckChangeListener(this);
        mCrbOther.setTag(6);

        // The text field starts non-focusable, so a tap before any reason is picked shows the hint
        // toast and opens no keyboard.
        mEtReport.setFocusable(false);
        mEtReport.setFocusableInTouchMode(false);
        mEtReport.setCursorVisible(false);
        mEtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedRadio == null){
                    showReasonHint();
                }
            }
        });
        mEtReport.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEtReport.setCursorVisible(hasFocus);
            }
        });

        // The activated state is the flag that confirm checks, not selectedRadio.
        mBtnConfirm.setActivated(false);
    }

    @Override
    public void onCheckChanged(CustomRadioButton radioButton, boolean isChecked) {
        // When another radio changes state, the previously selected one is unchecked, so the six
        // buttons act as a single choice.
        if(selectedRadio != null && selectedRadio != radioButton && selectedRadio.isChecked()){
            selectedRadio.setChecked(false);
        }
        // Once a reason is checked, the field becomes focusable and stays so.
        if(isChecked){
            mEtReport.setFocusable(true);
            mEtReport.setFocusableInTouchMode(true);
            selectedRadio = radioButton;
            mBtnConfirm.setActivated(true);
        }
    }

    private void showReasonHint(){
        ToastUtil.show("请先选择举报原因...");
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    @OnClick(R.id.iv_close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    void confirm(){
        if(!mBtnConfirm.isActivated()){
            showReasonHint();
            return;
        }
        //提交举报
        cancelRequest();
        reportSubscription = ApiService.getInstance()
                .report(reportId, getReportType(), mEtReport.getText().toString())
                .b(new rx.j<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("举报出错");
                        // An error also closes the dialog.
                        ReportDialog.this.dismiss();
                    }

                    private void handleResponse(BaseResponse<Integer> response){
                        // Only status 200 counts as success. Either way the dialog is dismissed
                        // afterwards.
                        if(response.getStatus() == 200){
                            ToastUtil.show("举报成功");
                        }else{
                            ToastUtil.show("举报出错");
                        }
                        ReportDialog.this.dismiss();
                    }
                });
    }

    private int getReportType() {
        // Returns the selected reason code, or 0 when nothing is selected or the tag is not an
        // Integer.
        if(selectedRadio != null){
            Object tagObject = selectedRadio.getTag();
            if(tagObject != null && tagObject instanceof Integer){
                return (int) tagObject;
            }
        }
        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancels after dismissing, so closing the dialog also drops any response still in flight.
        cancelRequest();
    }

    private void cancelRequest() {
        // The field is cleared only when the subscription was still active.
        if (reportSubscription != null && !reportSubscription.isUnsubscribed()) {
            reportSubscription.unsubscribe();
            reportSubscription = null;
        }
    }
}
