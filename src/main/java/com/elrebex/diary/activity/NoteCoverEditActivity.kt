/*
 * Lets the user pick one of the image paths passed in EXTRA_PATH_LIST and crop it to a fixed
 * rectangle. The paths become CoverModel items in a horizontal list. Once the crop view has its
 * size, a centred 4:3 crop path is built and the first cover is selected. Selecting a cover loads
 * the image at full size into the crop view and applies the shared crop path. Confirming puts the
 * cropped bitmap into BitmapCache and returns its key and the source path as the result.
 */
package com.elrebex.diary.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.adapter.holder.BaseViewHolder
import com.elrebex.diary.ui.ShapeImageCropView
import com.elrebex.m_common.GlideUtils
import com.elrebex.diary.util.BitmapCache
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.IModel
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.util.UUID

class NoteCoverEditActivity : BaseActivity() {
    /**
     * Rebuilt in the post block of initViews and given to the crop view after every image load in
     * selectCover.
     */
    val cropPath = Path()

    private val coverModels = ArrayList<IModel>()
    private val coverAdapter = ModelListAdapter()

    /**
     * Path of the cover currently shown. It is returned with the crop result and stays empty until
     * a cover is selected.
     */
    private var selectedImagePath = ""

    private fun confirmCrop() {
        val cropBitmap = findViewById<ShapeImageCropView>(R.id.crop_image_view).cropBitmap(true)
        // A null crop ends the screen as cancelled and adds nothing to the cache.
        if (cropBitmap == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // The bitmap itself stays in BitmapCache under a random UUID key; only that key and the
        // source path go into the result intent.
        val imageId = UUID.randomUUID().toString()
        BitmapCache.getInstance().putBitmap(imageId, cropBitmap)

        val data = Intent()
        data.putExtra("EXTRA_CROP_IMAGE_ID", imageId)
        data.putExtra("EXTRA_PHOTO_PATH", selectedImagePath)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun selectCover(position: Int) {
        // Rejects positions outside the list. With an empty path list, selectCover(0) returns
        // here, because 0 > -1.
        if (position < 0 || position > coverModels.size - 1) {
            return
        }

        coverAdapter.setSelectedPosition(position)
        // The cast holds because only CoverModel items are ever added to coverModels.
        selectedImagePath = (coverModels[position] as CoverModel).imagePath

        val glideRequest = GlideUtils.getRequestManager(this).asBitmap()
        // Loads the image at its original pixel size instead of a size taken from the target.
        glideRequest.useOverrideSize(Target.SIZE_ORIGINAL)
        glideRequest.load(selectedImagePath)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<ShapeImageCropView>(R.id.crop_image_view).setImage(bitmap)
                        // The crop path is set again after each new image, using the rectangle
                        // built in the post block.
                        findViewById<ShapeImageCropView>(R.id.crop_image_view).setCropPath(cropPath)
                    }
                })
    }

    override fun initViews() {
        super.initViews()

        setContentView(R.layout.activity_note_cover_edit)

        val pathList = intent.getStringArrayListExtra("EXTRA_PATH_LIST")
        // A missing extra adds no covers.
        pathList?.forEach {
            val model = CoverModel()
            model.imagePath = it
            coverModels.add(model)
        }

        coverAdapter.setItems(coverModels)
        findViewById<RecyclerView>(R.id.rv_picture).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_picture).adapter = coverAdapter
        // With no item animator, selection changes redraw without change animations.
        findViewById<RecyclerView>(R.id.rv_picture).itemAnimator = null

        val spacing = DensityUtil.dp2px(3.5f)
        // 3.5 dp on each side of every item leaves 7 dp between neighbours.
        findViewById<RecyclerView>(R.id.rv_picture).addItemDecoration(CoverSpacingDecoration(spacing))

        coverAdapter.setItemEventListener(object : ModelListAdapter.OnItemEventListener{
            override fun onItemEventNotify(event: String, view: View, model: IModel, position: Int) {
                if (model !is CoverModel) {
                    return
                }
                
                selectCover(position)
            }
        })
        
        // Posting waits until the crop view has been laid out, because the visible bounds, the
        // crop path and the first selection all need its size.
        findViewById<ShapeImageCropView>(R.id.crop_image_view).post {
            val viewWidth = findViewById<ShapeImageCropView>(R.id.crop_image_view).width
            val viewHeight = findViewById<ShapeImageCropView>(R.id.crop_image_view).height
            findViewById<ShapeImageCropView>(R.id.crop_image_view).setVisibleBounds(Rect(0, 0, viewWidth, viewHeight))
            cropPath.reset()

            // Builds a centred 4:3 rectangle three quarters of the view's width. For an 800×1000
            // view it is 600×450 and starts at (100, 275).
            val cropAreaWidth = viewWidth.toFloat() * 0.75f
            val cropAreaHeight = cropAreaWidth * 3 / 4
            val startX = (viewWidth.toFloat() - cropAreaWidth) / 2
            val startY = (viewHeight.toFloat() - cropAreaHeight) / 2
            cropPath.moveTo(startX, startY)
            cropPath.lineTo(startX + cropAreaWidth, startY)
            cropPath.lineTo(startX + cropAreaWidth, startY + cropAreaHeight)
            cropPath.lineTo(startX, startY + cropAreaHeight)
            cropPath.close()

            // The first cover is selected only after the crop path exists.
            selectCover(0)
        }

        // 点击返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // 点击确定
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmCrop()
        }
    }

    override fun getStatusBarColor() = Color.WHITE

    class CoverModel : IModel {
        var imagePath = ""

        override fun getModelType(): Int {
            return 82
        }
    }

    open class CoverViewHolder constructor(itemView: View) : BaseViewHolder<CoverModel>(itemView) {
        companion object {
            @LayoutRes
            private const val resId = R.layout.view_note_cover_item
        }

        override fun setupView(model: CoverModel?, position: Int) {
            super.setupView(model, position)

            if (model == null) {
                return
            }

            GlideUtils.getRequestManager(this.context)
                    .load(model.imagePath)
                    .into(itemView.findViewById<ImageView>(R.id.iv_note_cover))

            // Marks the image selected when this holder's position equals the adapter's selected
            // position, which selectCover updates.
            itemView.findViewById<ImageView>(R.id.iv_note_cover).isSelected = adapterPosition == adapter.getSelectedPosition()
        }
    }
}
