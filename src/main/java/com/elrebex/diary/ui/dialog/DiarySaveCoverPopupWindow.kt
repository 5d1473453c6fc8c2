/*
 * Adds a cover preview to the diary save popup and returns the chosen cover, title, date, diary
 * book, topics and tags to a listener. Each time the popup is shown at the bottom, it waits 500 ms
 * and then asks the listener for image paths and text. If there are images, it shows a cover from
 * the diary's thumbnail URL or from a crop of the first image; if not, it shows the text and
 * clears the cover. Tapping the edit icon opens the cover editor, and the host must pass that
 * result back through onActivityResultHandled. clickSave checks the input, trims topics and tags
 * to JSON strings and dismisses only when the save goes through.
 */
package com.elrebex.diary.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.activity.NoteCoverEditActivity
import com.elrebex.m_common.GlideUtils
import com.elrebex.diary.util.BitmapCache
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import com.elrebex.m_model.model.diarybook.DiaryBookModelV3
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONArray
import java.util.Date

class DiarySaveCoverPopupWindow : DiarySavePopupWindow {
    /**
     * The constructor's context, later cast to Activity to launch the editor, so it must be an
     * Activity.
     */
    val hostContext: Context
    /**
     * The cover given to onSave: set by an editor crop or by loadCoverImage, and set back to null
     * when the listener reports no images.
     */
    var coverBitmap: Bitmap? = null
    /**
     * Refreshed from the listener on each showAtBottom and sent to the cover editor as an
     * ArrayList extra.
     */
    var imagePaths: List<String>? = null
    var listener: DiarySaveListener? = null

    constructor(context: Context, diaryModel: DiaryModel?, showTag: Boolean) : super(context, diaryModel, showTag) {
        hostContext = context
        // Request code 1037 used here must match the branch in onActivityResultHandled, or the
        // cropped cover is never picked up.
        contentView.findViewById<ImageView>(R.id.iv_edit_cover).setOnClickListener {
            val intent = Intent(hostContext, NoteCoverEditActivity::class.java)
            if (imagePaths != null) {
                intent.putStringArrayListExtra("EXTRA_PATH_LIST", ArrayList<String>(imagePaths!!))
            }
            (hostContext as Activity).startActivityForResult(intent, 1037)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_content_diary_save_cover
    }

    /**
     * The host activity has to call this from its own onActivityResult; both branches read extras
     * from data, so it must not be null.
     */
    fun onActivityResultHandled(requestCode: Int, data: Intent) {
        if (requestCode == 1005) {
            val tagsStr = data.getStringArrayExtra("EXTRA_TAG_LIST")
            val topicsStr = data.getStringArrayExtra("EXTRA_TOPIC_LIST")
            updateTagContent(topicsStr, tagsStr)
        } else if (requestCode == 1037) {
            val id = data.getStringExtra("EXTRA_CROP_IMAGE_ID")
            // The crop is handed over by id through BitmapCache and removed right after reading,
            // so from here on this popup holds the only reference used.
            coverBitmap = BitmapCache.getInstance().getBitmap(id)
            val filePath = data.getStringExtra("EXTRA_PHOTO_PATH")!!
            BitmapCache.getInstance().removeBitmap(id)
            contentView.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(coverBitmap)
        }
    }

    /**
     * An empty title leaves the current text, so the field's hint stays available as the fallback
     * in clickSave.
     */
    fun setDiaryTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            mEtDiaryTitle.setText(title)
        }
    }

    override fun clickSave() {
        if (listener != null) {
            // A blank title such as "  " falls back to the hint; the save is refused only when the
            // hint is blank too.
            var finalTitle = mEtDiaryTitle.text.toString()
            if (TextUtils.isEmpty(finalTitle.trim())) {
                finalTitle = mEtDiaryTitle.hint.toString()
            }
            if (TextUtils.isEmpty(finalTitle.trim())) {
                ToastUtil.show(R.string.please_input_title)
                return
            }
            // A negative position means no diary book is selected, so the popup stays open.
            val position = diaryBookAdapter.getSelectedPosition()
            if (position < 0) {
                ToastUtil.show(R.string.please_select_diary_book)
                return
            }
            // Assumes every entry in diaryBooks is a DiaryBookModelV3; only the model it wraps
            // goes to the listener.
            val diaryBookModel = diaryBooks[position] as DiaryBookModelV3
            val topicsJson = JSONArray()
            if (topics != null) {
                // Only the first 2 topics and the first 3 tags are kept. For example, 5 tags
                // become 3 entries, each with stripHash applied; an empty list gives "[]".
                for (i in 0 until Math.min(2, topics!!.size)) {
                    topicsJson.put(stripHash(topics!![i]))
                }
            }
            val tagsJson = JSONArray()
            if (tags != null) {
                for (i in 0 until Math.min(3, tags!!.size)) {
                    tagsJson.put(stripHash(tags!![i]))
                }
            }
            listener?.onSave(coverBitmap, finalTitle, selectedDate, diaryBookModel.diaryBookModel, topicsJson.toString(), tagsJson.toString())
            // Dismissed only after onSave; a failed check, or having no listener, leaves the popup
            // open.
            dismiss()
        }
    }

    override fun showAtBottom(parent: View?) {
        super.showAtBottom(parent)
        // The listener is read 500 ms after showing, not at once, so image list and content
        // reflect the state at that moment.
        contentView.postDelayed({
            imagePaths = listener?.getImageList()
            val content = listener?.getContent()
            if ((imagePaths?.size ?: 0) > 0) {
                contentView.findViewById<View>(R.id.iv_cover).visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.tv_note_content).visibility = View.GONE
                // A cover that already exists, such as one from the editor, is kept when the popup
                // is shown again; loading happens only when it is null.
                if (coverBitmap == null) {
                    if (TextUtils.isEmpty(diary.smallThumbUrl)) {
                        loadCoverImage()
                    } else {
                        val requestCreator = GlideUtils.getRequestManager(hostContext).load(diary.smallThumbUrl)
                        requestCreator.useOverrideSize(Int.MIN_VALUE)
                        requestCreator.into(contentView.findViewById<ImageView>(R.id.iv_cover))
                    }
                }
                contentView.findViewById<View>(R.id.iv_edit_cover).visibility = View.VISIBLE
            } else {
                contentView.findViewById<View>(R.id.iv_cover).visibility = View.GONE
                contentView.findViewById<View>(R.id.tv_note_content).visibility = View.VISIBLE
                // With no images the cover is dropped, so onSave gets null.
                coverBitmap = null
                contentView.findViewById<View>(R.id.iv_edit_cover).visibility = View.GONE
            }
            contentView.findViewById<TextView>(R.id.tv_note_content).text = content
        }, 500)
    }

    public override fun loadDiaryBooks() {
        // Mirrors each edit of the title field into the preview's title text.
        mEtDiaryTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val title = s?.toString() ?: ""
                contentView.findViewById<TextView>(R.id.tv_note_title).text = title
            }
        })
        super.loadDiaryBooks()
    }

    private fun loadCoverImage() {
        // Guard needed because the next line reads imagePaths!![0].
        if ((imagePaths?.size ?: 0) == 0) {
            return
        }
        val path = imagePaths!![0]
        GlideUtils.getRequestManager(hostContext).asBitmap().load(path).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Center-crop the image to a 4:3 cover
                val rect = Rect()
                // Largest 4:3 rectangle, centred. For 1000x1000, height=min(1000,750)=750 and
                // width=1000, so left=0 and top=125. For 2000x900, height=900 and width=1200, so
                // left=400 and top=0.
                val height = Math.min(resource.height.toFloat(), resource.width.toFloat() * 3f / 4f)
                val width = 4f * height / 3f
                rect.left = (resource.width - width).toInt() / 2
                rect.right = rect.left + width.toInt()
                rect.top = (resource.height - height).toInt() / 2
                rect.bottom = rect.top + height.toInt()
                // Keeps an alpha channel only when the source has one; RGB_565 otherwise uses 2
                // bytes per pixel instead of 4.
                coverBitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), if (resource.hasAlpha()) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
                val canvas = Canvas()
                canvas.setBitmap(coverBitmap)
                canvas.drawBitmap(resource, rect, RectF(0f, 0f, width, height), null)
                contentView.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(coverBitmap)
            }
        })
    }

    /**
     * onSave may get a null cover; getImageList decides between cover mode and text mode when the
     * popup is shown.
     */
    interface DiarySaveListener {
        fun onSave(coverBitmap: Bitmap?, title: String, date: Date?, diaryBookModel: DiaryBookModel, topics: String?, tags: String?)

        fun getImageList(): List<String>?

        fun getContent(): String?
    }
}
