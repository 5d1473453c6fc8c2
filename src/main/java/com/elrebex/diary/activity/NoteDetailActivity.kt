/*
 * Shows one diary note as a web page hosted by the WebViewActivity base, with a native bar for
 * like, collect, comment, more/share and a use-or-edit button. loadIntentUrl takes a serialized
 * DiaryModel from the intent or, failing that, fetches one by id. Either way bindDiary stores it
 * in diaryModel, writes the note URL into the intent as KEY_URL and then runs the base
 * loadIntentUrl, so the page loads only once a model exists. Presenters built in initViews handle
 * the actions and report back through the view callbacks here, which update badge counts and
 * selected states.
 */
package com.elrebex.diary.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.callback.DiaryEditView
import com.elrebex.diary.callback.DiaryVisibilityView
import com.elrebex.diary.callback.ProgressDialogView
import com.elrebex.diary.presenter.DiaryActionPresenter
import com.elrebex.diary.presenter.DiaryDetailPresenter
import com.elrebex.diary.presenter.SharePresenter
import com.elrebex.diary.ui.base.BadgeImageView
import com.elrebex.diary.ui.dialog.shareboard.DefaultShareBoard
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.IntentNavigator
import com.elrebex.diary.util.WebUrls
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.CommentModel
import com.elrebex.m_model.model.DiaryAttrModel
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.ShareBoardItemModel
import com.elrebex.m_model.model.UserInfo
import com.umeng.socialize.UMShareAPI

class NoteDetailActivity : WebViewActivity(), DiaryEditView, DiaryVisibilityView, ProgressDialogView {
    /**
     * The three presenters are created in initViews and are null until then, so every use goes
     * through a safe call.
     */
    private var detailPresenter: DiaryDetailPresenter? = null
    private var likePresenter: DiaryActionPresenter? = null
    private var sharePresenter: SharePresenter? = null
    /**
     * Stays null until bindDiary receives a model; the click handlers pass it through as is, so
     * presenters may see null if tapped before loading ends.
     */
    var diaryModel: DiaryModel? = null
        /**
         * The setter is private, so only bindDiary assigns it.
         */
        private set

    override fun onItemChanged(model: IModel?, position: Int) {
    }

    /**
     * Any item update, whatever its class name or model, runs the page's Hybrid.jump2CommentList
     * script.
     */
    override fun onItemUpdated(clazsName: String?, model: IModel?) {
        executeJs("Hybrid.jump2CommentList()")
    }

    override fun isItemSelected(model: IModel?): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_note_detail

    override fun initViews() {
        // Presenters are built before super.initViews so they are already set while the base setup
        // runs.
        detailPresenter = DiaryDetailPresenter(this)
        likePresenter = DiaryActionPresenter(this, this)
        sharePresenter = SharePresenter(this, this)
        super.initViews()
        // The play button shows only when the caller passes true; a missing extra counts as false.
        val showPlayButton = intent.getBooleanExtra("EXTRA_SHOW_PLAY_BUTTON", false)
        val playImageView = findViewById<ImageView>(R.id.iv_play)
        playImageView.visibility = if (showPlayButton) View.VISIBLE else View.GONE
    }

    override fun getActivity(): Activity = this@NoteDetailActivity

    override fun getHeaderView(): View = findViewById<LinearLayout>(R.id.container) as View

    override fun initListeners() {
        findViewById<TextView>(R.id.tv_use).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@NoteDetailActivity, NoteEditActivity::class.java)
                // Every extra of the incoming intent is copied, then the current model is added; a
                // RESULT_OK reply to request 1014 is handled in onActivityResult.
                intent.putExtras(this@NoteDetailActivity.intent)
                intent.putExtra("EXTRA_DIARY_MODEL", diaryModel)
                startActivityForResult(intent, 1014)
            }
        })
        findViewById<BadgeImageView>(R.id.iv_like).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The tapped badge pulses first, then the presenter gets the model, which may
                // still be null if loading has not finished.
                likePresenter?.pulseView(findViewById<BadgeImageView>(R.id.iv_like))
                likePresenter?.toggleDiaryState(this@NoteDetailActivity.diaryModel)
            }
        })
        findViewById<BadgeImageView>(R.id.iv_collect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                likePresenter?.pulseView(findViewById<BadgeImageView>(R.id.iv_collect))
                likePresenter?.collectDiary(this@NoteDetailActivity.diaryModel)
            }
        })
        findViewById<BadgeImageView>(R.id.iv_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                detailPresenter?.showInput(this@NoteDetailActivity.diaryModel)
            }
        })
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no model the user passed is null; the board gets the negation of ownership
                // as its second argument.
                val ownDiary = UserManager.getInstance().isCurrentUser(this@NoteDetailActivity.diaryModel?.user)
                val shareBoard = DefaultShareBoard(this@NoteDetailActivity, !ownDiary)
                shareBoard.setListener(object : ShareBoard.ShareBoardListener {
                    override fun onItemSelected(itemModel: ShareBoardItemModel) {
                        // Share items are handled and return at once; of the other types only
                        // copy-link and report do anything, and any other type is ignored.
                        if (itemModel.isShareItem) {
                            sharePresenter?.shareDiaryByType(itemModel.type, diaryModel)
                            return
                        }

                        when(itemModel.type) {
                            ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK -> {
                                sharePresenter?.copyDiaryLink(diaryModel)
                            }
                            ShareBoardItemModel.TYPE_FUNCTION_REPORT -> {
                                detailPresenter?.showReportDialog()
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
                shareBoard.show()
            }
        })
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                IntentNavigator.startDiaryBookWebByDiary(this@NoteDetailActivity, diaryModel)
            }
        })
    }

    private fun loadDiary(diaryId: Long) {
        // Id 0 means no id, so no request is made.
        if (diaryId == 0L) {
            return
        }

        // The subscription goes through addSubscription; only onNext is overridden, so errors are
        // left to ApiErrorSubscriber.
        addSubscription(ApiClient.getInstance().getDiaryById(diaryId)
                .subscribe(object : ApiErrorSubscriber<BaseResponse<DiaryModel>>() {
                    override fun onNext(response: BaseResponse<DiaryModel>?) {
                        // A null response or null data reaches bindDiary as null, which closes the
                        // activity.
                        bindDiary(response?.data)
                    }
                }))
    }

    /**
     * A null model closes the activity instead of showing an empty page.
     */
    private fun bindDiary(model: DiaryModel?) {
        if (model == null) {
            finish()
            return
        }

        // Assigned first because the URL, the ownership check, the title and getDiary all read
        // diaryModel rather than the parameter.
        diaryModel = model

        intent.putExtra("KEY_URL", WebUrls.getNoteDiaryUrl(diaryModel))
        // Calls the base version, not the override below, which would read the intent again and
        // bind a second time.
        super.loadIntentUrl()

        // loadDiaryAttr takes no model, but diaryModel is already set, so getDiary returns it from
        // here on.
        detailPresenter?.loadDiaryAttr()
        val userManager = UserManager.getInstance()
        // The button label depends on whether the signed-in user owns the diary.
        if (userManager.isCurrentUser(diaryModel?.user)) {
            val tvUse = findViewById<TextView>(R.id.tv_use)
            tvUse.text = "修改"
        } else {
            val tvUse = findViewById<TextView>(R.id.tv_use)
            tvUse.text = "套用"
        }

        // The argument is ignored by the override below, which reads diaryModel itself.
        updateTitle(diaryModel?.diaryTitle)
    }

    /**
     * A null attr keeps each badge's current number but clears both selected states; for example,
     * with the like badge at 5 and attr null, it stays 5 and shows as not liked.
     */
    override fun showDiaryAttr(attr: DiaryAttrModel?) {
        val ivLike = findViewById<BadgeImageView>(R.id.iv_like)
        val likeNum = attr?.likeNum ?: ivLike.badgeNumber
        ivLike.setBadgeNumber(likeNum)

        val ivCollect = findViewById<BadgeImageView>(R.id.iv_collect)
        val collectNum = attr?.collectionNum ?: ivCollect.badgeNumber
        ivCollect.setBadgeNumber(collectNum)

        val ivComment = findViewById<BadgeImageView>(R.id.iv_comment)
        val commentNum = attr?.discussNum ?: ivComment.badgeNumber
        ivComment.setBadgeNumber(commentNum)

        val isLiked = attr?.isLike ?: false
        ivLike.isSelected = isLiked

        val isCollected = attr?.isCollection ?: false
        ivCollect.isSelected = isCollected
    }

    override fun showError(code: Int) {
    }

    /**
     * A model in EXTRA_DIARY_DETAIL_MODEL wins; otherwise EXTRA_DIARY_ID is used, and when that is
     * missing or 0 the activity finishes.
     */
    override fun loadIntentUrl() {
        val model = intent.getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL") as? DiaryModel
        if (model == null) {
            val diaryId = intent.getLongExtra("EXTRA_DIARY_ID", 0)
            if (diaryId == 0L) {
                finish()
                return
            }
            loadDiary(diaryId)
        } else {
            bindDiary(model)
        }
    }

    override fun showDiary(model: DiaryModel?) {
    }

    override fun updateTitle(title: String?) {
        // Whatever title is passed in, the shown title comes from diaryModel, or null before it is
        // set.
        super.updateTitle(diaryModel?.diaryTitle)
    }

    override fun getDiary(): DiaryModel? {
        return diaryModel
    }

    /**
     * The like count is moved by one from the badge's current number, not from the model; for
     * example, a badge at 7 becomes 8 when published is true and 6 when false, and the new value
     * is also written to diaryModel.likeNum.
     */
    override fun onDiaryPublished(model: DiaryModel?, published: Boolean) {
        val ivLike = findViewById<BadgeImageView>(R.id.iv_like)
        ivLike.isSelected = published
        var likeNum = ivLike.badgeNumber
        if (published) {
            likeNum++
        } else {
            likeNum--
        }

        diaryModel?.likeNum = likeNum
        findViewById<BadgeImageView>(R.id.iv_like).badgeNumber = likeNum
    }

    /**
     * Same one-step change for the collect badge, but the new count is not written back to
     * diaryModel.
     */
    override fun onDiaryVisibilityChanged(model: DiaryModel?, visibility: Boolean) {
        val ivCollect = findViewById<BadgeImageView>(R.id.iv_collect)
        ivCollect.isSelected = visibility
        var collectNum = ivCollect.badgeNumber
        if (visibility) {
            collectNum++
        } else {
            collectNum--
        }
        findViewById<BadgeImageView>(R.id.iv_collect).badgeNumber = collectNum
    }

    override fun showPageInfo(pageIndex: Int, pageSize: Int, pageCount: Int, isLastPage: Boolean) {
    }

    fun onDiaryRefresh(diaryId: Long, result: Long?) {
        // Posted to the main looper so the presenter and views are touched on the main thread
        // whatever thread calls this.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // Only the diary shown now opens the input; another id, or no model yet, does
                // nothing.
                if (diaryId == diaryModel?.diaryId) {
                    detailPresenter?.showInput(diaryModel)
                }
            }
        })
    }

    fun replyToComment(diaryId: Long, discussId: Long, userId: Long) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // The comment is a stub carrying just the diary id, discuss id and a user holding
                // only the id.
                val commentModel = CommentModel()
                commentModel.diaryId = diaryId
                commentModel.discussId = discussId
                val userInfo = UserInfo()
                userInfo.id = userId
                commentModel.user = userInfo
                detailPresenter?.showMoreMenu(commentModel, false)
            }
        })
    }

    fun openCommentDetail(commentId: Long) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                val intent = Intent(this@NoteDetailActivity, CommentDetailActivity::class.java)
                // The comment screen is opened as not owned by the viewer, with the detail type
                // set to diary.
                intent.putExtra("EXTRA_CONTENT_OWNER", false)
                intent.putExtra("EXTRA_COMMENT_ID", commentId)
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary")
                startActivityForResult(intent, 1019)
            }
        })
    }

    override fun onItemClick(model: IModel?, position: Int) {
        executeJs("Hybrid.jump2CommentList()")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a RESULT_OK reply to the edit screen's request 1014 is handled: its data
            // becomes this activity's result and the detail screen closes.
            1014 -> if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The share API is released after the base teardown, once the activity is going away.
        UMShareAPI.get(this).release()
    }

    override fun canGoBackInPage(): Boolean {
        return false
    }
}
