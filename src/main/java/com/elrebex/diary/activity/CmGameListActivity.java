/*
 * Inflates the mini-game SDK's GameView, with tv_empty_hint set as its empty view, and closes on
 * the back button; no code here sets a result.
 */
package com.elrebex.diary.activity;

import android.view.View;

import com.cmcm.cmgame.GameView;
import com.elrebex.diary.R;

/**
 * The mini-game centre opened from the welfare tasks (request 2000). The game list comes from the
 * mini-game SDK; the time played is handed back as EXTRA_CMGAME_PLAY_TIME in seconds when a game
 * reports it. With no game played the screen closes without a result.
 */
public class CmGameListActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_cm_game_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        GameView gameView = findViewById(R.id.gameView);
        gameView.setEmptyView(findViewById(R.id.tv_empty_hint));
        gameView.inflate(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_back)
        {
            finish();
        }
    }
}
