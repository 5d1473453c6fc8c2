/*
 * Binds one row of a local music list. The row shows "无" for the empty placeholder entry, or else
 * the file name of the track path. When the adapter is a TagListAdapter, the row also sets the
 * model's playing flag.
 */
package com.elrebex.diary.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.TagListAdapter;
import com.elrebex.m_model.model.LocalMusicModel;

import java.io.File;

public class LocalMusicViewHolder extends BaseViewHolder<LocalMusicModel> {
    private static int resId = R.layout.item_local_music_title;
    @BindView(R.id.tv_music_name)
    TextView mTvMusicName;

    public LocalMusicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(LocalMusicModel music, int position) {
        super.setupView(music, position);

        // The file name is only written when the path exists on disk.
        if (music.isEmpty) {
            mTvMusicName.setText("无");
        } else {
            File file = new File(music.path);
            if (file.exists()) {
                mTvMusicName.setText(file.getName());
            }
        }

        // The playing flag is true when the adapter's tag equals this track's path. This updates
        // the model itself, not just the row.
        if (getAdapter() instanceof TagListAdapter) {
            music.playing = TextUtils.equals(((TagListAdapter) getAdapter()).getTag(), music.path);
        }
    }
}
