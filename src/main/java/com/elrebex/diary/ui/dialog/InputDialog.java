/*
 * Shows a text-entry dialog with cancel and confirm buttons, sized to the screen width less 16 dp
 * on each side. A click on either button reports to the optional InputCallback and then cancels
 * the dialog; confirm also passes the typed text. The callback can be set any time before a click;
 * without one, the buttons just close the dialog.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class InputDialog extends Dialog implements View.OnClickListener
{
    private TextView cancelView;
    private TextView confirmView;
    private EditText inputView;

    private InputCallback callback;

    public InputDialog(Context context)
    {
        super(context, R.style.main_dialog);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_layout, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Example: on a 1080 px wide screen where 16 dp is 48 px, the width is 1080 - 96 = 984
            // px, and the height follows the content.
            params.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(16.0F) * 2;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }

        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        inputView = (EditText) view.findViewById(R.id.et_input);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setCallback(InputCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        // The callback runs before cancel(), so the listener is notified while the dialog is still
        // open. The two checks are exclusive, because v can match only one of the views.
        if (v == cancelView) {
            if (callback != null)
                callback.onCancel();

            this.cancel();
        }

        if (v == confirmView) {
            if (callback != null) {
                // The text is read at click time, so an empty field passes an empty string.
                callback.onConfirm(inputView.getText().toString());
            }

            this.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public interface InputCallback
    {
        void onCancel();

        void onConfirm(String inputText);
    }
}
