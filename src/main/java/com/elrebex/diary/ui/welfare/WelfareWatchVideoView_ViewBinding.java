/*
 * Binds the view's four widget fields to children of the given root by id and routes watch-button
 * clicks to onWatchClick. A missing id fails at bind time with the quoted field description.
 */
package com.elrebex.diary.ui.welfare;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class WelfareWatchVideoView_ViewBinding implements Unbinder
{
    private View mWatchBtnView;

    public WelfareWatchVideoView_ViewBinding(WelfareWatchVideoView watchVideoView, View view)
    {
        watchVideoView.mWatchProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_watch_progress, "field 'mWatchProgressBar'", ProgressBar.class);
        // The button is looked up once, untyped, so the same view can be cast into the field and
        // also given the click listener.
        View btnView = Utils.findRequiredView(view, R.id.btn_watch, "field 'mWatchBtn' and method 'onWatchClick'");
        watchVideoView.mWatchBtn = Utils.castView(btnView, R.id.btn_watch, "field 'mWatchBtn'", Button.class);
        mWatchBtnView = btnView;
        // The debouncing listener collapses rapid repeated taps into a single onWatchClick call.
        mWatchBtnView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v)
            {
                watchVideoView.onWatchClick();
            }
        });

        watchVideoView.mWatchCountdownTxtView = Utils.findRequiredViewAsType(view, R.id.tv_coutdown, "field 'mWatchCountdownTxtView'", TextView.class);
        watchVideoView.mIncomeTxtView = Utils.findRequiredViewAsType(view, R.id.tv_income, "field 'mIncomeTxtView'", TextView.class);
    }

    @Override
    public void unbind()
    {

    }
}
