/*
 * Asks the user to rate the app by wrapping a non-cancelable AlertDialog built from a custom
 * layout, with a rounded header image and three actions. Rating opens the app's store page and
 * sets the PREF_NEED_RATE flag to false; reporting opens the feedback screen; closing only
 * dismisses the dialog. Callers create it with a Context and then call show, which also sizes the
 * window.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.FeedbackActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.transform.RoundedCornerTransform;
import com.elrebex.m_common.util.DensityUtil;

public class RateDialog
{
    private Context context;
    /**
     * Created once in the constructor; every button handler ends it.
     */
    private AlertDialog alertDialog;

    @BindView(R.id.iv_header)
    ImageView mIvHeader;

    @OnClick(R.id.iv_close)
    void close()
    {
        alertDialog.dismiss();
    }

    @OnClick(R.id.tv_rate)
    void rate()
    {
        try
        {
            // The market scheme needs an installed app that handles it; if none is present,
            // startActivity throws and the error is only logged.
            String str = "market://details?id=" + context.getPackageName();
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse(str));
            context.startActivity(rateIntent);
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        // Runs whether or not the store opened, so the flag is false even when no store app could
        // be launched.
        PrefsHelper.putBoolean("PREF_NEED_RATE", false);
        alertDialog.cancel();
    }

    @OnClick(R.id.tv_report)
    void report()
    {
        Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
        context.startActivity(feedbackIntent);
        // Feedback leaves PREF_NEED_RATE unchanged, unlike rate.
        alertDialog.cancel();
    }

    public RateDialog(Context context)
    {
        initDialog(context);
    }

    private void initDialog(Context context)
    {
        this.context = context;
        AlertDialog.Builder builderDel = new AlertDialog.Builder(this.context, R.style.dialog_fragment);
        View mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_rate, null);
        // setCancelable(false) blocks the back key and outside taps, so the three buttons are the
        // only ways out.
        builderDel.setCancelable(false).setView(mView);
        alertDialog = builderDel.create();
        // Binds to the inflated layout view, so the header image and buttons exist before the
        // image is loaded into them.
        ButterKnife.bind(this, mView);

        // 设置图片
        int radius = DensityUtil.dpToPx(8f);
        GlideRequestBuilder<Drawable> drawableGlideRequestBuilder = GlideUtils.getRequestManager(context).load(R.drawable.bg_rate_header);
        drawableGlideRequestBuilder.useTransformation(new RoundedCornerTransform(radius, radius, 0, 0));
        drawableGlideRequestBuilder.into(mIvHeader);
    }

    public void show()
    {
        // The window is sized after show(), replacing its width and height with fixed 239 by 279
        // dp values converted to pixels.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.dpToPx(239f);
            params.height = DensityUtil.dpToPx(279f);
            window.setAttributes(params);
        }
    }
}
