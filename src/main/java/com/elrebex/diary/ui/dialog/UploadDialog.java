/*
 * Upload progress dialog that callers show and then update through setProgress, which forwards
 * each value to the bound UploadProgressView. The dialog is not cancelable, so the back key and
 * outside taps leave it open; only the cancel text closes it, through cancel, and then shows a
 * toast. show positions and sizes the window after super.show: centred, 112dp tall, and as wide as
 * the screen minus 136dp.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.edit.UploadProgressView;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;

public class UploadDialog extends Dialog {

    @BindView(R.id.uploadProgressView)
    UploadProgressView mUploadProgressView;

    public UploadDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload, null);
        ButterKnife.bind(this, view);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both flags block only user dismissal; cancel and dismiss called from code still close
        // the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog keeps no progress value of its own, so each call goes straight to the view.
     */
    public void setProgress(int progress) {
        mUploadProgressView.setProgress(progress);
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        UploadDialog.this.cancel();
        ToastUtil.showToast("取消上传");
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Leaves 136dp of horizontal margin in total. Example: if the screen is 1080px wide
            // and dpToPx(136) returns 408, the dialog is 672px wide.
            params.width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(136);
            params.height = DensityUtil.dpToPx(112);
            window.setAttributes(params);
        }
    }
}
