/*
 * Binds WelfareActivity's fields and click handlers to its layout: the constructor looks up five
 * required views by ID and assigns them to the target, then attaches debounced click listeners
 * that call onBackClick and onEnterMarketClick. It keeps the two clicked views so unbind can
 * detach their listeners and drop the references.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.welfare.WelfareGamesView;
import com.elrebex.diary.ui.welfare.WelfareInviteView;
import com.elrebex.diary.ui.welfare.WelfareSignInView;
import com.elrebex.diary.ui.welfare.WelfareWatchVideoView;

public class WelfareActivity_ViewBinding implements Unbinder {
    private View backClickView;
    private View enterMarketView;

    public WelfareActivity_ViewBinding(final WelfareActivity target, View source) {
        // Each lookup throws if the ID is missing or the view has another type; the quoted text
        // names the field in that error.
        target.mGoldCoinTxtView = Utils.findRequiredViewAsType(source, R.id.tv_gold_coin, "field 'mGoldCoinTxtView'", TextView.class);
        target.mSigninCtrlView = Utils.findRequiredViewAsType(source, R.id.welfare_signin_view, "field 'mSigninCtrlView'", WelfareSignInView.class);
        target.mWatchVideoCtrlView = Utils.findRequiredViewAsType(source, R.id.welfare_watch_video_view, "field 'mWatchVideoCtrlView'", WelfareWatchVideoView.class);
        target.mInviteCtrlView = Utils.findRequiredViewAsType(source, R.id.welfare_invite_view, "field 'mInviteCtrlView'", WelfareInviteView.class);
        target.mGamesCtrlView = Utils.findRequiredViewAsType(source, R.id.welfare_games_view, "field 'mGamesCtrlView'", WelfareGamesView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_page_back, "method 'onBackClick'");
        this.backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_enter_market, "method 'onEnterMarketClick'");
        this.enterMarketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterMarketClick();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind clears only the two listeners and these references; the target's view fields stay
        // assigned.
        backClickView.setOnClickListener(null);
        backClickView = null;
        enterMarketView.setOnClickListener(null);
        enterMarketView = null;
    }

}
