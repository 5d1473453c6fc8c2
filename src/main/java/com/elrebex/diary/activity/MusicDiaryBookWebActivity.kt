/*
 * Shows a diary book in the web view base activity, with a rotating play button, a share board and
 * a background music picker. initListeners wires the play, share, back and music picker clicks.
 * The overridden playback methods start or stop the button's rotation so it matches the player
 * state. A music choice goes to BgmSelectedActivity under request code 1018 and comes back through
 * onActivityResult, which also forwards every result to UMShareAPI. initViews must run before
 * clickShare, the action bar toggles or onDestroy, because it creates the share presenter and the
 * animations.
 */
package com.elrebex.diary.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.elrebex.diary.R
import com.elrebex.diary.callback.ProgressDialogView
import com.elrebex.diary.presenter.DiaryBookRecommendPresenter
import com.elrebex.diary.ui.customview.RotateImageView
import com.elrebex.diary.ui.dialog.shareboard.DiaryBookShareBoard
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.IntentNavigator
import com.elrebex.diary.util.SystemUiUtils
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.materialModel.BgmModel
import com.elrebex.m_model.model.ShareBoardItemModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import com.umeng.socialize.UMShareAPI

class MusicDiaryBookWebActivity : BaseMusicDiaryBookWebActivity(), MediaPlayer.OnPreparedListener, ProgressDialogView{
    override fun getLayoutId() = R.layout.activity_music_diary_book_web

    /**
     * Both are loaded in initViews, and showActionBar and hideActionBar play them on the action
     * bar.
     */
    private lateinit var showAnimation: Animation
    private lateinit var hideAnimation: Animation

    /**
     * Created in initViews, this handles the share, link copy and recommend actions, and onDestroy
     * clears its subscriptions.
     */
    private lateinit var sharePresenter: DiaryBookRecommendPresenter

    /**
     * 打开选择背景音乐页面
     */
    private fun openBgmSelect() {
        // Without a loaded book there is no id or music to hand to the picker.
        if (null == diaryBookModel) {
            return
        }

        val intent = Intent(this, BgmSelectedActivity::class.java)
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel?.diaryBookId)
        intent.putExtra("DIARY_SELECTED_BGM_MODEL", diaryBookModel?.music)
        // Request code 1018 must match the case in onActivityResult, which reads the chosen
        // BgmModel back under the same extra key.
        startActivityForResult(intent, 1018)
    }

    /**
     * 调整顶部导航栏
     */
    private fun adjustActionBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, this pads the top of the bar by the status bar height so its
            // content starts below the status bar.
            this.findViewById<View>(R.id.action_bar).setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0)
        }
    }

    /**
     * 开始播放动画
     */
    private fun startPlayAnimation() {
        findViewById<RotateImageView>(R.id.iv_play).startRotation()
    }

    /**
     * 停止播放动画
     */
    private fun stopPlayAnimation() {
        findViewById<RotateImageView>(R.id.iv_play).stopRotation()
    }

    /**
     * 点击播放键
     */
    private fun clickPlay() {
        if (diaryBookModel == null) {
            return
        }
        // isAuthor is true when the book's user is not the current user. With an empty musicUrl,
        // that case only shows a toast. For a book owned by the current user, the picker opens
        // under request code 1018.
        val isAuthor = !UserManager.getInstance().isCurrentUser(diaryBookModel?.user)
        if (TextUtils.isEmpty(musicUrl)) {
            if (isAuthor) {
                ToastUtil.show("该手帐本没有背景音乐")
            } else {
                ToastUtil.show("请先选择一首音乐")
                val intent = Intent(this, BgmSelectedActivity::class.java)
                intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel?.diaryBookId)
                intent.putExtra("DIARY_SELECTED_BGM_MODEL", diaryBookModel?.music)
                startActivityForResult(intent, 1018)
            }
            return
        }

        toggleMusic()
    }

    /**
     * 点击分享
     */
    private fun clickShare() {
        if (diaryBookModel == null) {
            return
        }

        val shareDialog = DiaryBookShareBoard(this, diaryBookModel)
        shareDialog.setListener(object : ShareBoard.ShareBoardListener {
            override fun onCancel() {}
            override fun onItemSelected(model: ShareBoardItemModel?) {
                // Items flagged as share targets go to the presenter with their type. Any other
                // item, or a null model, falls through to the function cases below, where an
                // unmatched type does nothing.
                if (null != model && model.isShareItem()) {
                    sharePresenter.shareDiaryBookByType(model.type, diaryBookModel)
                    return
                }

                when (model?.type) {
                    ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK -> {
                        sharePresenter.copyDiaryBookLink(diaryBookModel)
                    }
                    ShareBoardItemModel.TYPE_FUNCTION_PUBLISH -> {
                        sharePresenter.submitRecommend(diaryBookModel)
                    }
                    ShareBoardItemModel.TYPE_FUNCTION_CANCEL_PUBLISH -> {
                        sharePresenter.removeRecommend(diaryBookModel)
                    }
                    ShareBoardItemModel.TYPE_FUNCTION_PRINT -> {
                        // The !! depends on diaryBookModel still being non-null, as checked when
                        // clickShare began.
                        IntentNavigator.startDiaryBookWebView(this@MusicDiaryBookWebActivity,
                                diaryBookModel!!.diaryBookId)
                    }
                    ShareBoardItemModel.TYPE_FUNCTION_CANCEL_SHARE -> {
                        sharePresenter.forbidRecommend(diaryBookModel)
                    }
                }
            }
        })
        shareDialog.show()
    }

    override fun pauseMusic() {
        // Each playback override calls the base class first and then updates the rotation: pause
        // and stop halt it, and resume restarts it.
        super.pauseMusic()
        stopPlayAnimation()
    }

    override fun resumeMusic() {
        super.resumeMusic()
        startPlayAnimation()
    }

    override fun stopMusic() {
        super.stopMusic()
        stopPlayAnimation()
    }

    override fun getStatusBarColor(): Int {
        // API 22 and below get gray and later versions get white. setTranslucentStatusBar only
        // applies the colour from API 21, so only API 21 and 22 show gray.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return Color.GRAY
        }
        return Color.WHITE
    }

    fun hideActionBar() {
        val actionBar = findViewById<View>(R.id.action_bar)
        // Returning early when the bar is already hidden stops the hide animation and the system
        // bar calls from running a second time.
        if (actionBar.visibility != View.VISIBLE) {
            return
        }
        SystemUiUtils.hideStatusBar(this)
        SystemUiUtils.hideNavigationBar(this)

        actionBar.startAnimation(hideAnimation)
        actionBar.visibility = View.GONE
    }

    override fun initData() {
        super.initData()

        // With isAuthor computed as in clickPlay, the music picker button is shown only when the
        // book's user is the current user.
        val isAuthor = !UserManager.getInstance().isCurrentUser(diaryBookModel?.user)
        val ivSelectBgmView = this.findViewById<ImageView>(R.id.iv_select_bgm)
        ivSelectBgmView.visibility = if (isAuthor) View.GONE else View.VISIBLE
    }

    fun showActionBar() {
        val actionBar = findViewById<View>(R.id.action_bar)
        // Returning early when the bar is already visible stops the show animation from replaying.
        if (actionBar.visibility == View.VISIBLE) {
            return
        }
        SystemUiUtils.showStatusBar(this)
        SystemUiUtils.showNavigationBar(this)
        actionBar.startAnimation(showAnimation)
        actionBar.visibility = View.VISIBLE
    }

    override fun initViews() {
        super.initViews()

        // This is the only place the lateinit fields are set, and it runs after super.initViews.
        sharePresenter = DiaryBookRecommendPresenter(this, this)

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.view_show)
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.view_hide)

        adjustActionBarPadding()
    }

    override fun initListeners() {
        super.initListeners()

        findViewById<RotateImageView>(R.id.iv_play).setOnClickListener{
            clickPlay()
        }
        
        this.findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })
        this.findViewById<ImageView>(R.id.iv_share).setOnClickListener(View.OnClickListener { clickShare() })
        this.findViewById<ImageView>(R.id.iv_select_bgm).setOnClickListener(View.OnClickListener { openBgmSelect() })
    }

    override fun setTranslucentStatusBar() {
        val window = this.window
        // statusBarColor can only be set from API 21, so older devices keep their default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = getStatusBarColor()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with data updates the music. The safe cast ignores a missing
        // extra or one that is not a BgmModel.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // 背景音乐变化返回
                1018 -> {
                    val bgmModel = data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL") as? BgmModel
                    bgmModel?.let {
                        setBackgroundMusic(it)
                    }
                }
            }
        }
        // This runs for every request and result code, including cancelled ones, so the share SDK
        // always receives its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the rotation, drops pending presenter work and releases the share SDK for this
        // activity.
        findViewById<RotateImageView>(R.id.iv_play).cancelRotation()
        sharePresenter.clearSubscriptions()
        UMShareAPI.get(this).release()
    }

    override fun onPrepared(player: MediaPlayer?) {
        // Preparing the player does not start the rotation by itself; it starts only if playback
        // is already flagged as playing.
        if (isPlaying) {
            startPlayAnimation()
        }
    }

    override fun onResume() {
        super.onResume()

        val actionBar = findViewById<View>(R.id.action_bar)
        // If the action bar was hidden before the pause, the status and navigation bars are hidden
        // again 500 ms after resume, posted on the bar view.
        if (actionBar.visibility != View.VISIBLE) {
            actionBar.postDelayed({
                SystemUiUtils.hideStatusBar(this)
                SystemUiUtils.hideNavigationBar(this)
            }, 500)
        }
    }
}
