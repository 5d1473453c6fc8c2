/*
 * Finds the three required views in the inflated layout, assigns the waveform, name field and play
 * icon to the activity's fields, and routes clicks on play, back and save to clickPlay, clickBack
 * and clickSave through DebouncingOnClickListener. unbind clears those three listeners and drops
 * the view references, leaving the activity's own fields set.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.WaveformView;

public class MusicCutActivity_ViewBinding implements Unbinder
{
    public MusicCutActivity_ViewBinding(final MusicCutActivity target, View source)
    {
        target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.wv_waveform, "field 'mWaveformView'", WaveformView.class);
        target.mEtMusicName = Utils.findRequiredViewAsType(source, R.id.et_music_name, "field 'mEtMusicName'", EditText.class);
        // One lookup serves both the mIvPlay field and the clickPlay listener; the raw view is
        // kept so unbind can detach it.
        View view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'clickPlay'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        this.playView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.clickPlay();
            }
        });
        this.backView = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.backView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.clickBack();
            }
        });
        this.saveView = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
        this.saveView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.clickSave();
            }
        });
    }

    /**
     * Must run only once: a second call would dereference the nulled views.
     */
    @Override
    public void unbind()
    {
        playView.setOnClickListener(null);
        playView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }

    private View playView;
    private View backView;
    private View saveView;
}
