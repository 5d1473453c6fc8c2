/*
 * Hosts a BgmMaterialPager in the fl_container frame and listens to its rows. Play events toggle
 * an AudioPlayer, clicks on recommended music set that model on the pager, and clicks on a
 * non-empty local song open MusicCutActivity. Results from that screen are forwarded to the pager
 * through onActivityResult, and confirm returns whatever the pager then holds. The player is
 * created in initData, paused in onPause and released in onDestroy.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.adapter.TagListAdapter;
import com.elrebex.diary.audio.AudioPlayer;
import com.elrebex.diary.ui.material.bgm.BgmMaterialPager;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LocalMusicModel;

/**
 * Picks the background music of a diary book: recommended music and the phone's own music, which
 * is cut first. The chosen music goes back to the caller as DIARY_SELECTED_BGM_MODEL.
 */
public class BgmSelectedActivity extends BaseActivity implements ModelListAdapter.OnItemEventListener, View.OnClickListener
{
    private BgmMaterialPager bgmPager;

    private AudioPlayer audioPlayer;

    /**
     * Read from EXTRA_DIARY_BOOK_ID and 0 when absent; it is passed both to the pager and to the
     * cut screen.
     */
    private long diaryBookId;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_bgm_selected);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        diaryBookId = getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0L);
        audioPlayer = new AudioPlayer(this);

        // The book id is what the local page asks the server for the book's current music.
        bgmPager = new BgmMaterialPager(this, diaryBookId);
        bgmPager.setItemEventListener(this);
        // Preselects the caller's current music; when the extra is absent the pager receives null.
        bgmPager.setBgmModel((BgmModel) getIntent().getSerializableExtra("DIARY_SELECTED_BGM_MODEL"));
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_container);
        container.addView(bgmPager.getView());
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            finish();
        }
        else if (v.getId() == R.id.tv_confirm)
        {
            Intent data = new Intent();
            // Returns the pager's current model: the caller's original, a clicked recommended one,
            // or one the pager set in handleActivityResult. Confirm always reports RESULT_OK, even
            // when nothing changed.
            data.putExtra("DIARY_SELECTED_BGM_MODEL", bgmPager.getBgmModel());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position)
    {
        // Events are matched on name and model type together; any other pairing, including a click
        // on an empty local entry, is ignored.
        if ("play".equals(eventName) && model instanceof BgmModel)
        {
            togglePlay(view, (BgmModel) model);
        }
        else if ("click".equals(eventName) && model instanceof BgmModel)
        {
            bgmPager.setBgmModel((BgmModel) model);
        }
        else if ("click".equals(eventName) && model instanceof LocalMusicModel && !((LocalMusicModel) model).isEmpty)
        {
            // A song from the phone is cut first; the cut comes back under 1026 to the local page.
            Intent intent = new Intent(this, MusicCutActivity.class);
            intent.putExtra("EXTRA_LOCAL_MUSIC_MODEL", (LocalMusicModel) model);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookId);
            startActivityForResult(intent, 1026);
        }
    }

    /**
     * Plays the row's music, or stops it when it is the one playing; the list shows the playing
     * row through its adapter's tag.
     */
    private void togglePlay(View view, BgmModel bgm)
    {
        // A row that is already playing passes null to the player instead of its url (the stop
        // case); otherwise its music url is played.
        String url = bgm.isPlaying() ? null : bgm.getMusicUrl();
        audioPlayer.play(url);

        // The listener gets only the tapped child view, so this walks up the parents until it
        // reaches the enclosing list; with no RecyclerView above it, parent ends null and the tag
        // is left alone.
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof RecyclerView))
        {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof TagListAdapter)
        {
            TagListAdapter adapter = (TagListAdapter) ((RecyclerView) parent).getAdapter();
            // The tag holds the playing url, or an empty string when stopped. Example: stopping a
            // playing row passes null, so the tag becomes "". The full rebind also redraws the row
            // that was playing before, not only the tapped one.
            adapter.setTag(TextUtils.isEmpty(url) ? "" : url);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, including request 1026 from MusicCutActivity; no
        // request or result code is checked here.
        bgmPager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops music left playing when the user leaves the screen.
        audioPlayer.pause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        audioPlayer.release();
    }
}
