/*
 * Plays a diary book's background music in a web activity and lets the user change it. initViews
 * creates the AudioPlayer, and initData then starts the book's own track, taken from the model in
 * the intent. onPause and onResume pause the music and restore it. setBackgroundMusic saves a new
 * track to the server and only then switches playback and updates the cached diary book list.
 */
package com.elrebex.diary.activity

import android.media.MediaPlayer
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.audio.AudioPlayer
import com.elrebex.diary.cache.DiaryBookManager
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.materialModel.BgmModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import okhttp3.ResponseBody

open class BaseMusicDiaryBookWebActivity : WebViewActivity(), MediaPlayer.OnPreparedListener {

    // 日记本模型
    var diaryBookModel: DiaryBookModel? = null
    // 音乐播放控制器
    lateinit var musicPlayController: AudioPlayer
    /**
     * Set only if music was playing when the activity paused, so onResume does not start music the
     * user had paused.
     */
    private var wasPlayingOnPause = false
    var musicUrl: String? = null

    protected open fun pauseMusic() {
        musicPlayController.pause()
    }

    protected open fun resumeMusic() {
        musicPlayController.start()
    }

    protected open fun stopMusic() {
        musicPlayController.stop()
    }

    fun toggleMusic() {
        if (isPlaying) {
            pauseMusic()
        } else {
            resumeMusic()
        }
    }

    val isPlaying: Boolean
        get() = musicPlayController.isPlaying

    override fun initData() {
        super.initData()

        // A missing extra or one of another type leaves the model null, which makes musicUrl null
        // and makes setBackgroundMusic do nothing.
        diaryBookModel = intent.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL") as? DiaryBookModel

        // 默认播放日记本的音乐
        musicUrl = diaryBookModel?.music?.musicUrl
        // This needs musicPlayController, which initViews assigns, so initViews must run before
        // initData or the lateinit access throws.
        musicPlayController.play(musicUrl)
    }

    override fun initViews() {
        super.initViews()

        musicPlayController = AudioPlayer(this)
        musicPlayController.setOnPreparedListener(this)
    }

    override fun onPrepared(player: MediaPlayer?) {
    }

    override fun onDestroy() {
        super.onDestroy()

        musicPlayController.release()
    }

    override fun onPause() {
        super.onPause()

        if (musicPlayController.isPlaying) {
            wasPlayingOnPause = true
        }
        // Pause music when activity is paused
        pauseMusic()
    }

    override fun onResume() {
        super.onResume()

        // Resume music when activity is resumed
        if (wasPlayingOnPause) {
            resumeMusic()
        }
        // Cleared every time, so the next pause records the playing state afresh.
        wasPlayingOnPause = false
    }

    fun setBackgroundMusic(bgmModel: BgmModel) {
        if (diaryBookModel == null) {
            return
        }
        // Record old background music
        val oldMusic = diaryBookModel?.music
        // Update diary book model
        diaryBookModel?.music = bgmModel
        addSubscription(ApiClient.getInstance().createDiaryBook(diaryBookModel).subscribe(object : ApiErrorSubscriber<ResponseBody?>() {
            override fun onNext(responseBody: ResponseBody?) {
                ToastUtil.show("背景音乐设置成功")
                // A musicId of -1 stops playback and clears musicUrl instead of playing a new
                // track.
                if (bgmModel.musicId == -1L) {
                    stopMusic()
                    musicUrl = null
                } else {
                    musicUrl = bgmModel.musicUrl
                    musicPlayController.play(musicUrl)
                }
                // Update local data
                val bookManager = DiaryBookManager.getInstance()
                // Updates the first cached book with the same id so other screens see the new
                // music after the refresh.
                for (book in bookManager.diaryBooks) {
                    if (book.diaryBookId == diaryBookModel?.diaryBookId) {
                        book.music = bgmModel
                        break
                    }
                }
                DiaryBookManager.getInstance().refreshDiaryBooks()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show("背景音乐设置失败")
                diaryBookModel?.music = oldMusic
            }
        }))
    }
}
