/*
 * Shows a confirmation dialog with a message and one or two buttons, and forwards button taps to
 * an OnTipClickListener. The constructor inflates and binds the layout and sets a default width.
 * After construction, setTipTexts fills the texts and decides whether the left button and divider
 * appear.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * 提示窗口
 */
public class BaseTipDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_give_up)
    TextView mTvGiveUp;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * 点击按钮后是否取消对话框，默认取消
     */
    private boolean cancelOnClick = true;

    /**
     * Left means the tv_give_up button and right means tv_save; the two click methods below call
     * these.
     */
    public interface OnTipClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private OnTipClickListener listener;

    /**
     * When false, taps still reach the listener but the dialog stays open, so the caller has to
     * dismiss it.
     */
    public void setCancelOnClick(boolean cancelOnClick) {
        this.cancelOnClick = cancelOnClick;
    }

    /**
     * Width becomes screen width minus the margin on both sides, e.g. a 1080 px screen with margin
     * 60 gives 960 px. The margin is used as raw pixels, unlike the constructor's dp-based
     * default, and nothing happens if there is no window.
     */
    public void setDialogMargin(int margin) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = DensityUtil.getScreenWidth() - margin * 2;
            window.setAttributes(wlp);
        }
    }

    public BaseTipDialog(Context context) {
        super(context, R.style.dialog_theme);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_tip, null);
        // Binding has to happen before setTipTexts runs, because the bound view fields are null
        // until then.
        ButterKnife.bind(this, view);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The default leaves 41dp on each side, converted to pixels for the current density.
            wlp.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(41) * 2;
            window.setAttributes(wlp);
        }
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_give_up)
    void clickLeftButton() {
        // The dialog is cancelled before the listener is told, so the listener runs with this
        // dialog already cancelled.
        if (cancelOnClick) {
            cancel();
        }
        if (listener != null) {
            listener.onLeftClick();
        }
    }

    @OnClick(R.id.tv_save)
    void clickRightButton() {
        if (cancelOnClick) {
            cancel();
        }
        if (listener != null) {
            listener.onRightClick();
        }
    }

    public void setTipTexts(String content, String giveUpTipText, String saveTipText) {
        mTvContent.setText(content);
        mTvSave.setText(saveTipText);
        // Null or empty left text hides the left button and divider and gives the right button a
        // different background drawable. Non-empty text shows both again, so the same dialog can
        // switch between the two layouts.
        if (TextUtils.isEmpty(giveUpTipText)) {
            mTvGiveUp.setVisibility(View.GONE);
            mTvSave.setBackground(getContext().getResources().getDrawable(R.drawable.alert_ensure_selector_bg));
            mDivider.setVisibility(View.GONE);
        } else {
            mTvGiveUp.setText(giveUpTipText);
            mTvGiveUp.setVisibility(View.VISIBLE);
            mTvSave.setBackground(getContext().getResources().getDrawable(R.drawable.alert_save_selector_bg));
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
