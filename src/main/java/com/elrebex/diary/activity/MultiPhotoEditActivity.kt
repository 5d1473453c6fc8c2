/*
 * Lets the user manage a set of picked photos in a horizontal strip, view one enlarged, send it to
 * a cropping screen, and return the final list to the caller. Paths arrive as the SELECTED_PHOTOS
 * string list, either from the launching intent or from the photo picker, and syncSelectedPhotos
 * turns them into MultiPhotoModel rows in models, which the adapter displays. showPhoto decodes a
 * scaled bitmap off the main thread and stores it in the shared BitmapCache keyed by path. Crop
 * results replace that entry, confirm loads any entries still missing before returning models, and
 * back removes every entry. currentPath tracks the displayed photo and is what the crop buttons
 * send.
 */
package com.elrebex.diary.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.adapter.holder.BaseViewHolder
import com.elrebex.diary.ui.base.ContextDrawableTarget
import com.elrebex.diary.util.RecyclerViewSpacing
import com.elrebex.m_common.GlideUtils
import com.elrebex.diary.util.BitmapCache
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.serializeModel.PhotoModel
import com.bumptech.glide.load.engine.DiskCacheStrategy
import me.iwf.photopicker.PhotoPicker
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import uk.co.senab.photoview.PhotoView

class MultiPhotoEditActivity : BaseActivity(), ModelListAdapter.OnItemEventListener
{
    // Shows models as selectable rows with a footer. Its selected position picks which photo the
    // large view shows.
    private val adapter = HeaderFooterSelectableAdapter(null, true, true)
    // The list this activity owns and hands to the adapter through setItems. Every entry is a
    // MultiPhotoModel, and the code casts without checking in several places, so nothing else may
    // be added.
    private val models = ArrayList<IModel>()

    // Path of the photo in the large PhotoView. It stays empty until the first showPhoto call, and
    // the frame button does nothing while it is empty.
    private var currentPath = ""

    // Adds 4dp on both sides of each strip item, so two neighbouring photos end up 8dp apart.
    class PhotoSpacingDecoration : RecyclerView.ItemDecoration()
    {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
        {
            super.getItemOffsets(outRect, view, parent, state)

            outRect.left = DensityUtil.dp2px(4f)
            outRect.right = DensityUtil.dp2px(4f)
        }
    }

    private fun handleSelectResult(data: Intent)
    {
        syncSelectedPhotos(data)

    }

    // Runs for request 1001. The crop screen leaves its bitmap in BitmapCache under a temporary
    // id. This method moves it to the photo's path key, so later showPhoto and confirm calls reuse
    // the cropped image instead of decoding the file again.
    private fun handleCropResult(data: Intent)
    {
        val croppedBitmapId = data.getStringExtra("EXTRA_CROP_IMAGE_ID")
        if(croppedBitmapId.isNullOrEmpty())
        {
            return
        }
        val croppedBitmap = BitmapCache.getInstance().getBitmap(croppedBitmapId)
        if(croppedBitmap != null)
        {
            // The temporary id entry is dropped once read, so each crop result is consumed only
            // once.
            BitmapCache.getInstance().removeBitmap(croppedBitmapId)

            findViewById<PhotoView>(R.id.photo_view).setImageBitmap(croppedBitmap)
            val path = data.getStringExtra("EXTRA_PHOTO_PATH")?:return
            // Storing under the path replaces any earlier decode or crop of the same photo.
            BitmapCache.getInstance().putBitmap(path, croppedBitmap)
            for(model in models)
            {
                if(model is MultiPhotoModel && TextUtils.equals(model.path, path))
                {
                    // A missing or mistyped extra falls back to a fresh PhotoModel. The crop data
                    // is stored on the model even if the rect read below returns early.
                    model.photoModel = (data.getSerializableExtra("EXTRA_PHOTO_MODEL") as? PhotoModel)?: PhotoModel()
                    // The crop rect's size becomes the model's width and height. For example, a
                    // rect from (10,20) to (310,220) gives 300 by 200.
                    val rectF = (data.getParcelableExtra("EXTRA_CROP_RECT") as? RectF)?:return
                    model.width = rectF.width()
                    model.height = rectF.height()

                    break
                }
            }
        }
    }

    // Makes models match the SELECTED_PHOTOS list while keeping the existing models, and their
    // crop data, for paths that are still selected. Both the launching intent and the picker
    // result come through here.
    private fun syncSelectedPhotos(data: Intent)
    {
        val selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS")
        if(selectedPhotos != null)
        {
            // An empty selection only refreshes the rows. models stays unchanged, so the activity
            // never ends up with no photo.
            if(selectedPhotos.isEmpty())
            {
                adapter.notifyDataSetChanged()

            }
            else
            {
                // Iterates over a snapshot copy so that removing from models does not break the
                // iteration. Any model whose path is no longer selected is dropped, along with its
                // cached bitmap.
                val itRemove = models.toList().iterator()
                while(itRemove.hasNext())
                {
                    val nextModel = itRemove.next()
                    val nextPath = (nextModel as MultiPhotoModel).path
                    var isContained = false
                    for(selectedPath in selectedPhotos)
                    {
                        if(TextUtils.equals(selectedPath, nextPath))
                        {
                            isContained = true
                            break
                        }
                    }
                    if(!isContained)
                    {
                        models.remove(nextModel)
                        BitmapCache.getInstance().removeBitmap(nextPath)
                    }
                }

                // Newly selected paths are appended in picker order after the surviving models.
                // For example, models [a,b,c] with a selection [c,d] become [c,d].
                for(selectedPath in selectedPhotos)
                {
                    var isContained = false
                    val itAdd = models.iterator()
                    while(itAdd.hasNext())
                    {
                        val nextModel = itAdd.next()
                        val nextPath = (nextModel as MultiPhotoModel).path
                        if(TextUtils.equals(selectedPath, nextPath))
                        {
                            isContained = true
                            break
                        }
                    }

                    if(!isContained)
                    {
                        val model = MultiPhotoModel()
                        model.path = selectedPath
                        models.add(model)
                    }
                }

                adapter.setItems(models)
                // Clamps the old selection into range. A selection of -1 becomes 0, and a
                // selection of 5 with three models becomes 2.
                var selectedPosition = Math.max(0, adapter.getSelectedPosition())
                selectedPosition = Math.min(selectedPosition, models.size - 1)
                adapter.setSelectedPosition(selectedPosition)
                showPhoto(models[selectedPosition] as MultiPhotoModel)
            }
        }
    }

    // Shows a cached bitmap immediately. Otherwise it decodes a screen-width copy on the io
    // scheduler and caches it. currentPath is updated at once, before the load finishes.
    private fun showPhoto(model: MultiPhotoModel)
    {
        val bitmap = BitmapCache.getInstance().getBitmap(model.path)
        if(bitmap != null)
        {
            findViewById<PhotoView>(R.id.photo_view).setImageBitmap(bitmap)
        }
        else
        {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            // A bounds-only decode reads the image size without allocating pixels.
            BitmapFactory.decodeFile(model.path, options)
            var photoWidth = Math.min(options.outWidth, DensityUtil.getScreenWidth())
            // Keeps the aspect ratio at no more than screen width. A 4000x3000 photo on a 1080px
            // screen gives a width of 1080 and a height of 1080 / 1.333, which is 810.
            var photoHeight = (photoWidth / (options.outWidth.toFloat() / options.outHeight)).toInt()

            Observable.create(Action1<Emitter<Bitmap>>{
                emitter ->
                val bitmapRequest = GlideUtils.getRequestManager(applicationContext)
                        .asBitmap()
                        .load(model.path)

                bitmapRequest.useSkipMemoryCache(true)
                bitmapRequest.useDiskCacheStrategy(DiskCacheStrategy.ALL)

                // get() blocks until Glide delivers the bitmap, which is why this runs on
                // Schedulers.io().
                emitter.onNext(bitmapRequest.submit(photoWidth, photoHeight).get())

            }, Emitter.BackpressureMode.NONE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: Subscriber<Bitmap>(){
                        override fun onError(e: Throwable?) {}

                        override fun onCompleted() {}

                        override fun onNext(t: Bitmap?) {
                            if(t != null)
                            {
                                // If the user has switched photos while this load was running,
                                // currentPath no longer matches, so the stale bitmap is only
                                // cached and not shown.
                                if(TextUtils.equals(model.path, currentPath))
                                {
                                    findViewById<PhotoView>(R.id.photo_view).setImageBitmap(t)
                                }
                                BitmapCache.getInstance().putBitmap(model.path, t)
                            }
                        }
                    })
        }

        currentPath = model.path
    }

    override fun initViews()
    {
        super.initViews()
        setContentView(R.layout.activity_multi_photo_edit)

        // A single-row grid scrolling horizontally forms the photo strip.
        findViewById<RecyclerView>(R.id.rv_photo).setLayoutManager(GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false))
        findViewById<RecyclerView>(R.id.rv_photo).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.rv_photo).addItemDecoration(PhotoSpacingDecoration())
        RecyclerViewSpacing.disableChangeAnimation(findViewById(R.id.rv_photo))

        //添加图片
        val footerView = ImageView(this)
        footerView.setImageResource(R.drawable.icon_add_photo)
        // A view created in code has no layout params yet, so the 71dp-wide, full-height params
        // are what the footer gets here.
        var layoutParams = footerView.layoutParams
        if(layoutParams == null)
        {
            layoutParams = ViewGroup.LayoutParams(DensityUtil.dp2px(71f), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        footerView.layoutParams = layoutParams
        adapter.setFooterView(footerView)

        val data = intent
        // The launching intent carries the initial SELECTED_PHOTOS list, which fills the strip and
        // shows the first photo.
        syncSelectedPhotos(data)
    }

    override fun initListeners()
    {
        super.initListeners()

        adapter.setItemEventListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // The frame, shape and matting buttons all open PhotoCropActivity with request code 1001
        // for the current photo. They differ only in which tab EXTRA_SELECT_MODE selects. The
        // result returns through handleCropResult.
        findViewById<TextView>(R.id.tv_frame).setOnClickListener {
            if(!TextUtils.isEmpty(currentPath))
            {
                val intent = Intent(this@MultiPhotoEditActivity, PhotoCropActivity::class.java)
                intent.putExtra("EXTRA_PHOTO_PATH", currentPath)
                intent.putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_FRAME_TAB")
                startActivityForResult(intent, 1001)
            }
        }

        findViewById<TextView>(R.id.tv_shape).setOnClickListener {
            val intent = Intent(this@MultiPhotoEditActivity, PhotoCropActivity::class.java)
            intent.putExtra("EXTRA_PHOTO_PATH", currentPath)
            intent.putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_SHAPE_TAB")
            startActivityForResult(intent, 1001)
        }

        findViewById<TextView>(R.id.tv_matting).setOnClickListener {
            try {
                val intent = Intent(this@MultiPhotoEditActivity, PhotoCropActivity::class.java)
                intent.putExtra("EXTRA_PHOTO_PATH", currentPath)
                intent.putExtra("EXTRA_SELECT_MODE", "EXTRA_SELECT_MATTING_TAB")
                startActivityForResult(intent, 1001)
            }
            catch (e: Exception)
            {
                var stackTrace = ""
                val stackTraceElements = e.stackTrace
                stackTraceElements.forEach {
                    stackTrace += it.toString()
                }

                ToastUtil.showToast(stackTrace)

                Handler().postDelayed({ throw e },5000)
            }
        }

        // Loads a bitmap on the io thread for every model not yet in BitmapCache, then returns
        // models as SELECTED_PHOTOS and finishes. Cached bitmaps are left in place here, unlike on
        // back.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // toList waits until every uncached load is done. It still emits an empty list when
            // all photos are already cached, so the result is set in that case too.
            Observable.from(models)
                    .filter(UncachedModelFilter)
                    .map {
                        val path = (it as MultiPhotoModel).path
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true

                        BitmapFactory.decodeFile(path, options)

                        var photoWidth = Math.min(options.outWidth, DensityUtil.getScreenWidth())
                        var photoHeight = (photoWidth / (options.outWidth.toFloat() / options.outHeight)).toInt()

                        val bitmapRequest = GlideUtils.getRequestManager(applicationContext)
                                .asBitmap()
                                .load(path)

                        bitmapRequest.useSkipMemoryCache(true)
                        bitmapRequest.useDiskCacheStrategy(DiskCacheStrategy.ALL)

                        // Uses the same screen-width scaling as showPhoto, so confirm caches the
                        // same size that viewing would.
                        val bitmap = bitmapRequest.submit(photoWidth, photoHeight).get()

                        BitmapCache.getInstance().putBitmap(path, bitmap)

                        true
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(object: Subscriber<List<Boolean>>(){
                        override fun onError(e: Throwable?) {}

                        override fun onCompleted() {}

                        override fun onNext(t: List<Boolean>?) {
                            val intent = Intent()
                            intent.putExtra("SELECTED_PHOTOS", models)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored, so the current models stay as they were.
        if(resultCode != Activity.RESULT_OK || data == null)
        {
            return
        }

        // Request 1001 comes from the crop buttons and 233 from the footer's photo picker.
        if(requestCode == 1001)
        {
            handleCropResult(data)
        }
        else if(requestCode == 233)
        {
            handleSelectResult(data)
        }
    }

    // Leaving without confirming removes every model's cached bitmap, including cropped ones, so
    // the crop edits are discarded.
    override fun onBackPressed()
    {
        for(model in models)
        {
            BitmapCache.getInstance().removeBitmap((model as MultiPhotoModel).path)
        }
        super.onBackPressed()
    }

    // Handles row events from the adapter and PhotoViewHolder. click and delete come from photo
    // rows, and footer_click comes from the add button.
    override fun onItemEventNotify(event: String?, sender: View?, model: IModel?, position: Int)
    {
        if(model is MultiPhotoModel)
        {
            when(event)
            {
                "click" ->
                {
                    adapter.setSelectedPosition(position)
                    showPhoto(model)
                }

                "delete" ->
                {
                    // The last remaining photo cannot be deleted, so models never becomes empty.
                    if(models.size == 1)
                    {
                        return
                    }

                    models.remove(model)
                    adapter.notifyItemRemoved(position)
                    BitmapCache.getInstance().removeBitmap(model.path)

                    // If the photo being displayed was deleted, the selection moves to the row
                    // that took its place, or to the new last row. Deleting position 2 of three
                    // selects position 1.
                    if(model.path == currentPath)
                    {
                        val newPos = Math.min(position, models.size - 1)
                        adapter.setSelectedPosition(newPos)
                        showPhoto(models[newPos] as MultiPhotoModel)
                    }
                }
            }
        }
        else
        {
            when(event)
            {
                "footer_click" ->
                {
                    // The current paths are preselected in the picker, so its result is the
                    // complete desired set, which syncSelectedPhotos then applies.
                    val paths = ArrayList<String>()
                    models.forEach {
                        if (it is MultiPhotoModel)
                        {
                            paths += it.path
                        }
                    }

                    val photoPicker =  PhotoPicker.builder()
                    // The picker allows six photos in total, counting the preselected ones.
                    photoPicker.setPhotoCount(6)
                    photoPicker.setShowCamera(true)
                    photoPicker.setShowGif(false)
                    photoPicker.setSelected(paths)
                    photoPicker.setPreviewEnabled(false)
                    photoPicker.start(this, 233)
                }
            }
        }
    }

    override fun getStatusBarColor(): Int
    {
        return Color.WHITE
    }

    // Passes only MultiPhotoModels whose path has no bitmap in BitmapCache, so confirm loads just
    // the missing ones.
    private object UncachedModelFilter: Func1<IModel?, Boolean>
    {
        override fun call(t: IModel?): Boolean
        {
            if(t !is MultiPhotoModel)
            {
                return false
            }

            if(BitmapCache.getInstance().getBitmap(t.path) != null)
            {
                return false
            }

            return true
        }
    }

    // One photo in the strip. path identifies it in models and serves as its BitmapCache key.
    class MultiPhotoModel: IModel
    {
        override fun getModelType(): Int
        {
            return 69
        }

        var path = ""
        // width, height and photoModel stay at their defaults until a crop result for this path
        // sets them.
        var width = 0f
        var height = 0f
        var photoModel = PhotoModel()
    }

    // Binds one strip row. It shows the selection state, loads a thumbnail of the file, and sends
    // delete taps back to the activity.
    class PhotoViewHolder(itemView: View) : BaseViewHolder<MultiPhotoModel>(itemView)
    {
        companion object ResId
        {
            const val resId = R.layout.item_photo_view
        }

        /**
         * Used as both the placeholder and the fallback while the thumbnail loads or when no image
         * is available.
         */
        private val placeHolder = ContextDrawableTarget(context)

        override fun setupView(photoModel: MultiPhotoModel?, position: Int)
        {
            super.setupView(photoModel, position)
            if(photoModel == null || TextUtils.isEmpty(photoModel.path))
            {
                return
            }

            // The selector background together with isSelected = mSelected draws the highlight on
            // the selected row.
            itemView.findViewById<ImageView>(R.id.iv_photo)
                    .setBackgroundResource(R.drawable.selector_photo_view_bg)
            itemView.findViewById<ImageView>(R.id.iv_photo)
                    .isSelected = mSelected

            val mPhotoRequest = GlideUtils.getRequestManager(context).load(photoModel.path)
            mPhotoRequest.useFallback(placeHolder)
            mPhotoRequest.usePlaceholder(placeHolder)
            mPhotoRequest.into(itemView.findViewById<ImageView>(R.id.iv_photo))

            itemView.findViewById<ImageView>(R.id.iv_delete)
                    .setOnClickListener {
                        // Sends the adapter position with the event. onItemEventNotify removes the
                        // model and notifies the adapter at that position.
                        adapter.notifyItemEvent("delete", it, mModel, adapterPosition)
                    }
        }
    }
}
