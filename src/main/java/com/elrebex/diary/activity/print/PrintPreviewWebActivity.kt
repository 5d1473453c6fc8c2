/*
 * Shows a web preview of a diary book built from its diaries, plays the book's background music,
 * and hands off to a web order page. initData fetches the diaries, and setDiaryList sends their
 * ids to uploadFile. The flag returned by uploadFile goes into the preview URL. placeOrder sends
 * the same ids to setRealMusicDiaryIds, and openPrintWebView posts the returned flag with the book
 * settings to WebViewActivity. The list is exchanged with PrintDiaryEditActivity through the
 * KEY_PRINT_TO_EDIT_JSON preference, and onSuccess and onFailure tell the two network replies
 * apart by their observable.
 */
package com.elrebex.diary.activity.print

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import com.elrebex.diary.R
import com.elrebex.diary.activity.BaseMusicDiaryBookWebActivity
import com.elrebex.diary.activity.BgmSelectedActivity
import com.elrebex.diary.activity.DiaryBookSettingActivity
import com.elrebex.diary.activity.WebViewActivity
import com.elrebex.diary.api.ApiCallback
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.WebUrls
import com.elrebex.m_common.util.DeviceUtil
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.BgmModel
import com.elrebex.m_model.model.DiaryBookDiaryModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_print_preview_web_view.*
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import rx.Observable

class PrintPreviewWebActivity : BaseMusicDiaryBookWebActivity(), ApiCallback<Any> {
    /**
     * Holds the latest observables passed to request. A reply from an observable no longer stored
     * here matches neither check in onSuccess or onFailure, so it is ignored.
     */
    private var mPreviewSubscription: Observable<*>? = null
    private var mOrderSubscription: Observable<*>? = null
    // 当前选中的日记
    private val mDiaryList = ArrayList<DiaryBookDiaryModel>()

    /**
     * Becomes true on the first reply from getUserDiaries, even one without data; ordering and
     * editing wait for it.
     */
    private var mDataLoaded = false

    // 当前选中的封面
    private var mBookJacketId: Long = 0
    /**
     * Set by setPagination and sent as pagenation in the order post data.
     */
    private var mPagination: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_print_preview_web_view
    }

    /**
     * Leaves the web view empty here; the preview page is loaded by loadPreviewUrl once a flag
     * comes back.
     */
    override fun loadIntentUrl() {
        // 不加载网页
    }

    private fun placeOrder() {
        if (!mDataLoaded) {
            ToastUtil.show("加载中，请稍候")
            return
        }
        // 根据选择的日记提交订单
        val strings = StringBuilder()
        // Builds the id list with a trailing comma: diaries 5 and 9 give [5,9,], and an empty list
        // gives [].
        strings.append("[").apply {
            mDiaryList.forEach { model ->
                strings.append(model.diaryId).append(",")
            }
        }.append("]")
        submitOrder(strings.toString())
    }

    private fun loadPreviewUrl(diaryIdsFlag: String) {
        val url = WebUrls.getMusicBookUrl(diaryBookModel!!.diaryBookId, diaryIdsFlag)
        webView.loadUrl(url)
    }

    private fun setDiaryList(diaryList: List<*>) {
        mDiaryList.clear()

        // 根据选择的日记加载预览
        val strings = StringBuilder()
        // Uses the same format as placeOrder, and mDiaryList is rebuilt in the given order from
        // only the DiaryBookDiaryModel entries.
        strings.append("[").apply {
            diaryList.forEach { model ->
                if (model is DiaryBookDiaryModel) {
                    strings.append(model.diaryId).append(",")
                    mDiaryList.add(model)
                }
            }
        }.append("]")
        requestPreview(strings.toString())
    }

    /**
     * 请求预览
     * @param diaryIds
     */
    private fun requestPreview(diaryIds: String) {
        // The id string is the raw body, with a multipart/form-data media type; the reply data is
        // the flag for loadPreviewUrl.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), diaryIds)
        mPreviewSubscription = ApiClient.getInstance().getDiaryService()
                .uploadFile(body)
        request(mPreviewSubscription, this@PrintPreviewWebActivity)
    }

    /**
     * 提交订单
     * @param diaryIds
     */
    private fun submitOrder(diaryIds: String) {
        // Uses the same body format as the preview request; the reply data is the flag passed to
        // openPrintWebView.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), diaryIds)
        mOrderSubscription = ApiClient.getInstance().getDiaryService()
                .setRealMusicDiaryIds(body)
        request(mOrderSubscription, this@PrintPreviewWebActivity)
    }

    private fun startPlayAnimation() {
        iv_play.startRotation()
    }

    private fun stopPlayAnimation() {
        iv_play.stopRotation()
    }

    /**
     * These music overrides keep the play button's rotation in step with playback.
     */
    override fun pauseMusic() {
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

    private fun openPrintWebView(diaryIdsFlag: String) {
        val postData = JSONObject()

        try {
            postData.put("diaryIdsFlag", diaryIdsFlag)
            postData.put("diaryBookId", diaryBookModel?.diaryBookId)
            // The description is URL-encoded as UTF-8; a missing book or description becomes an
            // empty string.
            postData.put("sentence", URLEncoder.encode(diaryBookModel?.diaryBookDesc ?: "", "utf-8"))
            postData.put("bookJacketId", mBookJacketId)
            postData.put("pagenation", mPagination)

            val token = UserManager.getInstance().appToken
            if (!TextUtils.isEmpty(token)) {
                postData.put("token", token)
            }

            postData.put("ua", DeviceUtil.getUserAgent())
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The same JSON goes into the URL and is also passed as KEY_POST_DATA, with
        // KEY_POST_METHOD set.
        val url = WebUrls.getOrderSubmitUrl(postData.toString())
        val intent = Intent(this@PrintPreviewWebActivity, WebViewActivity::class.java)
        intent.putExtra("KEY_SHOW_TITLE_BAR", false)
        intent.putExtra("KEY_URL", url)
        intent.putExtra("KEY_POST_METHOD", true)
        intent.putExtra("KEY_APPEND_TOKEN_TO_URL", true)
        intent.putExtra("KEY_POST_DATA", postData.toString())
        startActivity(intent)
    }

    override fun initData() {
        super.initData()
        // The jacket id defaults to 0 when the extra is absent.
        mBookJacketId = intent.getLongExtra("EXTRA_BOOK_JACKET_ID", 0L)
        // Without the inherited diaryBookModel there is no book to preview.
        if (diaryBookModel == null) {
            finish()
            return
        }

        addSubscription(ApiClient.getInstance().getUserDiaries(diaryBookModel!!.diaryBookId)
                .subscribe(object : ApiErrorSubscriber<BaseResponse<List<DiaryBookDiaryModel>>>() {
                    override fun onNext(response: BaseResponse<List<DiaryBookDiaryModel>>?) {
                        mDataLoaded = true
                        // Each successful load replaces mDiaryList and starts a preview request.
                        response?.data?.let {
                            setDiaryList(it.toList())
                        }
                    }
                }))
    }

    private fun clickEditDiary() {
        if (!mDataLoaded) {
            ToastUtil.show("加载中，请稍候")
            return
        }

        // 跳转至编辑链接顺序界面
        val intent = Intent(this, PrintDiaryEditActivity::class.java)
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel?.diaryBookId)
        intent.putExtra("EXTRA_FROM_PRINT_PREVIEW", true)
        // The editor finishes without changes if it cannot parse this preference; reply 1033 reads
        // the edited list back.
        PrefsHelper.putString("KEY_PRINT_TO_EDIT_JSON", Gson().toJson(mDiaryList))
        startActivityForResult(intent, 1033)
    }

    private fun clickPlay() {
        if (diaryBookModel == null) {
            return
        }

        // With no music chosen yet, the user is sent to pick some, and the choice returns as
        // request 1018.
        if (TextUtils.isEmpty(musicUrl)) {
            ToastUtil.show("请先选择一首音乐")
            val intent = Intent(this, BgmSelectedActivity::class.java)
            intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel?.diaryBookId)
            intent.putExtra("DIARY_SELECTED_BGM_MODEL", diaryBookModel?.music)
            startActivityForResult(intent, 1018)
            return
        }

        toggleMusic()
    }

    /**
     * 设置页码
     * @param index
     */
    fun setPagination(index: Int) {
        mPagination = index
    }

    /**
     * Changed settings come back under request 1027, where the book model is replaced and the web
     * view reloaded.
     */
    fun openBookSetting() {
        var intent = Intent(this, DiaryBookSettingActivity::class.java)
        intent.putExtra("EXTRA_FROM_PRINT_PREVIEW", true)
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookModel)
        startActivityForResult(intent, 1027)
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener {
            finish()
        }

        tv_order.setOnClickListener {
            placeOrder()
        }

        tv_edit_diary.setOnClickListener {
            clickEditDiary()
        }

        iv_play.setOnClickListener {
            clickPlay()
        }
    }

    override fun onFailure(subscription: Observable<*>?, throwable: Throwable?) {
        if (subscription == mPreviewSubscription) {
            ToastUtil.show("预览失败")
        }
        if (subscription == mOrderSubscription) {
            ToastUtil.show("提交订单失败")
        }
    }

    override fun onSuccess(subscription: Observable<*>?, result: Any?) {
        if (subscription == mPreviewSubscription) {
            // Both replies carry a string flag: a preview reply reloads the web view, and an order
            // reply opens the order page.
            val diaryIdsFlag = (result as BaseResponse<String>).data
            loadPreviewUrl(diaryIdsFlag)
        }
        if (subscription == mOrderSubscription) {
            val diaryIdsFlag = (result as BaseResponse<String>).data
            openPrintWebView(diaryIdsFlag)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK leaves the state unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            1018 -> {
                val bgmModel = data?.getSerializableExtra("DIARY_SELECTED_BGM_MODEL") as? BgmModel
                if (bgmModel != null) {
                    setBackgroundMusic(bgmModel)
                }
            }
            1033 -> {
                // 编辑结束后刷新预览
                val diaryListJson = PrefsHelper.getString2("KEY_PRINT_TO_EDIT_JSON", "")
                val diaryList = Gson().fromJson<ArrayList<DiaryBookDiaryModel>>(diaryListJson, object : TypeToken<ArrayList<DiaryBookDiaryModel>>() {}.type)
                if (diaryList == null) {
                    return
                }
                setDiaryList(diaryList)
            }
            1027 -> {
                // 日记本设置改变，需要重新加载
                diaryBookModel = data?.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL") as? DiaryBookModel
                // Reloads the current page so that it picks up the changed book settings.
                webView.reload()
            }
        }
    }

    /**
     * Closes at once instead of running the inherited back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the play button's rotation when the screen is destroyed.
        iv_play.cancelRotation()
    }

    override fun onPrepared(player: MediaPlayer?) {
        super.onPrepared(player)
        // Starts the rotation only if playback is already running when the player is ready.
        if (isPlaying) {
            startPlayAnimation()
        }
    }
}
