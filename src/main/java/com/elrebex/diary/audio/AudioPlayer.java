/*
 * Plays one audio track at a time from a local file path or a URL through a single reused
 * MediaPlayer, preparing asynchronously and starting in onPrepared unless pause() was called in
 * between. For a URL, a completed file in the video cache directory, named by the MD5 name
 * generator, is played directly with looping. Otherwise the track streams through the shared proxy
 * cache server, and onCacheAvailable turns looping on only once the cache reports 100 percent. The
 * paused flag is shared by pause, start, play and onPrepared. Audio focus is requested on each
 * start and given up on pause and stop.
 */
package com.elrebex.diary.audio;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.elrebex.diary.DiaryApplication;
import com.elrebex.m_common.util.PathUtil;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, CacheListener {
    /**
     * Reused for every track: stop() resets it to idle before each new data source, and after
     * release() it can no longer be used.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private HttpProxyCacheServer proxyCache;

    /**
     * Set only when prepareAsync returns without throwing; onCacheAvailable compares incoming URLs
     * against it so progress for other URLs is ignored.
     */
    private String currentPath;

    private MediaPlayer.OnPreparedListener preparedListener;

    private AudioManager audioManager;

    private Md5FileNameGenerator cacheFileNamer;

    /**
     * Lets a pause() that arrives before preparation finishes stop onPrepared from auto-starting.
     */
    private boolean paused;

    /**
     * Built lazily on API 26+ and reused, so abandonAudioFocus releases the same request that was
     * granted.
     */
    private AudioFocusRequest focusRequest;

    /**
     * The proxy cache comes from the application object; the context is used only to get the
     * AudioManager.
     */
    public AudioPlayer(Context context) {
        super();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        proxyCache = DiaryApplication.getProxyCache();
        cacheFileNamer = new Md5FileNameGenerator();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * If the file is missing, no data source is set before prepareAsync; whatever that throws is
     * caught and printed, and currentPath and paused keep their old values.
     */
    private void playLocal(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(file.getPath());
            }
            mediaPlayer.prepareAsync();
            currentPath = path;
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playRemote(String path) {
        try {
            // A URL always maps to the same MD5-based name, so a track fully downloaded earlier
            // plays straight from disk.
            File cacheFile = new File(PathUtil.getVideoCacheDir(), cacheFileNamer.generate(path));
            if (cacheFile.exists()) {
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(cacheFile.getPath());
            } else {
                // Registered before the proxy URL is fetched so that cache progress for this URL
                // reaches onCacheAvailable; looping is left for that callback to set.
                proxyCache.registerCacheListener(this, path);
                String proxyPath = proxyCache.getProxyUrl(path);
                mediaPlayer.setDataSource(proxyPath);
            }
            mediaPlayer.prepareAsync();
            currentPath = path;
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // 完整缓存后才循环播放
        try {
            if (TextUtils.equals(url, currentPath)) {
                // At 40 percent looping is set to, or kept, false; at 100 it becomes true;
                // setLooping is called only when the value differs.
                if (mediaPlayer.isLooping() != (percentsAvailable == 100)) {
                    mediaPlayer.setLooping(percentsAvailable == 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 26+ the built request is abandoned; if no request was built yet, or on older
     * versions, the legacy call with a null listener is used.
     */
    public void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
                return;
            }
        }
        audioManager.abandonAudioFocus(null);
    }

    public void release() {
        // Unregistered first so no cache callbacks reach the player after it is released.
        proxyCache.unregisterCacheListener(this);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Exceptions from the player, such as after release(), are reported as not playing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Set even when nothing is playing yet, so a pending prepare will not start playback.
        paused = true;
        abandonAudioFocus();
    }

    public void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {
                // Transient gain; the result of the request is not checked.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
            }
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void start() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        // Clearing the flag here lets a later onPrepared start playback.
        paused = false;
        requestAudioFocus();
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void play(String path) {
        // Resets the previous source first; an empty or null path leaves the player stopped.
        stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (URLUtil.isValidUrl(path)) {
            playRemote(path);
        } else {
            playLocal(path);
        }
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Returns the player to idle so a new data source can be set.
        mediaPlayer.reset();
        abandonAudioFocus();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The prepared listener is notified whether or not playback was started.
        if (!paused) {
            mediaPlayer.start();
            requestAudioFocus();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }
}
