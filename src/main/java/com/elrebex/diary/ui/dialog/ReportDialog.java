/*
 * Report dialog in which the user picks one of six reason buttons, may type extra text, and
 * confirms. Confirming hands the model stored by showWithModel, the chosen button's integer tag
 * and the typed text to an OnReportListener, then dismisses. onCheckChanged makes the six buttons
 * act as one group and keeps mCheckedRadio and the confirm button's activated state in step.
 * confirm refuses with a toast while nothing is chosen. showWithModel stores the model, sizes the
 * window according to the model's type and clears any earlier choice.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.CustomRadioButton;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import rx.Subscription;

public class ReportDialog extends Dialog implements CustomRadioButton.OnCheckChangeListener {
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
    @BindView(R.id.et_report)
    EditText mEtReport;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * The selected reason button, or null when none is selected; its tag becomes the report type.
     */
    private CustomRadioButton mCheckedRadio;
    private OnReportListener mListener;

    private Subscription mSubscription;
    /**
     * The model being reported; it is replaced on each showWithModel call and passed back
     * unchanged in onReport.
     */
    private IModel mModel;

    public interface OnReportListener {
        void onReport(IModel model, int type, String reportReason);
    }

    public ReportDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ReportDialog(Context context, int themeId) {
        this(context, themeId, 0);
    }

    /**
     * A layoutId of 0 selects R.layout.dialog_report. Whatever layout is used must contain every
     * bound view, or ButterKnife.bind fails.
     */
    public ReportDialog(Context context, int themeId, int layoutId) {
        super(context, themeId);
        if (layoutId == 0) {
            layoutId = R.layout.dialog_report;
        }

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);

        ButterKnife.bind(this, view);

        // Each reason button reports to onCheckChanged and carries the integer sent as the report
        // type: ad 1, privacy 2, obscene 3, plagiarism 4, attack 5, other 6.
        mCrbAd.setOnCheckChangeListener(this);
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

        // The text box starts unfocusable, so it cannot be typed into before a reason is chosen; a
        // tap on it then only shows the choose-a-reason toast.
        mEtReport.setFocusable(false);
        mEtReport.setFocusableInTouchMode(false);
        mEtReport.setCursorVisible(false);
        mEtReport.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckedRadio == null) {
                    showEmptyReportToast();
                }
            }
        });
        // Shows the cursor only while the box has focus, which undoes the hidden cursor set above
        // once the box becomes focusable.
        mEtReport.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEtReport.setCursorVisible(hasFocus);
            }
        });

        // The activated state serves as the reason-selected flag that confirm checks.
        mBtnConfirm.setActivated(false);
    }

    @Override
    public void onCheckChanged(CustomRadioButton view, boolean isChecked) {
        // The previous selection is unchecked before the new one is recorded, so at most one
        // reason stays checked. Example: with ad selected, tapping privacy unchecks ad, stores
        // privacy and keeps confirm activated. Unchecking the selected button clears mCheckedRadio
        // and deactivates confirm.
        if (mCheckedRadio != null) {
            if (mCheckedRadio.isChecked()) {
                mCheckedRadio.setChecked(false);
            }
        }


        if (isChecked) {
            mEtReport.setFocusable(true);
            mEtReport.setFocusableInTouchMode(true);
            mCheckedRadio = view;
            mBtnConfirm.setActivated(true);
        } else {
            mEtReport.setFocusable(true);
            mEtReport.setFocusableInTouchMode(true);
            mCheckedRadio = null;
            mBtnConfirm.setActivated(false);
        }
    }

    @OnClick(R.id.iv_close)
    void close() {
        this.dismiss();
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        // An inactive button means no reason is selected, so nothing is sent and the dialog stays
        // open.
        if (!mBtnConfirm.isActivated()) {
            showEmptyReportToast();
            return;
        }

        // With no listener set, the tap does nothing and the dialog stays open.
        if (mListener != null) {
            mListener.onReport(mModel, getSelectedReportType(), mEtReport.getText().toString());
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelSubscription();
    }

    private void cancelSubscription() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private int getSelectedReportType() {
        // Returns the selected button's tag, or 0 when nothing is selected or the tag is not an
        // Integer.
        if (mCheckedRadio != null && mCheckedRadio.getTag() instanceof Integer) {
            return (int) mCheckedRadio.getTag();
        }

        return 0;
    }

    private void showEmptyReportToast() {
        ToastUtil.showToast(getContext().getString(R.string.please_choose_report_reason));
    }

    public void setListener(OnReportListener listener) {
        mListener = listener;
    }

    public void showWithModel(IModel model) {
        mModel = model;
        // show runs first, and the window attributes are changed afterwards. Diary and diary-book
        // models get the 299dp height with the text box visible. Any other model gets 218dp and
        // the box is removed from the layout. The width is 240dp in both cases.
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dpToPx(240);
        if (model instanceof DiaryModel || model instanceof DiaryBookModel) {
            params.height = DensityUtil.dpToPx(299);
            mEtReport.setVisibility(View.VISIBLE);
        } else {
            params.height = DensityUtil.dpToPx(218);
            mEtReport.setVisibility(View.GONE);
        }
        window.setAttributes(params);

        // Unchecks a choice left over from an earlier showing, so each report starts with no
        // reason selected.
        if (mCheckedRadio != null) {
            if (mCheckedRadio.isChecked()) {
                mCheckedRadio.setChecked(false);
            }
        }
    }
}
