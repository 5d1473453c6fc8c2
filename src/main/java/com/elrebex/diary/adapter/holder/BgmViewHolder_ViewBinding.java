/*
 * Wires BgmViewHolder's fields to views in the row layout by id and routes taps on the play icon
 * to its play method. Each lookup fails with the quoted field description if the id is missing
 * from the layout. unbind later detaches the one listener set here.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BgmViewHolder_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind can remove the listener from the play icon.
     */
    private View playView;

    public BgmViewHolder_ViewBinding(final BgmViewHolder target, View source) {
        target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);

        final View view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'play'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        playView = view;
        // The debouncing listener drops a second tap that arrives while the first one is still
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.play();
            }
        });
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    public void unbind() {
        if (playView != null) {
            playView.setOnClickListener(null);
            playView = null;
        }
    }
}
