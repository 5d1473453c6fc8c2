/*
 * Activity base that owns an AudioPlayer, created in initViews, which BaseActivity.onCreate runs.
 * It wraps play, pause, stop and toggle calls. Playback pauses in onPause and resumes in onResume
 * only if it was playing when paused.
 */
package com.elrebex.diary.activity;

import android.media.MediaPlayer;

import com.elrebex.diary.audio.AudioPlayer;

public abstract class BaseMusicActivity extends BaseActivity implements
    MediaPlayer.OnPreparedListener {
    protected AudioPlayer musicPlayer;
    protected String currentMusicPath;

    private boolean pausedWhilePlaying = false;

    @Override
    public void initViews() {
        // Subclasses that override initViews must call super, or musicPlayer stays null and the
        // lifecycle methods below fail.
        musicPlayer = new AudioPlayer(this);
        musicPlayer.setOnPreparedListener(this);
    }

    protected void pauseMusic() {
        musicPlayer.pause();
    }

    protected void playMusic() {
        musicPlayer.start();
    }

    /**
     * The path is stored before playback starts, so it names the track last requested.
     */
    protected void playMusicUrl(String musicPath) {
        this.currentMusicPath = musicPath;
        musicPlayer.play(musicPath);
    }

    protected boolean isPlaying() {
        return musicPlayer.isPlaying();
    }

    protected void stopMusic() {
        musicPlayer.stop();
    }

    protected void toggleMusic() {
        if (isPlaying()) {
            pauseMusic();
        } else {
            playMusic();
        }
    }


    /**
     * Empty hook for subclasses, run when the player finishes preparing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        musicPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers only that music was playing, so onResume restarts only playback the pause
        // interrupted.
        if (musicPlayer.isPlaying()) {
            pausedWhilePlaying = true;
        }
        musicPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedWhilePlaying) {
            playMusic();
        }
        // Cleared after each resume, so a later pause starts fresh.
        pausedWhilePlaying = false;
    }
}
