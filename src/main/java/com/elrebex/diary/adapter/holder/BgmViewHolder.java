/*
 * Shows one background-music row: the track name, a play or stop icon chosen by comparing the
 * row's URL with the adapter's tag, and a check mark that mirrors the holder's selection. A tap on
 * the play icon sends a "play" event with the row's model and current position to the adapter, so
 * playback itself is handled outside this class.
 */
package com.elrebex.diary.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.TagListAdapter;
import com.elrebex.m_model.materialModel.BgmModel;

public class BgmViewHolder extends BaseViewHolder<BgmModel> {

    private static int resId = R.layout.layout_row_bgm;

    @BindView(R.id.tv_music_name)
    TextView mTvMusicName;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;

    public BgmViewHolder(View parent) {
        super(parent);
    }

    @OnClick({R.id.iv_play})
    void play() {
        // The adapter position is read when the tap happens, not captured at bind time, so it
        // still matches the row after items move.
        getAdapter().notifyItemEvent("play", mIvPlay, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(BgmModel model, int position) {
        super.setupView(model, position);
        mTvMusicName.setText(model.getMusicName());
        // Rows with no URL stop here, so the play icon and check mark keep whatever state they
        // were last given.
        if(TextUtils.isEmpty(model.getMusicUrl())){
            return;
        }
        // The icon is only chosen when the adapter is a TagListAdapter, whose tag is compared with
        // this row's URL. For example, a tag equal to the URL marks the model playing and shows
        // the stop icon, and any other tag shows play. An id of -1 gets its own icon, and its
        // playing flag is left alone.
        if (getAdapter() instanceof TagListAdapter) {
            String tag = ((TagListAdapter) getAdapter()).getTag();
            if (model.getMusicId() == -1) {
                mIvPlay.setImageResource(R.drawable.ic_play_clip);
            } else if (model.getMusicUrl().equals(tag)) {
                model.setPlaying(true);
                mIvPlay.setImageResource(R.drawable.ic_stop_clip);
            } else {
                model.setPlaying(false);
                mIvPlay.setImageResource(R.drawable.ic_play);
            }
        }
        // The selection is copied into the model so the model matches what the check mark shows.
        mIvCheck.setSelected(mSelected);
        model.setSelected(mSelected);
    }
}
