/*
 * Looks up the music name TextView in the row and stores it in the holder. No listeners are
 * attached.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class LocalMusicViewHolder_ViewBinding implements Unbinder {
    public LocalMusicViewHolder_ViewBinding(LocalMusicViewHolder target, View source) {
        target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
