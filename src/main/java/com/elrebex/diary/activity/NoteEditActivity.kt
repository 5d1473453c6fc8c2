/*
 * Runs a note editor in which every row (title, rich text, image, spacer, background) is a model
 * in mDataList, and the same list object is given to NoteContentAdapter and, through contentList,
 * to NoteEditPresenter. Each toolbar action (bold, color, center, insert picture) works on the row
 * at mAdapter.focusedPosition: it splits that row's NoteTextSpan list at the selection, rebuilds
 * or inserts models, and follows every list change with the adapter notification at the same
 * index. To drag an image, each merged NoteEditTextModel is first expanded into its
 * SingleLineEditTextModel pieces, and clearView folds them back together afterwards. The presenter
 * handles loading, templates, state and saving, and calls back through the EditView members here,
 * such as loading dialogs, background, footer image and finishWithResult. Auto-save runs on a
 * Timer only between onResume and onPause.
 */
package com.elrebex.diary.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elrebex.diary.ColorPalettes
import com.elrebex.diary.R
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.adapter.holder.NoteBackgroundViewHolder
import com.elrebex.diary.adapter.holder.NoteEditTextViewHolder
import com.elrebex.diary.adapter.holder.NoteEmptyViewHolder
import com.elrebex.diary.adapter.holder.NoteTitleViewHolder
import com.elrebex.diary.cache.DiaryBookManager
import com.elrebex.diary.cache.MaterialIdCache
import com.elrebex.diary.model.NoteBackgroundModel
import com.elrebex.diary.model.NoteColorModel
import com.elrebex.diary.model.NoteEditTextModel
import com.elrebex.diary.model.NoteEmptyModel
import com.elrebex.diary.model.NoteImageModel
import com.elrebex.diary.model.NoteTitleModel
import com.elrebex.diary.model.SingleLineEditTextModel
import com.elrebex.diary.presenter.NoteEditPresenter
import com.elrebex.diary.ui.dialog.BaseTipDialog
import com.elrebex.diary.ui.dialog.DiarySaveCoverPopupWindow
import com.elrebex.diary.ui.dialog.DiaryTypefaceLayout
import com.elrebex.diary.ui.dialog.VipTipDialog
import com.elrebex.diary.ui.edit.BackgroundImageView
import com.elrebex.diary.ui.note.NoteTemplateDialog
import com.elrebex.diary.ui.note.NoteTextSpan
import com.elrebex.diary.ui.note.RichEditorView
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.FileUtils
import com.elrebex.diary.util.ItemDragCallback
import com.elrebex.diary.util.NoteSpanUtil
import com.elrebex.diary.util.RecyclerViewSpacing
import com.elrebex.m_common.GlideUtils
import com.elrebex.diary.util.BitmapCache
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.EventBusHelper
import com.elrebex.m_common.util.ImageUtil
import com.elrebex.m_common.util.KeyboardHelper
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.materialModel.TemplateMaterialModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import me.iwf.photopicker.PhotoPicker
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class NoteEditActivity : BaseActivity(), ModelListAdapter.OnItemEventListener, DiarySaveCoverPopupWindow.DiarySaveListener, DiaryBookManager.DiaryBookListener, NoteEditPresenter.EditView, MaterialIdCache.MaterialIdListener {

    /**
     * Written only by setKeyboardShown from the keyboard listener in initData, and read by
     * updateImageTestVisibility so that the editable mode and the footer image stay fixed while
     * the keyboard is open.
     */
    private var mKeyboardShow: Boolean = false
    /**
     * Read from the EXTRA_TOPIC_NAME intent extra in initData, and passed to the save popup as its
     * stable topic when the popup is first created.
     */
    private var mTopicName: String? = null
    private val mAdapter = NoteContentAdapter()
    /**
     * The single source of rows. initViews passes it to mAdapter.setItems and onCreate passes it
     * to presenter.restoreState, so every add, remove, set or swap on it is followed by a notify
     * call at the same index.
     */
    private val mDataList = ArrayList<IModel>()
    /**
     * A reusable buffer for getLocalVisibleRect, used to size the spacer row when an image drag
     * starts.
     */
    private val mRect = Rect()
    private var contentSummary = ""
    /**
     * A single spacer row that is added to the end of the list when an image drag starts, so an
     * image can be dropped below the last row. It is collapsed by setting its height to 0 rather
     * than removed, so later drags find it again with indexOf.
     */
    private val mNoteEmptyModel = NoteEmptyModel()
    /**
     * Adapter for the horizontal palette, with one NoteColorModel per PALETTE_HEX_EXTRA entry in
     * array order, so an adapter position equals the index in that array.
     */
    private val mColorAdapter = ModelListAdapter()
    /**
     * The color that the next color action applies. It starts at the first palette entry, and a
     * palette tap or a selection change overwrites it.
     */
    private var mSelectedColor = ColorPalettes.PALETTE_HEX_EXTRA[0]

    /**
     * Set when the bitmap for an image is loaded and NoteImageEditActivity is launched. The
     * request-code 1001 result writes the edited file path into this model.
     */
    var selectedImageModel: NoteImageModel? = null
    private var mTypefaceLayout: DiaryTypefaceLayout? = null

    /**
     * Drag is started only by calling startDrag from startImageDrag, because long-press dragging
     * is turned off in initViews.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    val presenter = NoteEditPresenter(this)
    private var savePopup: DiarySaveCoverPopupWindow? = null

    private var autoSaveTimer: Timer? = null
    private var autoSaveTask: TimerTask? = null
    private var templateDialog: NoteTemplateDialog? = null

    /**
     * True when setFooterImage received a non-empty URL. Together with testImageHeight it gates
     * updateImageTestVisibility.
     */
    private var hasTemplate = false
    /**
     * The measured height of iv_test after the footer drawable is shown. While it is 0,
     * updateImageTestVisibility does nothing.
     */
    private var testImageHeight = 0
    /**
     * Holds the list and container heights from the last evaluation, so that global layout passes
     * that change neither size return early.
     */
    private var lastListHeight = 0
    private var lastContainerHeight = 0

    /**
     * Chooses between the editable and the pinned footer-image layouts. It is called on every
     * global layout of the list with forceRefresh false, and once with true after the footer image
     * is measured.
     */
    private fun updateImageTestVisibility(forceRefresh:Boolean){
        if (hasTemplate && testImageHeight > 0) {
            var containerHeight =  findViewById<FrameLayout>(R.id.note_edit_container).height
            val recyclerHeight = findViewById<RecyclerView>(R.id.rv_note_edit).height
            // Without forceRefresh, a repeat call with both heights unchanged does nothing. The
            // early return also skips the posted visibility update.
            if (lastListHeight == recyclerHeight && lastContainerHeight == containerHeight && !forceRefresh) {
                return
            }
            lastListHeight = recyclerHeight
            lastContainerHeight = containerHeight

            // The threshold differs by current mode, so the flag does not flip back and forth.
            // While editable (template image as the list's last row), editing stays on while the
            // list fills the container. While not editable (image pinned at the container's
            // bottom, over the list), it stays off while the gap below the list holds the image.
            val editable = !(if (mAdapter.isEditable()) {
                // Worked case with container 1000 and image 200 while not editable. A list of
                // height 700 leaves a gap of 300, which is more than 200, so editing stays off. A
                // list of 850 leaves a gap of 150, so editable becomes true. Once editable, it
                // stays on until the list becomes shorter than the container.
                recyclerHeight < containerHeight
            } else {
                containerHeight - recyclerHeight > testImageHeight
            })

            // While the keyboard is open, the computed mode is not pushed to the adapter, so rows
            // are not rebound under the user's cursor. refreshBackgroundItem rebinds the last
            // non-header background row so it follows the new mode.
            if (!isKeyboardShown()) {
                mAdapter.setEditable(editable)
                refreshBackgroundItem()
            }

            // Posted so the visibility change runs after the current layout pass. The footer image
            // is shown only when the mode is not editable and the keyboard is hidden.
            findViewById<RecyclerView>(R.id.rv_note_edit).post {
                if (editable || isKeyboardShown()) {
                    findViewById<ImageView>(R.id.iv_test).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_test).visibility = View.VISIBLE
                }
            }


        }
    }
    /**
     * Flips the alignment (0 or 1, where tv_center shows selected for 1) of the lines under the
     * cursor or selection in the focused text row. The row must be a NoteEditTextModel whose
     * holder is currently bound; otherwise the method returns without changes.
     */
    private fun toggleCenterAlignment() {
        val targetPos = mAdapter.focusedPosition

        if (targetPos < 0 || targetPos >= mDataList.size) {
            return
        }
        val iModel = mDataList[targetPos]
        if (iModel !is NoteEditTextModel) {
            return
        }

        val recyclerView = findViewById<RecyclerView>(R.id.rv_note_edit)
        // The holder is needed for the live selection and spans, so a focused row that has
        // scrolled out of view is ignored.
        val holder = recyclerView.findViewHolderForAdapterPosition(targetPos) as? NoteEditTextViewHolder ?: return

        val editText = holder.editText
        val start: Int = editText.selectionStart
        val end: Int = editText.selectionEnd

        val insertString = editText.text.toString()
        val editTextStringSplit = insertString.split("\n")
        // For text without a newline, the whole model is flipped. requestFocus and selectionStart
        // let the rebound holder put the cursor back at its old offset.
        if (editTextStringSplit.size == 1) {// only one line
            iModel.alignment = if (iModel.alignment == 0) 1 else 0
            iModel.requestFocus = true
            iModel.selectionStart = start
            mAdapter.notifyItemChanged(targetPos)
            mergeAdjacentTextModels()
            findViewById<TextView>(R.id.tv_center).isSelected = iModel.alignment == 1
            return
        }
        // The selection is widened to whole lines. Example with text "ab\ncd\nef" and cursor 4..4:
        // line ends counted with their newline are 3, 6 and 9. The first end above 4 is 6, so the
        // start is 6-2-1=3 and the end is 6, covering "cd\n". If the end falls in the last line,
        // one is taken off because that line has no trailing newline.
        var selectionStart = -1
        var selectionEnd = -1
        // 当前每一行在整个布局中的位置下标
        var lineEndPosition = 0
        for (index in editTextStringSplit.indices) {
            val lineString = editTextStringSplit[index]
            lineEndPosition += lineString.length + 1
            if (selectionStart < 0 && lineEndPosition > start) {
                selectionStart = lineEndPosition - lineString.length - 1
            }
            if (selectionEnd < 0 && lineEndPosition > end) {
                selectionEnd = if (index == editTextStringSplit.size - 1 && lineEndPosition > 0) lineEndPosition - 1 else lineEndPosition
            }
        }

        // Either bound stays -1 only when the cursor lies beyond the counted text, and in that
        // case nothing is changed.
        if (selectionStart < 0 || selectionEnd < 0) {
            return
        }
        // Uses the spans the holder reports for the widened range. If none are reported, it falls
        // back to the single span containing selectionStart, as found by findSpanIndex.
        val selectionsSpans = holder.getSelectionTextSpan(selectionStart, selectionEnd) ?: ArrayList()

        if (selectionsSpans.isEmpty()) {
            val index = NoteSpanUtil.findSpanIndex(selectionStart, iModel)
            if (index < 0) {
                return
            }
            selectionsSpans.add(iModel.textSpanList[index])
        }

        val firstSpan = selectionsSpans.first()
        val endSpan = selectionsSpans.last()
        var spanRange = IntRange(-1, -1)

        // The span before the moved lines will end the preceding model. Its trailing newline is
        // removed because mergeAdjacentTextModels adds one back when it joins models of the same
        // alignment.
        val startIndex = iModel.textSpanList.indexOf(firstSpan)
        if (startIndex > 0) {
            val preSpan = iModel.textSpanList[startIndex - 1]
            preSpan.text = preSpan.text.removeSuffix("\n")
        }
        // With one span, splitByRange cuts its text into before, selected and after parts.
        // Positions are made relative to the span by subtracting firstSpan.selectionStart, its
        // offset in the whole text. Only the selected part, at startIndex+1, goes to the new
        // model.
        if (selectionsSpans.size == 1) {
            val startPosition = selectionStart - firstSpan.selectionStart

            val endPosition = startPosition + (selectionEnd - selectionStart)

            NoteSpanUtil.splitByRange(startPosition, endPosition, firstSpan.text)?.let {
                firstSpan.text = it[0].removeSuffix("\n")
                val needInsertSpan = NoteTextSpan().apply {
                    this.text = it[1].removeSuffix("\n")
                }
                firstSpan.copyAttrTo(needInsertSpan)
                iModel.textSpanList.add(startIndex + 1, needInsertSpan)

                val lastSpan = NoteTextSpan().apply {
                    this.text = it[2]
                }
                firstSpan.copyAttrTo(lastSpan)
                iModel.textSpanList.add(startIndex + 2, lastSpan)
                spanRange = IntRange(startIndex + 1, startIndex + 1)
            }

        } else {
            // With several spans, the first span is cut at the line start and the last at the line
            // end. The tail of the first and the head of the last become new spans. Because
            // lastSpanIndex is read after the first insertion, the range
            // startIndex+1..lastSpanIndex covers exactly the moved pieces.
            val startPosition = selectionStart - firstSpan.selectionStart
            val endString = firstSpan.text.substring(0, startPosition)
            val middleString = firstSpan.text.substring(startPosition, firstSpan.text.length)
            firstSpan.text = endString.removeSuffix("\n")

            val needInsertSpan = NoteTextSpan().apply {
                this.text = middleString
            }

            firstSpan.copyAttrTo(needInsertSpan)
            iModel.textSpanList.add(startIndex + 1, needInsertSpan)

            val lastSpanIndex = iModel.textSpanList.indexOf(endSpan)

            val endPosition = selectionEnd - endSpan.selectionStart
            val needInsertString = endSpan.text.substring(0, endPosition)
            endSpan.text = endSpan.text.substring(endPosition, endSpan.text.length)
            val needInsertEndSpan = NoteTextSpan().apply {
                this.text = needInsertString.removeSuffix("\n")
            }
            endSpan.copyAttrTo(needInsertEndSpan)
            iModel.textSpanList.add(lastSpanIndex, needInsertEndSpan)
            spanRange = IntRange(startIndex + 1, lastSpanIndex)
        }


        // The original row is replaced by up to three models: lines before, the flipped lines, and
        // lines after. The before and after models are inserted only when they are non-empty, but
        // the flipped model is inserted in every case.
        mDataList.removeAt(targetPos)
        mAdapter.notifyItemRemoved(targetPos)

        var index = targetPos
        val preIModel = NoteEditTextModel()
        val newIModel = NoteEditTextModel()
        val endIModel = NoteEditTextModel()
        preIModel.alignment = iModel.alignment
        endIModel.alignment = iModel.alignment
        if (iModel.alignment == 0) {
            newIModel.alignment = 1
        }

        val spans = iModel.textSpanList
        for (i in spans.indices) {
            val span = spans[i]

            // Empty spans are dropped, and each remaining span is routed by its index against
            // spanRange, so the order of the spans is preserved in each of the three models.
            if (TextUtils.isEmpty(span.text)) {
                continue
            }
            if (i < spanRange.first) {
                preIModel.textSpanList.add(span)
            } else if (spanRange.contains(i)) {
                newIModel.textSpanList.add(span)
            } else {
                endIModel.textSpanList.add(span)
            }
        }
        if (!preIModel.isEmpty()) {
            mDataList.add(index, preIModel)
            mAdapter.notifyItemInserted(index)
            index++
        }
        // Example: cursor at 4 in "ab\ncd\nef" with the before model holding "ab" gives 4-2-1=1,
        // which is the caret after "c" in the new model's "cd".
        newIModel.requestFocus = true
        // 减去文本前面已经有的'\n', 前一个TextModel和当前的
        newIModel.selectionStart = start - preIModel.getNormalText().length - if (!preIModel.isEmpty()) 1 else 0
        findViewById<TextView>(R.id.tv_center).isSelected = newIModel.alignment == 1
        mDataList.add(index, newIModel)
        mAdapter.notifyItemInserted(index)
        index++

        if (!endIModel.isEmpty()) {
            mDataList.add(index, endIModel)
            mAdapter.notifyItemInserted(index)
        }
        // Rejoins any of the new models with a neighbour of the same alignment, for example when
        // the flipped lines now match the row above.
        mergeAdjacentTextModels()
    }

    /**
     * Runs from clearView once an image drag ends. It rebuilds merged text models from the
     * SingleLineEditTextModel pieces that startImageDrag expanded, taking the pieces' new order
     * into account.
     */
    private fun onItemDragFinished(viewHolder: RecyclerView.ViewHolder) {
        val currentPosition = viewHolder.adapterPosition
        if (currentPosition < mDataList.size) {
            val iModel = mDataList[currentPosition]
            if (iModel is NoteImageModel) {
                iModel.sortMode = false
                mAdapter.notifyItemChanged(currentPosition)
            }
        }
        // The spacer row is collapsed 500 ms later, not removed, so its index and identity survive
        // for the next drag.
        findViewById<RecyclerView>(R.id.rv_note_edit).postDelayed({ hideEmptyModel() }, 500)
        // Iterates a snapshot because mDataList is changed inside the loop. Each row's current
        // index is looked up again with indexOf before every change.
        val list = ArrayList<IModel>().apply {
            addAll(mDataList)
        }
        val size = list.size
        var preTextModel: NoteEditTextModel? = null
        for (i in 0 until size) {
            val iModel = list[i]
            if (iModel !is SingleLineEditTextModel) {
                preTextModel = null
                continue
            } else {
                val nextIModel = if (i < size - 1) list[i + 1] else null
                // 在调整顺序的时候需要更新每一个顶点item中的数据, 重点在于更新每一个文本的内容
                if (iModel.endWithEnter) {
                    // Pieces marked endWithEnter lose their trailing newline when an image now
                    // follows. They gain one when a text piece of the same alignment follows,
                    // because the two will be concatenated into one model below.
                    val last = iModel.textSpanList.lastOrNull()
                    if (nextIModel is NoteImageModel) {
                        if (last != null && last.text.contains("\n")) {
                            last.text = last.text.removeSuffix("\n")
                        }
                    } else if (nextIModel is SingleLineEditTextModel) {
                        if (nextIModel.alignment == iModel.alignment && last != null && !last.text.contains("\n")) {
                            last.text += "\n"
                        }
                    }
                }
                // 删除文本为空的TextSpan
                val noEmptyTextSpanList = ArrayList<NoteTextSpan>()
                // Empty spans are removed from the piece before it is appended, so they do not
                // accumulate in the merged model.
                for (noteTextSpan in iModel.textSpanList) {
                    if (!TextUtils.isEmpty(noteTextSpan.text)) {
                        noEmptyTextSpanList.add(noteTextSpan)
                    }
                }
                iModel.textSpanList.clear()
                iModel.textSpanList.addAll(noEmptyTextSpanList)

                // A piece with the same alignment as the running model adds its spans to that
                // model, is recorded in sortModelList and loses its own row. Otherwise a new
                // NoteEditTextModel takes the piece's row and becomes the running model. Non-text
                // rows reset the run.
                if (preTextModel != null && preTextModel.alignment == iModel.alignment) {
                    preTextModel.textSpanList.addAll(iModel.textSpanList)
                    preTextModel.sortModelList.add(iModel)
                    val index = mDataList.indexOf(iModel)
                    if (index >= 0) {
                        mDataList.removeAt(index)
                        mAdapter.notifyItemRemoved(index)
                    }
                    val index2 = mDataList.indexOf(preTextModel)
                    if (index2 >= 0) {
                        mAdapter.notifyItemChanged(index2)
                    }

                } else {
                    preTextModel = NoteEditTextModel()
                    preTextModel.alignment = iModel.alignment
                    preTextModel.textSpanList.addAll(iModel.textSpanList)
                    preTextModel.sortModelList.add(iModel)
                    val index = mDataList.indexOf(iModel)
                    if (index >= 0) {
                        mDataList[index] = preTextModel
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }

        presenter.insertEmptyTextAfterImage()
    }

    /**
     * Handles a tap on the empty container. It scans the completely visible rows from the bottom
     * up, and the first bound text row gets focus, a caret at its end and the soft keyboard.
     */
    private fun focusLastVisibleEditText() {
        val layoutManager = findViewById<RecyclerView>(R.id.rv_note_edit).layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // 从最后一个完整可见的item向前查找第一个文本输入框
        for (position in lastPosition downTo firstPosition) {
            val holder = findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(position)
            if (holder is NoteEditTextViewHolder) {
                val editText = holder.editText
                editText.requestFocus()
                editText.setSelection(editText.text.length)
                showKeyboard(editText)
                return
            }
        }
    }

    /**
     * Number of image rows currently in the note, used to enforce the picture limit before the
     * picker opens.
     */
    private fun countImageModels(): Int {
        val imageModels = ArrayList<IModel>()
        for (iModel in mDataList) {
            if (iModel is NoteImageModel) {
                imageModels.add(iModel)
            }
        }
        return imageModels.size
    }

    override val adapter: NoteContentAdapter
        get() = mAdapter

    /**
     * Uses the focused view's window token. When no view has focus, nothing happens.
     */
    private fun hideKeyboard() {
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm is InputMethodManager) {
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Cancels any earlier schedule first, so repeated onResume calls never leave two timers
     * running. The first save runs 60 s after resume and then every 60 s on the Timer's own
     * thread, not the main thread.
     */
    private fun startAutoSave() {
        cancelAutoSave()
        autoSaveTask = object : TimerTask() {
            override fun run() {
                presenter.saveWithTitle(presenter.getTitleText())
            }
        }
        autoSaveTimer = Timer()
        autoSaveTimer?.schedule(autoSaveTask, 60000L, 60000L)
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, which is why startAutoSave creates a
     * fresh Timer each time.
     */
    private fun cancelAutoSave() {
        autoSaveTask?.cancel()
        autoSaveTimer?.cancel()
        autoSaveTask = null
        autoSaveTimer = null
    }

    /**
     * Registers this activity with DiaryBookManager, which onDestroy removes again. It also reads
     * the topic name and installs the keyboard listener that drives the keyboard flag and the
     * bottom bar.
     */
    override fun initData() {
        DiaryBookManager.getInstance().addListener(this)
        this.mTopicName = intent.getStringExtra("EXTRA_TOPIC_NAME")
        this.intent.getLongExtra("EXTRA_TOPIC_ID", 0L)
        KeyboardHelper.addKeyboardListener(this, object : KeyboardHelper.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
            }

            override fun onKeyboardToggled(show: Boolean) {
            }

            // On each keyboard change it records the state and hides the footer image when the
            // keyboard opens. It shows the bottom bar only when a RichEditorView has focus, closes
            // the palette, and takes every image out of edit mode.
            override fun onKeyboardVisibilityChanged(show: Boolean, height: Int) {
                setKeyboardShown(show)

                if (show) {
                    findViewById<ImageView>(R.id.iv_test).visibility = View.GONE
                }
                if (currentFocus is RichEditorView) {
                    setBottomBarVisible(show)
                } else {
                    setBottomBarVisible(false)
                }
                setColorPaletteVisible(false)
                for (i in 0 until mDataList.size) {
                    val iModel = mDataList[i]
                    if (iModel is NoteImageModel) {
                        if (iModel.editMode) {
                            iModel.editMode = false
                            getNoteAdapter().notifyItemChanged(i)
                        }
                    }
                }
            }
        })
    }

    /**
     * Inflates the layout, so every findViewById in this class depends on this having run. It
     * registers with MaterialIdCache, which onDestroy removes, and wires the list, drag helper,
     * toolbar and global layout listener.
     */
    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_note_edit)
        MaterialIdCache.getInstance().addListener(this)
        mAdapter.setItems(mDataList)
        findViewById<RecyclerView>(R.id.rv_note_edit).apply {
            layoutManager = LinearLayoutManager(this@NoteEditActivity, LinearLayoutManager
                    .VERTICAL, false)
            adapter = mAdapter
        }
        RecyclerViewSpacing.addBottomSpaceForLastItem(findViewById<RecyclerView>(R.id.rv_note_edit))
        // With no item animator, the many notifyItemChanged, Inserted and Removed calls made while
        // splitting and merging rows take effect without animation.
        findViewById<RecyclerView>(R.id.rv_note_edit).itemAnimator = null
        val callback = object : ItemDragCallback() {
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                onItemDragFinished(viewHolder)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                if (mDataList.size == 0) {
                    return false
                }
                // Title, spacer and background rows refuse to be drag targets, so a dragged row
                // cannot pass them.
                if (target is NoteTitleViewHolder || target is NoteEmptyViewHolder || target is NoteBackgroundViewHolder) {
                    return false
                }

                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                // Rejects positions beyond the list, such as stale adapter positions during
                // layout.
                if (Math.max(fromPosition, toPosition) >= mDataList.size) {
                    return false
                }
                // 更新数据源
                Collections.swap(mDataList, fromPosition, toPosition);
                // The swap in mDataList mirrors the visual move. The moved-from row and the row
                // after it are rebound so their content matches their new neighbours.
                mAdapter.notifyItemMoved(fromPosition, toPosition)
                mAdapter.notifyItemChanged(fromPosition)
                if (fromPosition < mDataList.size - 1) {
                    mAdapter.notifyItemChanged(fromPosition + 1)
                }

                return true
            }

        }
        // Dragging starts only through startDrag from the drag_to_sort event, never from a long
        // press.
        callback.setLongPressDragEnabled(false)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_note_edit))
        mAdapter.setItemEventListener(this)
        findViewById<TextView>(R.id.tv_picture).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()
                val user = UserManager.getInstance()
                val isVip = user.isSVip()
                // An SVip user may have 30 images and any other user 9. Example: a non-VIP note
                // with 9 images gives 9-9=0, which opens the VIP tip instead of the picker.
                // Otherwise the picker is told the used count and answers with request code 1031.
                val maxSize = if (isVip) 30 else 9
                val usedSize = countImageModels()
                if (maxSize - usedSize <= 0) {
                    if (isVip) {
                        ToastUtil.show("最多只能添加${maxSize}张图片")
                    } else {
                        VipTipDialog.AdDialogUtil.show(this@NoteEditActivity)
                    }
                    return
                }

                PhotoPicker.builder().apply {
                    setShowCamera(true)
                    setShowGif(false)
                    setPreviewEnabled(false)
                    setUsedCount(usedSize)
                    setActivityClass(NotePhotoPickerActivity::class.java)
                }.start(this@NoteEditActivity, 1031)
            }
        })

        findViewById<TextView>(R.id.tv_color).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setColorPaletteVisible(!findViewById<RecyclerView>(R.id.rv_color).isShown)
            }
        })

        findViewById<TextView>(R.id.tv_bold).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                applyTextStyle(isBold = true)
            }

        })

        findViewById<TextView>(R.id.tv_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleCenterAlignment()
            }
        })

        findViewById<RecyclerView>(R.id.rv_note_edit).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // State 1 is RecyclerView's dragging state, so the keyboard closes as soon as the
                // user starts scrolling the list by hand.
                if (newState == 1) {
                    hideKeyboard()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val iv_background = findViewById<BackgroundImageView>(R.id.iv_background)
                // The background offset follows each scroll delta, so the background image scrolls
                // in step with the content.
                iv_background.setOffsetY(iv_background.getOffsetY() + dy)
            }

        })

        findViewById<ImageView>(R.id.iv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSaveDialog()
            }
        })

        findViewById<ImageView>(R.id.iv_template).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTemplateDialog()
            }
        })

        findViewById<ImageView>(R.id.iv_hide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()
            }
        })


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        // Tapping blank space below the rows focuses the lowest fully visible text row instead of
        // doing nothing.
        findViewById<FrameLayout>(R.id.note_edit_container).setOnClickListener {
            focusLastVisibleEditText()
        }


        setupColorPalette()

        // Fires on every layout pass of the list. updateImageTestVisibility compares cached
        // heights to skip passes where nothing changed.
        findViewById<RecyclerView>(R.id.rv_note_edit).viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                updateImageTestVisibility(false)
            }
        })

        // Assigned here and dereferenced with !! in showTemplateDialog and the MaterialIdCache
        // callbacks, which therefore need initViews to have run first.
        mTypefaceLayout =  findViewById<DiaryTypefaceLayout>(R.id.typeface_layout)

        setupTypefaceListeners()

        presenter.registerReceiver();
    }

    /**
     * GONE removes the bar from layout, so the list can take its space.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.bottom_bar).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds the palette from PALETTE_HEX_EXTRA and preselects mSelectedColor by its index in that
     * array. A tap stores the color, applies it to the selection or the typing span through
     * applyTextStyle(false), and closes the palette.
     */
    private fun setupColorPalette() {
        findViewById<RecyclerView>(R.id.rv_color).apply {
            layoutManager = LinearLayoutManager(this@NoteEditActivity, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null
        }

        val iModels = ArrayList<IModel>().apply {
            ColorPalettes.PALETTE_HEX_EXTRA.forEach {
                add(NoteColorModel().apply {
                    color = it
                })
            }
        }
        mColorAdapter.setItems(iModels)
        findViewById<RecyclerView>(R.id.rv_color).adapter = mColorAdapter
        mColorAdapter.setSelectedPosition(ColorPalettes.PALETTE_HEX_EXTRA.indexOf(mSelectedColor))
        mColorAdapter.setItemEventListener(object : ModelListAdapter.OnItemEventListener {
            override fun onItemEventNotify(eventName: String?, view: View?, model: IModel?, position: Int) {
                // Every item in this adapter is a NoteColorModel created in the loop above.
                val noteColor = model as NoteColorModel
                mSelectedColor = noteColor.color
                mColorAdapter.setSelectedPosition(position)
                applyTextStyle(false)
                setColorPaletteVisible(false)
            }

        })
    }

    /**
     * INVISIBLE keeps the palette's space in the layout. The color button's selected state is read
     * from isShown, which is also false while an ancestor is hidden.
     */
    private fun setColorPaletteVisible(visible: Boolean) {
        findViewById<RecyclerView>(R.id.rv_color).apply {
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_color).apply {
            isSelected = findViewById<RecyclerView>(R.id.rv_color).isShown
        }

    }

    private fun showKeyboard(editText: View) {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Inserts picked photos right after the focused text row, splitting that row at the caret with
     * splitModelAt. When no text row is focused or bound, nothing is inserted and the paths are
     * not used.
     */
    private fun insertPhotosAtCursor(paths: ArrayList<String>) {
        if (paths.size == 0) {
            return
        }
        val targetPosition = mAdapter.focusedPosition

        if (targetPosition < 0 || targetPosition >= mDataList.size) {
            return
        }
        val iModel = mDataList[targetPosition]
        if (iModel !is NoteEditTextModel) {
            return
        }
        val view = findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(targetPosition) as? NoteEditTextViewHolder ?: return
        val editText = view.editText

        val cursorPosition = editText.selectionStart
        val newTextModel = NoteSpanUtil.splitModelAt(cursorPosition, iModel)

        mAdapter.notifyItemChanged(targetPosition)
        // The presenter receives the paths, the insert position just below the focused row, and
        // the model returned by the split.
        presenter.importImages(paths, targetPosition + 1, newTextModel)
    }

    /**
     * Joins consecutive text models that share an alignment into the first one of the run,
     * removing empty spans on the way. A non-text row ends the run. Because the running model
     * stays the same after a join, three same-aligned neighbours fold into one.
     */
    private fun mergeAdjacentTextModels() {
        val list = ArrayList<IModel>().apply {
            addAll(mDataList)
        }
        val size = list.size
        var preTextModel: NoteEditTextModel? = null
        for (i in 0 until size) {
            val iModel = list[i]
            if (iModel !is NoteEditTextModel) {
                preTextModel = null
                continue
            } else {
                val newTextModel = iModel
                // 删除文本为空的TextSpan
                val noEmptyTextSpanList = ArrayList<NoteTextSpan>()
                for (noteTextSpan in newTextModel.textSpanList) {
                    if (!TextUtils.isEmpty(noteTextSpan.text)) {
                        noEmptyTextSpanList.add(noteTextSpan)
                    }
                }
                newTextModel.textSpanList.clear()
                newTextModel.textSpanList.addAll(noEmptyTextSpanList)

                if (preTextModel != null && preTextModel.alignment == newTextModel.alignment) {
                    val lastTextSpan = preTextModel.textSpanList.lastOrNull()
                    lastTextSpan?.let {
                        // The newline at the join keeps the two models' text on separate lines
                        // once they share one span list.
                        lastTextSpan.text += "\n"
                    }
                    if (newTextModel.requestFocus) {
                        preTextModel.requestFocus = true
                    }
                    // 合适的selectionStart
                    if (newTextModel.selectionStart >= 0) {
                        // Computed after the newline is added but before the spans are appended.
                        // Example: a previous model with "ab" becomes "ab\n" with length 3, so a
                        // merged caret at 1 becomes 4, which is after "ab\nc".
                        preTextModel.selectionStart = newTextModel.selectionStart + preTextModel.getNormalText().length
                    }
                    preTextModel.textSpanList.addAll(newTextModel.textSpanList)
                    val index2 = mDataList.indexOf(preTextModel)
                    if (index2 >= 0) {
                        mAdapter.notifyItemChanged(index2)
                    }
                    val index = mDataList.indexOf(iModel)
                    if (index >= 0) {
                        mDataList.removeAt(index)
                        mAdapter.notifyItemRemoved(index)
                    }
                } else {
                    // Models that are not merged are still rebound, because their empty spans may
                    // just have been removed.
                    val index = mDataList.indexOf(newTextModel)
                    if (index >= 0) {
                        mAdapter.notifyItemChanged(index)
                    }
                    preTextModel = iModel
                }
            }
        }
    }

    /**
     * Back and exit confirmation. The left button discards and finishes with RESULT_CANCELED. The
     * right button hands the current title to presenter.saveLocally.
     */
    private fun showExitDialog() {
        val dialog = BaseTipDialog(this)
        val message = this.resources.getString(R.string.diary_exit_dialog_tips)
        val yes = this.resources.getString(R.string.save_to_draft)
        dialog.setTipTexts(message, "不保存", yes)
        dialog.setOnTipClickListener(object : BaseTipDialog.OnTipClickListener {
            override fun onLeftClick() {
                // Discarding drops the unsaved auto-save working copy; a saved draft stays.
                presenter.clearCoverCache()
                finishWithResult(null, Activity.RESULT_CANCELED)
            }

            override fun onRightClick() {
                presenter.saveLocally(null, presenter.getTitleText())
            }
        })
        dialog.show()
    }

    /**
     * The popup is built once, with this activity as its save listener, and reused. Its title is
     * refreshed from the first NoteTitleModel each time before it is shown.
     */
    private fun showSaveDialog() {
        val diaryModel = presenter.diaryModel
        hideKeyboard()

        if (savePopup == null) {
            savePopup = DiarySaveCoverPopupWindow(this, diaryModel, false)
            savePopup?.setStableTopic(mTopicName)
            savePopup?.listener = this
        }
        val titleModel = mDataList.firstOrNull { it is NoteTitleModel } as? NoteTitleModel
        titleModel?.let {
            savePopup?.setDiaryTitle(it.text)
        }

        savePopup?.showAtBottom(window.decorView)
    }

    /**
     * Sets the spacer's height to 0 and rebinds it. If the spacer was never added, there is
     * nothing to do.
     */
    private fun hideEmptyModel() {
        val index = mDataList.indexOf(mNoteEmptyModel)
        if (index >= 0) {
            mNoteEmptyModel.height = 0
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * The dialog is created lazily once. Confirm and cancel go to the presenter's font apply and
     * revert, and picking a template loads its jsonUrl. The typeface container is handed to the
     * presenter on every show.
     */
    private fun showTemplateDialog() {
        if (templateDialog == null) {
            templateDialog = NoteTemplateDialog(this)
            templateDialog?.listener = object :NoteTemplateDialog.SelectionCallback{
                override fun onConfirm() {
                    presenter.applyFontChanges()
                }

                override fun onCancel() {
                    presenter.revertFontColors()
                }

            }
            templateDialog?.itemListener = object : ModelListAdapter.OnItemEventListener{
                override fun onItemEventNotify(eventName: String?, view: View?, model: IModel?, position: Int) {
                    if (model is TemplateMaterialModel) {
                        val url = model.jsonUrl
                        presenter.loadTemplateFromUrl(url)
                    }
                }
            }
        }
        templateDialog?.show()
        presenter.setTypefaceContainer(mTypefaceLayout!!)
    }

    /**
     * Callback from DiarySaveCoverPopupWindow, passing the chosen cover, title, date and book to
     * presenter.publish.
     */
    override fun onSave(bitmap: Bitmap?, title: String, date: Date?, diaryBookModel: DiaryBookModel, summary: String?, text: String?) {
        presenter.publish(bitmap, title, date, diaryBookModel, summary, text)
    }

    /**
     * Replaces each NoteEditTextModel row with its sortModelList pieces so an image can be dropped
     * between single lines. The last piece before any non-text row is marked endWithEnter. The
     * drag itself starts in a post, after the inserted rows have holders.
     */
    private fun startImageDrag(model: NoteImageModel) {
        val list = ArrayList<IModel>().apply {
            addAll(mDataList)
        }
        val size = list.size
        var newTextModel: SingleLineEditTextModel? = null
        for (i in 0 until size) {
            val iModel = list[i]
            // 将NoteEditTextModel拆开成为多个SingleLineEditTextModel
            if (iModel is NoteEditTextModel) {
                val sortList = iModel.sortModelList
                val index = mDataList.indexOf(iModel)
                if (index >= 0) {
                    mDataList.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                    mDataList.addAll(index, sortList)
                    newTextModel = sortList.lastOrNull()
                    mAdapter.notifyItemRangeInserted(index, sortList.size)
                }

            } else {
                // 为每一个NoteTextModel的最后面添加一个换行符
                newTextModel?.endWithEnter = true
            }
        }
        // The image's index is looked up again because the expansion above shifted positions.
        findViewById<RecyclerView>(R.id.rv_note_edit).post {
            val index = mDataList.indexOf(model)
            findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(index)?.let {
                itemTouchHelper?.startDrag(it)
            }
        }

    }

    /**
     * Dispatches the adapter's item events by name: key_del, key_enter, selection_changed,
     * drag_to_sort, delete, edit, and any other name as an image tap.
     */
    override fun onItemEventNotify(eventName: String?, view: View?, model: IModel?, position: Int) {
        when {
            TextUtils.equals(eventName, "key_del") -> {
                // Backspace at the very first row has nothing before it to join with.
                if (position <= 0) {
                    return
                }
                // When the row above is text, it gets focus with the caret at its end. The current
                // row is then removed, split or trimmed depending on its content and alignment.
                val preIModel = mDataList[position - 1]
                when {
                    preIModel is NoteEditTextModel -> {
                        preIModel.requestFocus = true
                        preIModel.selectionStart = preIModel.getNormalText().length
                        mAdapter.notifyItemChanged(position - 1)
                        val viewHolder = findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(position) as? NoteEditTextViewHolder
                                ?: return
                        viewHolder.setTypefaceListener(object : TypefaceListener {
                        })
                        if (model is NoteEditTextModel) {

                            // 当前是否没有TextSpan
                            if (model.isEmpty()) {
                                // An empty current text row is simply dropped.
                                mDataList.remove(model)
                                mAdapter.notifyItemRemoved(position)
                            } else if (model.alignment != preIModel.alignment) {
                                // 当前文本的第一行的Gravity和上一个文本的Gravity不同，需要将第一行移动至上一行
                                val currentViewHolder = findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(position) as NoteEditTextViewHolder
                                // With a different alignment, only the first laid-out line moves
                                // up. getLineEnd(0) is the offset after the first visual line,
                                // which can end at a wrap rather than a newline.
                                val editText = currentViewHolder.editText
                                // splitModelAt may return a remainder model. If it does, the
                                // remainder takes the current row's place after the row is
                                // removed.
                                val newTextModel = NoteSpanUtil.splitModelAt(editText.layout.getLineEnd(0), model)
                                // 删除最后的换行符
                                val noteTextSpan = model.textSpanList.lastOrNull()
                                if (noteTextSpan != null) {
                                    noteTextSpan.text = noteTextSpan.text.removeSuffix("\n")
                                }
                                preIModel.addTextSpan(model.textSpanList)

                                mAdapter.notifyItemChanged(position - 1)
                                mDataList.removeAt(position)
                                mAdapter.notifyItemChanged(position)
                                if (newTextModel != null) {
                                    mDataList.add(position, newTextModel)
                                    mAdapter.notifyItemChanged(position)
                                }
                            } else {
                                // 删除当前文本开头的\n
                                val noteTextSpan = model.textSpanList.firstOrNull()
                                // With the same alignment, only the leading newline of the first
                                // span is removed and the method returns. The row is deleted only
                                // when it has no spans at all.
                                noteTextSpan?.let {
                                    noteTextSpan.text = noteTextSpan.text.removePrefix("\n")
                                    mAdapter.notifyItemChanged(position)
                                    return
                                }
                                mDataList.remove(model)
                                mAdapter.notifyItemRemoved(position)
                            }
                        }

                    }
                    // After an image, an empty text row is removed and the row that moves into its
                    // position is rebound.
                    preIModel is NoteImageModel && model is NoteEditTextModel -> {
                        if (model.isEmpty()) {
                            mAdapter.removeItem(model)
                            if (position < mDataList.size) {
                                mAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }

            }
            TextUtils.equals(eventName, "key_enter") -> {
                // Enter in the title moves focus to the first text row, if there is one.
                if (model is NoteTitleModel) {
                    for (i in 0 until mDataList.size) {
                        val it = mDataList[i]
                        if (it is NoteEditTextModel) {
                            it.requestFocus = true
                            mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
            }
            TextUtils.equals(eventName, "selection_changed") -> {
                // 选择范围变化
                mSelectedColor = mAdapter.getTextSpan().color
                // indexOf gives -1 when the span's color is not in the palette. Bold and center
                // buttons mirror the typing span and the row's alignment, and only text rows show
                // the bottom bar.
                mColorAdapter.setSelectedPosition(ColorPalettes.PALETTE_HEX_EXTRA.indexOf(mSelectedColor))

                if (model is NoteEditTextModel) {
                    findViewById<TextView>(R.id.tv_center).isSelected = model.alignment == 1
                    findViewById<TextView>(R.id.tv_bold).isSelected = mAdapter.getTextSpan().isBold
                    setBottomBarVisible(true)
                } else {
                    setBottomBarVisible(false)
                    findViewById<TextView>(R.id.tv_center).isSelected = false
                    findViewById<TextView>(R.id.tv_bold).isSelected = false
                }
            }
            TextUtils.equals(eventName, "drag_to_sort") -> {
                if (model is NoteImageModel) {
                    hideKeyboard()
                    // 显示一个空的可以用于拖动在末尾的View
                    view!!.getLocalVisibleRect(mRect)
                    // The spacer's height is the visible height of the event's view minus 60 dp.
                    // For example, 600 px visible at a density where 60 dp is 180 px gives 420 px.
                    mNoteEmptyModel.height = mRect.height() - DensityUtil.dp2px(60f)
                    val index = mDataList.indexOf(mNoteEmptyModel)
                    if (index >= 0) {
                        mAdapter.notifyItemChanged(index)
                    } else {
                        mDataList.add(mNoteEmptyModel)
                        mAdapter.notifyItemInserted(mDataList.size - 1)
                    }
                    // The image enters sort mode before startImageDrag expands the text rows and
                    // starts the drag.
                    model.sortMode = true
                    mAdapter.notifyItemChanged(position)
                    startImageDrag(model)
                    // 500 ms later the spacer is collapsed unless it is the last visible row, so
                    // it only keeps its height when the user can actually drop there.
                    findViewById<RecyclerView>(R.id.rv_note_edit).postDelayed({
                        val layoutManager = findViewById<RecyclerView>(R.id.rv_note_edit).layoutManager as LinearLayoutManager
                        val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // 末尾的空白项不可见时, 将其高度还原
                        if (findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(findLastVisibleItemPosition) !is NoteEmptyViewHolder) {
                            hideEmptyModel()
                        }
                    }, 500)
                }

            }
            TextUtils.equals(eventName, "delete") -> {
                if (model is NoteImageModel) {
                    // The neighbours are captured before removal because removeItem shifts every
                    // index below the image.
                    val previousModel = if (position > 0) mDataList[position - 1] else null
                    val nextModel = if (position < mDataList.size - 1) mDataList[position + 1] else null
                    mAdapter.removeItem(model)
                    EventBusHelper.deleteFile(model.getImagePath())
                    // Text on both sides with the same alignment is merged into the upper model
                    // with a newline at the join, and the lower model's row is removed. Otherwise
                    // the rows on either side are rebound. A draft save follows either way.
                    if (previousModel is NoteEditTextModel && nextModel is NoteEditTextModel) {
                        // 前一个文本尾部加上换行符, 合并两个NoteTextModel
                        if (previousModel.alignment == nextModel.alignment) {
                            previousModel.textSpanList.lastOrNull()?.let {
                                it.text += "\n"
                            }
                            previousModel.textSpanList.addAll(nextModel.textSpanList)
                            mAdapter.removeItem(nextModel)
                            val index = mDataList.indexOf(previousModel)
                            mAdapter.notifyItemChanged(index)
                        }

                    } else {
                        if (position > 0) {
                            mAdapter.notifyItemChanged(position - 1)
                        }
                        if (position < mDataList.size - 1) {
                            mAdapter.notifyItemChanged(position + 1)
                        }
                    }

                    // 保存下草稿箱
                    presenter.saveWithCurrentTitle()
                }
            }
            TextUtils.equals(eventName, "edit") -> {
                if (model is NoteImageModel) {
                    // 编辑图片
                    val request = GlideUtils.getRequestManager(this).asBitmap().load(model.getImagePath())
                    // The bitmap is loaded through Glide, then handed over through BitmapCache
                    // under a random UUID key, so only the key travels in the intent. Request code
                    // 1001 carries the edited result back.
                    request.useOverrideSize(Integer.MIN_VALUE)
                    request.into(object : SimpleTarget<Bitmap>() {

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val id = UUID.randomUUID().toString()
                            BitmapCache.getInstance().putBitmap(id, resource)
                            val intent = Intent(this@NoteEditActivity, NoteImageEditActivity::class.java)
                            intent.putExtra("EXTRA_CROP_IMAGE_ID", id)
                            startActivityForResult(intent, 1001)
                            selectedImageModel = model
                        }
                    })
                }
            }
            else -> {
                // 切换点击图片的编辑状态, 其余图片退出编辑状态
                if (model is NoteImageModel) {
                    // Any other event toggles edit mode on the tapped image. The loop then takes
                    // every other image out of edit mode, so at most the tapped one stays in it.
                    model.editMode = !model.editMode
                    mAdapter.notifyItemChanged(position)
                }
                for (i in 0 until mDataList.size) {
                    if (i == position) {
                        continue
                    }
                    val iModel = mDataList[i]
                    if (iModel is NoteImageModel) {
                        if (iModel.editMode) {
                            iModel.editMode = false
                            mAdapter.notifyItemChanged(i)
                        }

                    }
                }
            }
        }
    }

    /**
     * Forwards the ids to the typeface layout. This needs mTypefaceLayout to have been set in
     * initViews.
     */
    override fun onAltIdsLoaded(key: String?, ids: List<Long>?, type: Int) {
        mTypefaceLayout!!.updateMineStatus(key, ids)
    }

    /**
     * Reloads the book list in the save popup only if the popup has been created.
     */
    override fun onDiaryBooksChanged(type: Int, bundle: Bundle?) {
        savePopup?.loadDiaryBooks()
    }

    override fun onIdsLoaded(key: String?, ids: List<Long>?, type: Int) {
        mTypefaceLayout!!.updateBuyStatus(key, ids)
    }


    /**
     * Cancelled results and results without data are ignored. Code 1031 carries picked photos,
     * 1037 and 1005 go to the save popup, and 1001 carries an edited image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        if (requestCode == 1031) {
            data.getStringArrayListExtra("SELECTED_PHOTOS")?.let {
                insertPhotosAtCursor(it)
            }
        } else if (requestCode == 1037 || requestCode == 1005) {
            savePopup?.onActivityResultHandled(requestCode, data)
        } else if (requestCode == 1001) {
            val imgId = data.getStringExtra("EXTRA_CROP_IMAGE_ID")
            if (TextUtils.isEmpty(imgId)) {
                return
            }
            // The bitmap is taken out of the cache here, so a second read under the same key finds
            // nothing.
            val bitmap = BitmapCache.getInstance().getBitmap(imgId) ?: return
            BitmapCache.getInstance().removeBitmap(imgId)
            Observable.create(object : Action1<Emitter<String>> {
                override fun call(emitter: Emitter<String>) {
                    // Runs on a new thread. The file name is image/<id>.png when the bitmap has
                    // alpha and image/<id>.jpg otherwise, stored under the auto-save directory for
                    // diaryUuid. The relative name is emitted, or null if writing fails.
                    val fileName = "image/${imgId}." + (if (bitmap.hasAlpha()) "png" else "jpg")
                    val tempDir = presenter.diaryModel.diaryUuid
                    val filePath = FileUtils.getAutoSaveDir(tempDir).toString() + fileName
                    if (ImageUtil.saveBitmapToFile(bitmap, filePath, bitmap.hasAlpha())) {
                        emitter.onNext(fileName)
                    } else {
                        emitter.onNext(null)
                    }
                    emitter.onCompleted()
                }

            }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.newThread())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(object : Subscriber<String>() {
                                                 override fun onNext(path: String?) {
                                                     // On the main thread, a non-empty path deletes the
                                                     // image's previous file, stores the new relative
                                                     // path in the model and rebinds its row. A null path
                                                     // leaves the model unchanged, and errors are
                                                     // ignored.
                                                     if (!TextUtils.isEmpty(path) && selectedImageModel != null) {
                                                         EventBusHelper.deleteFile(FileUtils.getAutoSaveDir(presenter.diaryModel.diaryUuid).toString() + selectedImageModel!!.imgURL)
                                                         selectedImageModel!!.imgURL = path!!
                                                         val index = mDataList.indexOf(selectedImageModel!!)
                                                         if (index >= 0) {
                                                             getNoteAdapter().notifyItemChanged(index)
                                                         }
                                                     }
                                                 }

                                                 override fun onCompleted() {
                                                 }

                                                 override fun onError(e: Throwable?) {
                                                 }
                                             })

        }

    }

    /**
     * Posted so the scroll to the top happens after the presenter's list changes have been laid
     * out.
     */
    override fun notifyEditorChanged() {
        findViewById<RecyclerView>(R.id.rv_note_edit).post {
            findViewById<RecyclerView>(R.id.rv_note_edit).scrollToPosition(0)
        }
    }


    override val contentList: ArrayList<IModel>
        get() = mDataList

    override fun getImageList(): List<String> {
        val list = mDataList.filterIsInstance<NoteImageModel>()
        return list.map { it.getImagePath() }
    }

    override val description: String?
        get() = getContent()

    /**
     * Concatenates the plain text of text rows with no separator and cuts it to 50 characters.
     * Example: two models of 30 characters give 60, which is more than 50, so the first 50 are
     * returned without reading further rows.
     */
    override fun getContent(): String? {
        contentSummary = ""
        for (iModel in mDataList) {
            if (iModel is NoteEditTextModel) {
                contentSummary += iModel.getNormalText()
            }
            if (contentSummary.length > 50) {
                contentSummary = contentSummary.substring(0, 50)
                return contentSummary
            }
        }
        return contentSummary
    }

    override fun showLoading(message: String?) {
        showMessageDialog(message)
    }

    override fun hideLoading() {
        dismissMessageDialog()
    }

    /**
     * An empty URL hides the footer image and adds 20 dp of bottom padding. Otherwise the padding
     * is zero and the drawable is loaded. After it is laid out, its height is stored and
     * visibility is evaluated with forceRefresh.
     */
    override fun setFooterImage(imageUrl: String?) {
        hasTemplate = !TextUtils.isEmpty(imageUrl)
        if (!hasTemplate) {
            findViewById<ImageView>(R.id.iv_test).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_note_edit).setPadding(0, 0, 0, DensityUtil.dp2px(20f))
        } else {
            findViewById<RecyclerView>(R.id.rv_note_edit).setPadding(0, 0, 0, 0)
            findViewById<ImageView>(R.id.iv_test).visibility = View.VISIBLE
            val request = GlideUtils.getRequestManager(this).load(imageUrl)
            request.useOverrideSize(Integer.MIN_VALUE)
            request.into(object : SimpleTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    findViewById<ImageView>(R.id.iv_test).setImageDrawable(resource)
                    findViewById<ImageView>(R.id.iv_test).post {
                        setTestImageHeight(findViewById<ImageView>(R.id.iv_test).height)
                        updateImageTestVisibility(true)
                    }
                }
            })
        }
    }

    /**
     * If launched from the user's diary, it returns RESULT_OK with the book id. Otherwise it opens
     * DiaryBookActivity with the same extras. Both paths finish this activity.
     */
    override fun onSaveSuccess() {
        val intent = Intent()
        intent.putExtra("EXTRA_DIARY_BOOK_ID", presenter.diaryModel.diaryBookId)
        intent.putExtra("EXTRA_AFTER_EDIT_DIARY", true)
        if (this.intent.getBooleanExtra("EXTRA_FLAG_JUMP_FROM_USER_DIARY", false)) {
            setResult(Activity.RESULT_OK, intent)
        } else {
            intent.setClass(this, DiaryBookActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // editView is set before restoreState so that the presenter's callbacks during restore
        // reach this activity. restoreState fills mDataList itself from the intent or the saved
        // bundle.
        presenter.editView = this

        presenter.restoreState(intent, savedInstanceState, mDataList)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current title text is saved along with the presenter's state so a recreated activity
        // can restore it.
        presenter.saveState(outState, presenter.getTitleText())
    }

    /**
     * Removes the listeners registered in initData and initViews and clears the presenter's
     * subscriptions before the base class is torn down.
     */
    override fun onDestroy() {
        DiaryBookManager.getInstance().removeListener(this)
        MaterialIdCache.getInstance().removeListener(this)

        presenter.clearSubscriptions()
        super.onDestroy()
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    /**
     * Back never finishes directly. It goes through the save or discard dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Auto-save is cancelled here and restarted in onResume, so it only runs while the editor is
     * in the foreground.
     */
    override fun onPause() {
        super.onPause()
        cancelAutoSave()
    }

    override fun onResume() {
        super.onResume()
        startAutoSave()
    }

    override fun finishWithResult(intent: Intent?, resultCode: Int) {
        if (null != intent) {
            setResult(resultCode, intent)
        } else {
            setResult(resultCode)
        }
        finish()
    }

    /**
     * An empty path clears the background. Otherwise the bitmap loads asynchronously, and the mode
     * is applied only when the load succeeds.
     */
    override fun showBackgroundImage(imagePath: String?, mode: String?) {
        if (TextUtils.isEmpty(imagePath)) {
            findViewById<BackgroundImageView>(R.id.iv_background).setBitmaps(null, null, null)
            return
        }

        GlideUtils.getRequestManager(this@NoteEditActivity).asBitmap().load(imagePath).into(object : SimpleTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                findViewById<BackgroundImageView>(R.id.iv_background).setMode(mode)
                findViewById<BackgroundImageView>(R.id.iv_background).setBitmaps(null, resource, null)
            }
        })
    }

    fun saveDraft() {
        presenter.saveWithTitle(presenter.getTitleText())
    }

    /**
     * Marker interface with no members. The holders receive empty objects of it.
     */
    interface TypefaceListener

    /**
     * Applies bold when isBold is true, and mSelectedColor otherwise, to the selection in the
     * focused text row. With no selection it changes only the adapter's typing span, which affects
     * text typed next.
     */
    private fun applyTextStyle(isBold:Boolean){
        val targetPos = mAdapter.focusedPosition
        if (targetPos < 0 || targetPos >= mDataList.size) {
            return
        }

        val iModel = mDataList[targetPos]
        if (iModel !is NoteEditTextModel) {
            return
        }
        val holder = findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(targetPos)
        if (holder !is NoteEditTextViewHolder) {
            return
        }
        val selectionSpans = holder.selectionTextSpan
        if (selectionSpans == null || selectionSpans.isEmpty()) {
            // The bold button toggles the typing span's bold state, while a color pick just sets
            // the typing span's color.
            if (isBold) {
                mAdapter.getTextSpan().isBold = !mAdapter.getTextSpan().isBold
                findViewById<TextView>(R.id.tv_bold).isSelected = mAdapter.getTextSpan().isBold
            } else {
                mAdapter.getTextSpan().color = mSelectedColor
            }
            return
        }
        // 选中的范围
        val start = holder.editText.selectionStart
        // The caret offsets are read from the live EditText, and each span's selectionStart gives
        // that span's offset within the same text.
        val end = holder.editText.selectionEnd

        // 如果已经加粗则去除, 如果未加粗, 则加粗
        var isIsBoldAll = true
        // Bold toggles as a group: if every selected span is bold, all are unbolded, otherwise all
        // are bolded. Example: spans [bold, plain] give false, so the selected parts become bold.
        for (span in selectionSpans) {
            isIsBoldAll = isIsBoldAll && span.isBold
            if (isIsBoldAll == false) {
                break
            }
        }

        // With one span, splitByRange cuts it into before, selected and after parts, and only the
        // middle part gets the new style. An empty after part is not inserted, and an empty before
        // part is removed by the merge pass below.
        if (selectionSpans.size == 1) {
            val firstSpan = selectionSpans[0]
            val startPosition = start - firstSpan.selectionStart
            val endPosition = startPosition + (end - start)
            val strings = NoteSpanUtil.splitByRange(startPosition, endPosition, firstSpan.text)

            strings?.let {
                val index = iModel.textSpanList.indexOf(firstSpan)
                firstSpan.text = strings[0]
                if (index >= 0) {
                    val middleSpan = NoteTextSpan()
                    firstSpan.copyAttrTo(middleSpan)
                    middleSpan.text = strings[1]
                    if (isBold) {
                        middleSpan.isBold = !isIsBoldAll
                    } else {
                        middleSpan.color = mSelectedColor
                    }
                    iModel.textSpanList.add(index + 1, middleSpan)
                    if (!TextUtils.isEmpty(strings[2])) {
                        val endSpan = NoteTextSpan()
                        firstSpan.copyAttrTo(endSpan)
                        endSpan.text = strings[2]
                        iModel.textSpanList.add(index + 2, endSpan)
                    }
                }
            }
        } else {
            // With several spans, the inner spans are restyled in place. The first span is cut at
            // the selection start and the last at its end, so only the selected text changes.
            for (i in 1 until selectionSpans.size - 1) {
                val middleSpan = selectionSpans[i]
                if (isBold) {
                    middleSpan.isBold = !isIsBoldAll
                } else {
                    middleSpan.color = mSelectedColor
                }
            }
            var startSpan = selectionSpans[0]
            val startIndex = iModel.textSpanList.indexOf(startSpan)
            val startPosition = start - startSpan.selectionStart
            val endString = startSpan.text.substring(0, startPosition)
            val middleString = startSpan.text.substring(startPosition, startSpan.text.length)
            startSpan.text = endString
            val startMiddleSpan = NoteTextSpan()
            startSpan.copyAttrTo(startMiddleSpan)
            if (isBold) {
                startMiddleSpan.isBold = !isIsBoldAll
            } else {
                startMiddleSpan.color = mSelectedColor
            }
            startMiddleSpan.text = middleString
            iModel.textSpanList.add(startIndex + 1, startMiddleSpan)

            var endSpan = selectionSpans.last()

            val endPosition = end - endSpan.selectionStart
            val endString2 = endSpan.text.substring(0, endPosition)
            endSpan.text = endSpan.text.substring(endPosition, endSpan.text.length)
            if (!TextUtils.isEmpty(endString2)) {
                var endMiddleSpan = NoteTextSpan()
                endSpan.copyAttrTo(endMiddleSpan)
                endMiddleSpan.text = endString2
                if (isBold) {
                    endMiddleSpan.isBold = !isIsBoldAll
                } else {
                    endMiddleSpan.color = mSelectedColor
                }
                val endIndex = iModel.textSpanList.indexOf(endSpan)
                iModel.textSpanList.add(endIndex, endMiddleSpan)
            }
        }
        // 为了减低TextSpan的数量, 将所有符合合并条件的TextSpan进行合并
        var preTextSpan: NoteTextSpan? = null
        // Drops empty spans and joins neighbours with equal attributes. For example, bold "ab"
        // followed by bold "cd" becomes one bold "abcd".
        val newTextSpanList = ArrayList<NoteTextSpan>()
        for (span in iModel.textSpanList) {
            if (TextUtils.isEmpty(span.text)) {
                continue
            }
            if (preTextSpan != null && preTextSpan.attrEquals(span)) {
                preTextSpan.text += span.text
            } else {
                newTextSpanList.add(span)
                preTextSpan = span
            }
        }
        iModel.textSpanList.clear()
        iModel.textSpanList.addAll(newTextSpanList)
        // When the row is rebound, the caret is placed at the end of the former selection.
        iModel.selectionStart = end
        mAdapter.notifyItemChanged(targetPos)
    }

    /**
     * Attaches an empty TypefaceListener to each text or title holder bound at positions 0 until
     * mColorAdapter.itemCount in the note list.
     */
    fun setupTypefaceListeners() {
        val itemCount = mColorAdapter.itemCount
        for (i in 0 until itemCount) {
            val holder = findViewById<RecyclerView>(R.id.rv_note_edit).findViewHolderForAdapterPosition(i)
            if (holder is NoteEditTextViewHolder) {
                holder.setTypefaceListener(object : TypefaceListener {
                })
            }
            if (holder is NoteTitleViewHolder) {
                holder.setTypefaceListener(object : TypefaceListener {
                })
            }
        }
    }

    fun setKeyboardShown(shown: Boolean) {
        mKeyboardShow = shown
    }

    fun isKeyboardShown(): Boolean {
        return mKeyboardShow
    }

    fun getNoteAdapter(): NoteContentAdapter {
        return mAdapter
    }

    fun setTestImageHeight(height: Int) {
        testImageHeight = height;
    }

    /**
     * Scans from the end and rebinds only the last background row that is not a header.
     */
    private fun refreshBackgroundItem() {
        for (i in mDataList.size - 1 downTo 0) {
            val iModel = mDataList[i]
            if (iModel is NoteBackgroundModel) {
                if (iModel.isHeader == false) {
                    mAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }
}
