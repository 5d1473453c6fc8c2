/*
 * Shows a centered loading dialog with a frame-animated spinner and a message line. The animation
 * starts when the window attaches and stops when it detaches, so it runs only while on screen. A
 * plain show() sizes the window to the screen width less 160 dp and a fixed 93 dp height;
 * showWithSize lets callers choose both. Title setters are ignored, so the message line is the
 * only text.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class MessageLoadingDialog extends Dialog
{
    private TextView messageView;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;

    public MessageLoadingDialog(Context context)
    {
        this(context, R.style.main_dialog);
    }

    protected void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_loading_layout, null);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        messageView = (TextView) view.findViewById(R.id.tv_message);

        loadingAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.rotatable_loading_anim);
        loadingImage.setImageDrawable(loadingAnim);

        // The content fills the window, so the size set in showWithSize decides what is visible.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置消息内容
     */
    public void setMessage(CharSequence message)
    {
        // messageView is filled by initView in the constructor, so this check only guards a layout
        // that has no tv_message.
        if (messageView != null) {
            messageView.setText(message.toString());
        }
    }

    /**
     * 居中显示，并设置大小
     */
    public void showWithSize(int width, int height)
    {
        // The width, height and gravity are applied after the dialog is shown, and they overwrite
        // whatever size the theme gave the window.
        super.show();

        //控件居中显示
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        params.width = width;
        params.height = height;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void setTitle(int resId)
    {
        //do nothing
    }

    @Override
    public void setTitle(CharSequence title)
    {
        //do nothing
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        loadingAnim.start();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        loadingAnim.stop();
    }

    @Override
    public void show()
    {
        // Example: on a 1080 px screen at density 3, the width is 1080 - 480 = 600 px and the
        // height is 279 px.
        showWithSize(DensityUtil.getScreenWidth() - DensityUtil.dp2px(160.0F), DensityUtil.dp2px(93.0F));
    }

    public MessageLoadingDialog(Context context, int theme)
    {
        super(context, theme);
        initView();
    }
}
