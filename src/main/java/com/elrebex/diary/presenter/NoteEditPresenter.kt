/*
 * Drives the note editor. It loads note content into the view's list from one of four sources: the
 * saved state, a remote JSON URL, the draft directory or the autosave directory. It copies the
 * edited list back into noteContent and writes data.json into the autosave directory for the
 * note's uuid. From there it either copies that directory to the draft directory or zips and
 * uploads it, showing progress in a dialog. Templates are previewed in templateContent and reach
 * noteContent only through applyFontChanges, or are undone by revertFontColors. Most steps do
 * nothing while editView is null, so the view must be attached before restoreState.
 */
package com.elrebex.diary.presenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.callback.LoadingView
import com.elrebex.diary.cache.TypefaceManager
import com.elrebex.diary.analytics.EventTracker
import com.elrebex.diary.progress.DownloadClientHolder
import com.elrebex.diary.progress.ProgressListener
import com.elrebex.diary.progressmanager.body.ProgressInfo
import com.elrebex.diary.model.NoteBackgroundModel
import com.elrebex.diary.model.NoteContentModel
import com.elrebex.diary.model.NoteContentModel.Companion.NoteContentDeserializer
import com.elrebex.diary.model.NoteEditTextModel
import com.elrebex.diary.model.NoteEmptyModel
import com.elrebex.diary.model.NoteImageModel
import com.elrebex.diary.model.NoteTemplateModel
import com.elrebex.diary.model.NoteTitleModel
import com.elrebex.diary.ui.dialog.DiaryTypefaceLayout
import com.elrebex.diary.ui.dialog.MessageLoadingDialog
import com.elrebex.diary.ui.dialog.UploadDialog
import com.elrebex.diary.ui.dialog.VipTipDialog
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.FileUtils
import com.elrebex.m_common.util.DateFormatUtil
import com.elrebex.m_common.util.EventBusHelper
import com.elrebex.m_common.util.FileWriteUtils
import com.elrebex.m_common.util.ImageUtil
import com.elrebex.m_common.util.PathUtil
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.UploadDiaryModel
import com.elrebex.m_model.model.UploadDiaryResultModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import retrofit2.HttpException
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID

/**
 * Acts as the upload's ProgressListener: init registers it under uploadUrl, and clearSubscriptions
 * removes it.
 */
class NoteEditPresenter(val context: Context) : BasePresenter(), ProgressListener {

    val TAG: String = "NoteEditPresenter"

    /**
     * Set by applyTemplate and cleared by applyFontChanges or revertFontColors, so each of those
     * two acts at most once per preview.
     */
    private var fontChanged = false

    private var uploadDialog: UploadDialog? = null
    /**
     * Readable but set only here. It is unsubscribed by the upload dialog's dismiss listener,
     * which also fires when cancelUploadDialog closes the dialog after success or error.
     */
    var uploadSubscription: Subscription? = null
        private set
    private var loadingDialog: MessageLoadingDialog? = null
    /**
     * Model that is written to data.json and uploaded. restoreState replaces it, so hold no
     * long-lived references to an old instance.
     */
    var noteContent: NoteContentModel = NoteContentModel()
    /**
     * Starts as a new note for the current user, sharing noteContent's uuid. restoreState may swap
     * it for the model from the intent or the saved state.
     */
    var diaryModel: DiaryModel = DiaryModel()
        private set
    /**
     * 当前模版内容
     */
    private val templateContent = NoteContentModel()

    private var localReceiver: BroadcastReceiver? = null

    /**
     * Used only as the key for the progress listener in DownloadClientHolder, which must match in
     * init and in clearSubscriptions.
     */
    private var uploadUrl = "https://api.notebook.example" + "/user/v1/uploadUserDiaryV2.api"

    /**
     * Must be set before restoreState, bindContent or any save, because their steps are skipped
     * while it is null.
     */
    var editView: EditView? = null
    var typefaceLayout: DiaryTypefaceLayout? = null
        private set

    init {
        diaryModel.type = DiaryModel.TYPE_NOTE
        diaryModel.user = UserManager.getInstance().userInfo
        // Ties the diary and its content to one uuid, which names the autosave, draft and zip
        // paths.
        diaryModel.diaryUuid = noteContent.uuid
        DownloadClientHolder.getInstance().addListener(uploadUrl, this)
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun cancelUploadDialog() {
        uploadDialog?.cancel()
    }

    /**
     * On an io thread it writes data.json and the cover, zips the autosave directory and builds
     * the request. The upload call itself is made in flatMap after switching to the main thread.
     * On success it deletes the autosave directory, the draft directory for draft restores, and
     * the zip.
     */
    private fun uploadDiary(coverBitmap: Bitmap?, name: String, cal: Date?, diaryBook: DiaryBookModel) {
        showUploadDialog()

        uploadSubscription = Observable.create<UploadDiaryModel>({ emitter ->
            val autoSavePath = FileUtils.getAutoSaveDir(noteContent.uuid)

            //同步保存本地文件
            saveDiaryFiles(name, false)
            //保存封面文件
            saveCoverImage(coverBitmap)
            //查找封面
            val obj = noteContent.content.find { it is NoteImageModel }
            // The existing smallThumbUrl is reused only when the note has an image and no new
            // cover bitmap was given. Example: an image is present, coverBitmap is null and
            // smallThumbUrl is "a.jpg", so cover is "a.jpg". With a bitmap, cover stays "" and the
            // cover file is inside the package instead.
            var cover = ""
            if (obj != null && coverBitmap == null) {
                if (diaryModel.smallThumbUrl != null) {
                    cover = diaryModel.smallThumbUrl!!
                }
            }

            //压缩文件夹
            var packagePath = PathUtil.getZipPath(noteContent.uuid)
            val packageFile = File(packagePath)
            // A zip left from an earlier attempt is removed so the new archive is built fresh.
            if (packageFile.exists()) {
                packageFile.delete()
            }
            // If zipping fails, the error is sent to the subscriber, which closes the dialog;
            // returning skips building the request.
            try {
                FileWriteUtils.zipFolderContents(autoSavePath, packagePath, true)
            } catch (e: Exception) {
                ToastUtil.showToast("压缩失败, 存储空间不足")
                e.printStackTrace()
                emitter.onError(e)
                return@create
            }

            // A null date keeps the diary's existing publish time; otherwise the chosen date is
            // formatted to seconds.
            val publishDatetime = if (cal == null) {
                diaryModel.publishDatetime
            } else {
                DateFormatUtil.format(cal, "yyyy-MM-dd HH:mm:ss")
            }

            val uploadModel = UploadDiaryModel.Builder()
                    .diaryTitle(noteContent.title)
                    .diaryPackage(packagePath)
                    .type(3)
                    .diaryPublishDateTime(publishDatetime)
                    .diaryBookId(diaryBook.diaryBookId)
                    .description(editView?.description)
                    .diaryId(diaryModel.diaryId)
                    .smallThumbUrl(cover)
                    .diaryTag(diaryModel.tagListStr)
                    .diaryTopic(diaryModel.topicListStr)
                    .build()
            emitter.onNext(uploadModel)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(UploadDiaryMapper)
                .subscribe(object : ApiErrorSubscriber<BaseResponse<UploadDiaryResultModel>>() {
                    override fun onNext(uploadDiaryResultModelBaseResponse: BaseResponse<UploadDiaryResultModel>?) {
                        ToastUtil.showToast("保存成功~")

                        // The tracking flag is true only for public books.
                        EventTracker.trackCreateNote(diaryBook.diaryBookType == DiaryBookModel.PUBLIC_BOOK)
                        // Deletes the whole autosave directory, not just the cover.
                        clearCoverCache()
                        if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
                            clearRestoreCache()
                        }
                        // 清空数据
                        EventBusHelper.deleteFile(PathUtil.getZipPath(noteContent.uuid))
                        // The view hears about success before the dialog closes, and closing the
                        // dialog unsubscribes the finished upload.
                        editView?.onSaveSuccess()
                        cancelUploadDialog()
                    }

                    override fun onError(error: Throwable?) {
                        cancelUploadDialog()
                        // HTTP code 614 opens VipTipDialog instead of ApiErrorSubscriber's default
                        // error handling.
                        if (error is HttpException && error.code() == 614) {
                                VipTipDialog.show(context)
                        } else {
                            super.onError(error)
                        }
                    }
                })
        // Registered so that clearSubscriptions can cancel an upload still in flight.
        addSubscription(uploadSubscription!!)
    }

    /**
     * Deletes both possible cover files first, so at most one cover.* file remains. A bitmap with
     * alpha is saved as cover.png, and any other bitmap as cover.jpg. A null bitmap just removes
     * the old cover and returns true.
     */
    private fun saveCoverImage(coverBitmap: Bitmap?): Boolean {
        val autoSavePath = FileUtils.getAutoSaveDir(noteContent.uuid)
        //保存封面
        EventBusHelper.deleteFile(autoSavePath + "cover.jpg")
        EventBusHelper.deleteFile(autoSavePath + "cover.png")
        if (coverBitmap != null) {
            val isTransparent = coverBitmap.hasAlpha()
            var coverPath = autoSavePath + "cover"
            coverPath += if (isTransparent) ".png" else ".jpg"
            return ImageUtil.saveBitmapToFile(coverBitmap, coverPath, isTransparent)
        }
        return true
    }

    /**
     * Syncs the editor into noteContent and then writes the files. diary_model.json is always
     * deleted, and it is rewritten only when saveDiaryMode is true. The return value reflects only
     * the data.json write. The spans and sort lists are kept out of data.json by
     * ContentExclusionStrategy.
     */
    private fun saveDiaryFiles(title:String, saveDiaryMode: Boolean): Boolean {
        val autoSavePath = FileUtils.getAutoSaveDir(noteContent.uuid)
        //保存正文文件
        syncContentFromEditor(title)
        //保存模型
        val path = autoSavePath+ "diary_model.json"
        EventBusHelper.deleteFile(path)
        if (saveDiaryMode) {
            EventBusHelper.writeJson(diaryModel, path)
        }
        //保存内容json
        val result = EventBusHelper.writeJsonExcluding(noteContent, autoSavePath + "data.json", ContentExclusionStrategy())
        return result
    }

    private fun showLoadingDialog(dialogMsg: String) {
        // Created once and reused, so later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = MessageLoadingDialog(context, R.style.DefaultDialogStyle)
        }
        loadingDialog?.setMessage(dialogMsg)
        loadingDialog?.show()
    }

    private fun showUploadDialog() {
        // Built once. It cannot be cancelled by the user, and any dismiss unsubscribes the upload,
        // which aborts a request still running.
        if (uploadDialog == null) {
            uploadDialog = UploadDialog(context)
            uploadDialog?.setCancelable(false)
            uploadDialog?.setCanceledOnTouchOutside(false)
            uploadDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                uploadSubscription?.unsubscribe()
            })
        }
        uploadDialog?.show()
    }

    /**
     * Called from the io thread by the save and upload, which show a blocking dialog, and from
     * the main thread by autosave and saveState, hence synchronized.
     */
    @Synchronized
    private fun syncContentFromEditor(title:String) {
        // Rebuilds content from scratch. The title model only sets the title, text and image
        // models get consecutive indexes, and all other models are dropped. Example: [header bg,
        // title, text, image, text] gives content [text#0, image#1, text#2].
        noteContent.content.clear()
        var index = 0
        editView?.contentList?.forEach { model ->
            when (model) {
                is NoteTitleModel -> {
                    model.text = title
                    noteContent.title = title
                }

                is NoteEditTextModel -> {
                    // Stores the editor's HTML form, so data.json has the formatting without the
                    // excluded span list.
                    model.text = model.getHtmlText()
                    model.index = index
                    index++
                    noteContent.content.add(model)
                }

                is NoteImageModel -> {
                    model.index = index
                    index++
                    noteContent.content.add(model)
                }
            }
        }
    }

    /**
     * Undoes a template preview. Spans still colored with the previewed template color go back to
     * the note's color, and templateContent is reset from noteContent. Example: preview color #333
     * and note color #000 turn a #333 span back to #000, while a #f00 span is left alone.
     */
    fun revertFontColors() {
        if (!fontChanged)
            return

        fontChanged = false

        val templateFont = templateContent.font
        editView?.contentList?.forEach {
            if (it is NoteEditTextModel) {
                it.textSpanList.forEach {
                    if (TextUtils.equals(it.color, templateFont.textColor)) {
                        // 恢复颜色
                        it.color = noteContent.font.textColor
                    }
                }
            }
        }
        templateContent.font = noteContent.font
        templateContent.background = noteContent.background
        templateContent.frameType = noteContent.frameType
        templateContent.blankType = noteContent.blankType

        // Re-renders the list with the note's own style, including its header and footer items and
        // its fonts.
        editView?.adapter?.apply {
            setContent(noteContent)
            applyTemplateBackgrounds(noteContent)
        }
    }

    fun clearCoverCache() {
        // Deletes the entire autosave directory for this uuid.
        EventBusHelper.deleteFile(FileUtils.getAutoSaveDir(noteContent.uuid))
    }

    fun clearRestoreCache() {
        EventBusHelper.deleteFile(FileUtils.getDraftDir(noteContent.uuid))
    }

    /**
     * Returns "" when there is no view or no title item.
     */
    fun getTitleText(): String = editView?.contentList?.find { it is NoteTitleModel }?.let { (it as NoteTitleModel).text } ?: ""

    /**
     * View contract. The presenter changes contentList directly and then notifies the adapter, so
     * the list and the adapter must stay in step on the main thread.
     */
    interface EditView : LoadingView {

        val adapter: NoteContentAdapter

        fun showBackgroundImage(headerImageUrl: String?, mode: String?)

        fun setFooterImage(imageUrl: String?)

        fun finishWithResult(intent: Intent?, resultCode: Int)

        val description: String?

        fun onSaveSuccess()

        val contentList: ArrayList<IModel>

        fun notifyEditorChanged()
    }

    fun registerReceiver() {
        // On ACTION_TYPEFACE_DOWNLOAD local broadcasts it refreshes the list so that newly
        // downloaded fonts are drawn. clearSubscriptions unregisters it.
        localReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (editView?.contentList != null) {
                    editView?.adapter?.notifyDataSetChanged()
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_TYPEFACE_DOWNLOAD")
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver!!, intentFilter)
    }

    /**
     * Does nothing unless the adapter exists and its focused position is inside contentList. Each
     * image is scaled into the note's image/ folder under a random UUID name on an io thread.
     * Inserts happen on the main thread from start onward, keeping the order of the chosen images.
     * Afterwards lastTextModel follows the images, a trailing text item is ensured, and the note
     * is autosaved.
     */
    fun importImages(pathList: ArrayList<String>, start: Int, lastTextModel: NoteEditTextModel?) {
        val h = editView?.adapter?:return
        val contentList = editView!!.contentList

        val spanPosition = h.focusedPosition
        if (spanPosition < 0 || spanPosition >= contentList.size) {
            return
        }

        editView?.showLoading("导入中...")

        // 多张图片，生成多张
        var insertPosition = start
        val imageDir = FileUtils.ensureAutoSaveDir(noteContent.uuid) + "image/"
        val dir = File(imageDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        Observable.from(pathList)
                .flatMap { imagePath ->
                    val isPNG = imagePath.endsWith(".png")
                    val imageModel = NoteImageModel()
                    imageModel.noteUUID = noteContent.uuid

                    val imageName = UUID.randomUUID().toString() + (if (isPNG) ".png" else ".jpg")
                    ImageUtil.scaleImageFileQuality(imagePath, imageDir + imageName, 1080, 90)
                    // The path is relative to the autosave directory, so it survives being zipped
                    // or copied to the draft directory.
                    imageModel.imgURL = "image/$imageName"
                    Observable.just(imageModel)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<NoteImageModel>() {
                    override fun onCompleted() {
                        editView?.hideLoading()
                        if (lastTextModel != null) {
                            // lastTextModel is inserted only if it has at least one span; its last
                            // span loses one trailing newline.
                            lastTextModel.textSpanList.lastOrNull()?.apply {
                                text = text.removeSuffix("\n")
                                contentList.add(insertPosition, lastTextModel)
                                h.notifyItemInserted(insertPosition)
                            }
                        }
                        insertEmptyTextAfterImage()
                        h.notifyDataSetChanged()
                        saveWithTitle(getTitleText())
                    }

                    override fun onError(e: Throwable) {
                        editView?.hideLoading()
                    }

                    override fun onNext(imageModel: NoteImageModel?) {
                        if (imageModel != null) {
                            // insertPosition advances after each insert. Example: start 3 with two
                            // images places them at 3 and 4, and lastTextModel then goes to 5.
                            contentList.add(insertPosition, imageModel)
                            h.notifyItemInserted(insertPosition)
                            insertPosition++
                        }
                    }
                })
    }

    /**
     * Topic, tags and book id are stored on diaryModel before either path runs. A draft book is
     * saved only locally, and any other book is uploaded.
     */
    fun publish(coverBitmap: Bitmap?,
                title:String,
                cal: Date?,
                diaryBookModel: DiaryBookModel,
                topicStr:String?,
                tagStr:String?) {
        diaryModel.topicListStr = topicStr
        diaryModel.tagListStr = tagStr
        diaryModel.diaryBookId = diaryBookModel.diaryBookId

        if (diaryBookModel.diaryBookType == DiaryBookModel.DRAFT_BOOK) {
            // 不需要上传, 只保存到本地
            saveLocally(coverBitmap, title)
        } else {
            uploadDiary(coverBitmap, title, cal, diaryBookModel)
        }
    }

    fun saveState(outState: Bundle?, title: String) {
        // Syncs first so the content matches the diaryModel placed in the bundle; restoreState
        // reads it back under the same key.
        syncContentFromEditor(title)

        outState?.putSerializable("EXTRA_DIARY_MODEL", diaryModel)

        saveWithTitle(title)
    }

    /**
     * Previews a template without touching noteContent. The template style goes into
     * templateContent, and spans still using the previous template's text color are recolored to
     * the new one. Example: old color #000 and new #333 turn a #000 span into #333, while a #f00
     * span keeps its custom color.
     */
    fun applyTemplate(templateModel: NoteTemplateModel) {
        if (editView?.adapter == null)
            return

        val adapter = editView?.adapter!!

        fontChanged = true

        // The old font must be captured before it is overwritten, because the recoloring compares
        // spans against it.
        val templateFont = templateContent.font
        //首先保存正文的颜色(文字颜色)
        templateContent.font = templateModel.font
        templateContent.background = templateModel.background
        templateContent.blankType = templateModel.blankType
        templateContent.frameType = templateModel.frameType
        //判断当前整个正文是否有自定义更改的文字颜色
        editView?.contentList?.forEach {
            if (it is NoteEditTextModel) {
                it.textSpanList.forEach {
                    if (TextUtils.equals(it.color, templateFont.textColor)) {
                        // 换成新的颜色
                        it.color = templateContent.font.textColor
                    }
                }
            }
        }
        adapter.setContent(templateContent)
        applyTemplateBackgrounds(templateContent)
    }

    fun loadTemplateFromUrl(jsonUrl: String) {
        // The dialog is hidden by applyTemplateBackgrounds when applyTemplate finishes, or in
        // onError.
        showLoadingDialog("应用模版中...")
        addSubscription(ApiClient.getInstance().getByUrl(jsonUrl)
                .subscribe(object : ApiErrorSubscriber<ResponseBody>() {
                    override fun onNext(response: ResponseBody?) {
                        if (response != null) {
                            val json = response.string()
                            if (json != null) {
                                applyTemplate(Gson().fromJson(json, NoteTemplateModel::class.java))
                                return
                            }
                        }
                    }

                    override fun onError(error: Throwable?) {
                        super.onError(error)
                        hideLoadingDialog()
                    }
                })
        )
    }

    /**
     * The saved bundle wins: it reloads data.json from the autosave directory for the saved uuid
     * and returns. Otherwise the diary comes from the intent, or the default is kept, and
     * restoreType chooses the source. NORMAL loads the remote JSON, DRAFT copies the draft into
     * the autosave directory first, and anything else reads the autosave directory. Every path
     * ends in bindContent filling data.
     */
    fun restoreState(intent: Intent, savedInstanceState: Bundle?, data: ArrayList<IModel>) {
        // 恢复存储的内容
        if (savedInstanceState != null) {
            val obj = savedInstanceState.getSerializable("EXTRA_DIARY_MODEL")
            if (obj != null && obj is DiaryModel) {
                diaryModel = obj
                val autoSavePath =  FileUtils.getAutoSaveDir(diaryModel.diaryUuid)
                val json = EventBusHelper.readFileText(File(autoSavePath + "data.json"))
                val gson = GsonBuilder()
                        .registerTypeAdapter(IModel::class.java, NoteContentDeserializer())
                        .create()
                if (gson != null) {
                    noteContent = gson.fromJson(json, NoteContentModel::class.java)
                    noteContent.uuid = diaryModel.diaryUuid

                    bindContent(noteContent,data)
                    ToastUtil.showToast("已自动恢复...")
                }
                return
            }
        }

        // 获取数据
        diaryModel = intent.getSerializableExtra("EXTRA_DIARY_MODEL") as? DiaryModel ?: diaryModel
        // Captured before the async request, so the check uses the user current at restore time.
        val isSameUser = UserManager.getInstance().isCurrentUser(diaryModel.user)
        // 获取远端或本地的内容
        if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_NORMAL) {
            // 从远端加载
            val jsonUrl = diaryModel.jsonUrl
            if (!TextUtils.isEmpty(jsonUrl)) {
                // 接口调用
                addSubscription(
                        ApiClient.getInstance().getByUrl(jsonUrl).subscribe(object : ApiErrorSubscriber<ResponseBody>() {
                            override fun onNext(response: ResponseBody?) {
                                val json = if (response == null) {
                                            null
                                        } else {
                                            response.string()
                                        } ?: ""

                                // An empty or missing body leaves the list unbound.
                                if (TextUtils.isEmpty(json))
                                    return

                                val gson = GsonBuilder()
                                        .registerTypeAdapter(IModel::class.java, NoteContentDeserializer())
                                        .create()
                                noteContent = gson.fromJson(json, NoteContentModel::class.java)

                                // 非当前用户: 清空内容并换用新的uuid
                                if (!isSameUser) {
                                    // For another user's note, only the style is kept. Title and
                                    // content are cleared, diaryId is set to 0 and a new uuid is
                                    // assigned, so saving creates a new note rather than
                                    // overwriting theirs.
                                    noteContent.title = ""
                                    noteContent?.content?.clear()
                                    diaryModel.diaryId = 0
                                    diaryModel.diaryUuid = UUID.randomUUID().toString()
                                    noteContent?.uuid = diaryModel.diaryUuid
                                }

                                bindContent(noteContent,data)
                            }
                        })
                )
            } else {
                // 直接绑定内容
                bindContent(noteContent,data)
            }
        } else if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
            val draftPath = FileUtils.getDraftDir(diaryModel.diaryUuid)
            val autoSavePath =  FileUtils.getAutoSaveDir(diaryModel.diaryUuid)
            // Edits then happen in the autosave copy; the draft directory changes only when
            // saveLocally replaces it.
            EventBusHelper.copyDirectory(draftPath, autoSavePath)
            // 从本地恢复
            var json = EventBusHelper.readFileText(File(autoSavePath + "data.json"))

            val gson = GsonBuilder()
                    .registerTypeAdapter(IModel::class.java, NoteContentDeserializer())
                    .create()
            noteContent = gson.fromJson(json, NoteContentModel::class.java)
            noteContent.uuid = diaryModel.diaryUuid
            bindContent(noteContent,data)
        } else {
            val autoSavePath =  FileUtils.getAutoSaveDir(diaryModel.diaryUuid)
            val json = EventBusHelper.readFileText(File(autoSavePath + "data.json"))

            val gson = GsonBuilder()
                    .registerTypeAdapter(IModel::class.java, NoteContentDeserializer())
                    .create()
            noteContent = gson.fromJson(json, NoteContentModel::class.java)
            noteContent.uuid = diaryModel.diaryUuid
            bindContent(noteContent,data)
        }
    }

    /**
     * Rebuilds data as: an optional header background, the title, the content or one focused empty
     * text item, and an optional footer background. The middle image goes to the view background
     * rather than the list. templateContent is reset to the loaded style, so the next template
     * preview compares against it.
     */
    fun bindContent(contentModel:NoteContentModel, data:ArrayList<IModel>) {
        data.clear()
        templateContent.font = contentModel.font
        templateContent.background = contentModel.background
        templateContent.frameType = contentModel.frameType
        templateContent.blankType = contentModel.blankType

        val adapter = editView?.adapter
        adapter?.setContent(contentModel)

        //绑定样式
        val font = contentModel.font
        adapter?.textSpan?.color = font.textColor

        //下面逻辑处理背景(头尾)
        var headerImageUrl = contentModel.background?.headerImageURL ?: ""

        if (!TextUtils.isEmpty(headerImageUrl)) {
            //加载头部图片
            val headerBackgroundModel = NoteBackgroundModel()
            headerBackgroundModel.imgUrl = headerImageUrl
            headerBackgroundModel.isHeader = true
            // The header is added before the title so that it is first in the list.
            data.add(headerBackgroundModel)
        }
        // The variable is reused for the middle image.
        headerImageUrl = contentModel.background?.middleImageURL ?: ""
        if (!TextUtils.isEmpty(headerImageUrl)) {
            //显示背景图
            editView?.showBackgroundImage(headerImageUrl, contentModel.background?.mode)
        }
        //处理title添加的位置
        val titleModel = NoteTitleModel()
        titleModel.text = contentModel.title
        data.add(titleModel)

        if (contentModel.content.isEmpty()) {
            val editTextModel = NoteEditTextModel()
            editTextModel.requestFocus = true
            data.add(editTextModel)
        } else {
            //处理正文
            contentModel.content?.forEach {
                if (it is NoteImageModel) {
                    it.noteUUID = contentModel.uuid
                }
                data.add(it)
            }
        }
        headerImageUrl = contentModel.background?.footerImageURL ?: ""
        if (!TextUtils.isEmpty(headerImageUrl)) {
            //加载尾部图片
            val footerBackgroundModel = NoteBackgroundModel()
            footerBackgroundModel.imgUrl = headerImageUrl
            footerBackgroundModel.isHeader = false
            data.add(footerBackgroundModel)
        }
        // Called even with "", so a note without a footer clears any previous footer image.
        editView?.setFooterImage(headerImageUrl)
        //刷新列表

        editView?.adapter?.notifyDataSetChanged()
        // Runs after the refresh, so a note ending in an image gets a trailing text item.
        insertEmptyTextAfterImage()
    }

    /**
     * On an io thread it writes data.json, diary_model.json and the cover; a failure in any of
     * them shows the failure toast. It then replaces the draft directory with a copy of the
     * autosave directory and finishes the view with RESULT_OK.
     */
    fun saveLocally(coverBitmap:Bitmap?, title:String) {
        editView?.showLoading("保存中...")
        Observable.create<Boolean>({ emitter ->
            if (!saveDiaryFiles(title, true) || !saveCoverImage(coverBitmap)) {
                emitter.onError(IllegalStateException("save failed"))
                return@create
            }

            // 保存到待发表
            val draftPath = FileUtils.getDraftDir(noteContent.uuid)
            // 删除原来的
            EventBusHelper.deleteFile(draftPath)
            EventBusHelper.copyDirectory(FileUtils.getAutoSaveDir(noteContent.uuid), draftPath)

            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Boolean>() {
                    override fun onCompleted() {
                        editView?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.showToast("保存失败~")
                        editView?.hideLoading()
                    }

                    override fun onNext(aBoolean: Boolean?) {
                        ToastUtil.showToast("保存成功~")
                        editView?.finishWithResult(null, Activity.RESULT_OK)
                    }
                })
    }

    fun setTypefaceContainer(typefaceContainer: DiaryTypefaceLayout) {
        typefaceLayout = typefaceContainer
    }

    fun unregisterReceiver() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver!!)
        }
    }

    override fun onProgress(progressInfo: ProgressInfo?) {
        // A null progress shows 0.
        uploadDialog?.setProgress(progressInfo?.percent ?: 0)
    }

    override fun onError(l: Long, e: java.lang.Exception?) {}

    /**
     * Also unregisters the typeface receiver and the upload progress listener, so it must run when
     * the view goes away.
     */
    override fun clearSubscriptions() {
        super.clearSubscriptions()
        unregisterReceiver()
        DownloadClientHolder.getInstance().removeListener(uploadUrl)
    }

    /**
     * Finds the last item that is not a background or empty model. If it is an image, an autoAdd
     * text item is inserted right after it. Example: [title, image, footer bg] puts the text at
     * index 2, before the footer. An empty list or a text item last changes nothing.
     */
    fun insertEmptyTextAfterImage() {
        val contentList = editView?.contentList?: return
        val adapter = editView?.adapter?: return

        var targetModel: IModel? = null
        for (index in contentList.lastIndex downTo 0) {
            val model = contentList[index]
            if (model is NoteBackgroundModel || model is NoteEmptyModel) {
                continue
            }

            targetModel = model
            break
        }

        if (targetModel is NoteImageModel) {
            val textModel = NoteEditTextModel()
            val position = contentList.indexOf(targetModel)
            textModel.autoAdd = true
            contentList.add(position + 1, textModel)
            adapter.notifyItemInserted(position + 1)
        }
    }

    /**
     * Commits a template preview: the style in templateContent becomes noteContent's. If the text
     * font is not downloaded, its typeface material is fetched and the typeface layout is shown
     * 300 ms later.
     */
    fun applyFontChanges() {
        if (!fontChanged)
            return

        fontChanged = false
        val adapter = editView?.adapter?: return

        noteContent.font = templateContent.font
        noteContent.background = templateContent.background
        noteContent.blankType = templateContent.blankType
        noteContent.frameType = templateContent.frameType

        adapter.setContent(noteContent)
        adapter.notifyDataSetChanged()
        if (!TypefaceManager.getInstance().isDownloaded(noteContent.font.textFontResId)) {
                //去下载字体
                addSubscription(ApiClient.getInstance().getTypeface(noteContent.font.textFontResId)
                        .subscribe(object : ApiErrorSubscriber<BaseResponse<TypefaceMaterialModel>>() {

                            override fun onNext(typefaceMaterialModelBaseResponse: BaseResponse<TypefaceMaterialModel>?) {
                                // Assumes the response and its data are present; a null response
                                // throws here.
                                val typefaceMaterialModel = typefaceMaterialModelBaseResponse!!.data as TypefaceMaterialModel
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        typefaceLayout?.setMyTypefaces(typefaceMaterialModel, null)
                                        typefaceLayout?.visibility = View.VISIBLE
                                    }
                                }, 300)
                            }

                            override fun onError(error: Throwable?) {
                                super.onError(error)
                            }
                        })
                )
            }
    }

    /**
     * Makes the list match the style. The header item is placed at index 0 or removed, and the
     * footer item is appended at the end or removed. Missing text and title fonts are downloaded
     * through TypefaceDownloadMapper, and the list is refreshed when they finish. Finally the
     * middle image is applied and the editor is told it changed.
     */
    fun applyTemplateBackgrounds(contentModel: NoteTemplateModel) {
        val contentList = editView?.contentList?:return
        val adapter = editView?.adapter?:return

        val noteFont = contentModel.font
        //设置整个正文的字体颜色
        adapter.textSpan.color = noteFont.textColor

        //下面逻辑处理背景(头尾)
        var headerBgModel: NoteBackgroundModel? = contentList.find { it is NoteBackgroundModel && it.isHeader } as? NoteBackgroundModel
        var headerImageUrl = contentModel.background?.headerImageURL ?: ""
        if (!TextUtils.isEmpty(headerImageUrl)) {
            //加载头部图片
            //划拉adapter里面找一下有没有NoteBackgroundModel,有就修改,没有就new之后add
            if (headerBgModel == null) {
                headerBgModel = NoteBackgroundModel()
                // Added at index 0 so the header stays above the title.
                contentList.add(0, headerBgModel)
            }
            headerBgModel.isHeader = true
            headerBgModel.imgUrl = headerImageUrl
        } else if(headerBgModel != null) {
            //如果为空,去掉item
            adapter.removeItem(headerBgModel)
        }

        var footerImageUrl: String
        var footerBgModel: NoteBackgroundModel? = contentList.find { it is NoteBackgroundModel && !it.isHeader } as? NoteBackgroundModel
        footerImageUrl = contentModel.background?.footerImageURL ?: ""
        if (!TextUtils.isEmpty(footerImageUrl)) {
            //加载尾部图片
            //划拉adapter里面找一下有没有NoteBackgroundModel,有就修改,没有就new之后add
            if (footerBgModel == null) {
                footerBgModel = NoteBackgroundModel()
                contentList.add(footerBgModel)
            }
            footerBgModel.isHeader = false
            footerBgModel.imgUrl = footerImageUrl
        } else if(footerBgModel != null) {
            //如果为空,去掉item
            adapter.removeItem(footerBgModel)
        }
        editView?.setFooterImage(footerImageUrl)

        // When both fonts are present the list is empty, and onCompleted still runs and refreshes
        // the list.
        var filePairList = ArrayList<Pair<String, String>>()
        if (!TypefaceManager.getInstance().isDownloaded(contentModel.font.textFontResId)) {
            //去下载字体
            filePairList.add(Pair(contentModel.font.textFontResourceUrl, TypefaceManager.getInstance().getDirectory() + contentModel.font.textFontResId))
        }

        if (!TypefaceManager.getInstance().isDownloaded(contentModel.font.titleFontResId)) {
            //去下载字体
            filePairList.add(Pair(contentModel.font.titleFontResourceUrl, TypefaceManager.getInstance().getDirectory() + contentModel.font.titleFontResId))
        }

        Observable.from(filePairList)
                .doOnSubscribe({ showLoadingDialog("下载模版字体中...") })
                .flatMap(TypefaceDownloadMapper)
                .subscribe(object : ApiErrorSubscriber<Boolean>() {
                    override fun onNext(aBoolean: Boolean?) {}

                    override fun onCompleted() {
                        super.onCompleted()
                        hideLoadingDialog()

                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(error: Throwable?) {
                        super.onError(error)
                        ToastUtil.showToast("字体下载失败..")
                        hideLoadingDialog()
                    }
                })

        adapter.notifyDataSetChanged()

        val middleImageUrl = contentModel.background?.middleImageURL

        editView?.showBackgroundImage(middleImageUrl, contentModel.background?.mode)

        hideLoadingDialog()
        editView?.notifyEditorChanged()
    }

    fun saveWithCurrentTitle() = saveWithTitle(getTitleText())

    /**
     * Autosave on the main thread, where the editor's list is changed, so the list is not read
     * while an item is added or removed; failures are ignored by EmptySubscriber.
     */
    fun saveWithTitle(title: String) {
        // Syncs and writes data.json and diary_model.json in a later main-thread message, not
        // inline.
        Observable.create<Boolean>({ emitter ->
            saveDiaryFiles(title, true)
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptySubscriber())
    }
}
