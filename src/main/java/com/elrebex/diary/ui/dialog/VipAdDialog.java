/*
 * Builds a new untitled, dimmed dialog from dialog_vip_ad on each showDialog call, at 90% of
 * screen width and full screen height on a transparent background. Its close icon only dismisses,
 * and the cancel button dismisses and then ends the process with System.exit(0). The wc_fuli
 * button opens the VIP page through AdDialogUtil and then dismisses.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrebex.diary.R;

import com.elrebex.diary.ui.dialog.AdDialogUtil;

public class VipAdDialog {
    private Context context = null;
    private Dialog dialog;

    public VipAdDialog(Context context) {
        this.context = context;
    }

    /**
     * Needs showDialog to have run first, because that is where dialog is created.
     */
    private void dismissDialog(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_vip_ad);
        dialog.getWindow().setDimAmount(0.8f);
        // Cancelling, for example with the back key, dismisses the dialog; touches outside it do
        // not close it.
        dialog.setOnCancelListener(dialog -> dialog.dismiss());
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives a 972 px wide dialog.
        params.width = (int) (dm.widthPixels * 0.9f);
        params.height = dm.heightPixels;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
        dialog.findViewById(R.id.iv_x).setOnClickListener(view -> dismissDialog(view));
        dialog.findViewById(R.id.dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    System.exit(0);
                }
            }
        });
        dialog.findViewById(R.id.wc_fuli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    AdDialogUtil.openVipPage(context, "VIP永久去广告");
                    dialog.dismiss();
                }
            }
        });
    }
}
