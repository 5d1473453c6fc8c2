/*
 * Wraps an AlertDialog built from the notification-tip layout: the constructor inflates the view,
 * creates the dialog and binds the two click handlers, and show() displays it. The close button
 * only dismisses. The open button builds a settings intent that depends on the Android version,
 * tries to launch it, and then dismisses in every case.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;

/**
 * Asks the user to turn on notifications; "open" leads to the system's notification settings of
 * this app.
 */
public class NotificationTipDialog
{
    private Context context;
    private AlertDialog alertDialog;

    @OnClick(R.id.iv_close)
    void clickClose()
    {
        alertDialog.dismiss();
    }

    @OnClick(R.id.tv_open)
    void clickOpen()
    {
        Intent intent;
        // From Android O (API 26) there is a screen for just this app's notification settings,
        // keyed by package name. Older versions fall back to the app's details screen, addressed
        // by a "package:" URI built from the same package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else
        {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // No settings screen to open is only logged.
        try
        {
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Dismissal comes after the try block, so the dialog also closes when no activity handles
        // the intent.
        alertDialog.dismiss();
    }

    public NotificationTipDialog(Context context)
    {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_fragment);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_tip, null);
        builder.setView(view);
        alertDialog = builder.create();
        // Binding looks up iv_close and tv_open in the inflated view, so both ids must exist in
        // dialog_notification_tip.
        ButterKnife.bind(this, view);
    }

    public void show()
    {
        alertDialog.show();
    }
}
