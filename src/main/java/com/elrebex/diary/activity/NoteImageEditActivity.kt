/*
 * Lets the user crop a bitmap handed over through BitmapCache by key, keeping the original or
 * using one of five aspect ratios, and hands the crop back under a new cache key. initViews takes
 * the bitmap out of the cache, wires the ratio tabs and, after layout, gives the image to the crop
 * view and selects the original tab. Each tab tap goes through selectTab, which marks that tab and
 * puts the view in original mode or sets a crop path. Confirm returns RESULT_OK with the new key
 * only when a ratio tab is selected and cropping yields a bitmap; all other exits return
 * RESULT_CANCELED.
 */
package com.elrebex.diary.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.ui.ShapeImageCropView
import com.elrebex.diary.util.BitmapCache
import java.util.UUID

class NoteImageEditActivity : BaseActivity() {

    /**
     * Holds the original tab and the five ratio tabs; selectTab walks it so only the tapped one
     * ends up selected.
     */
    private val ratioViews = ArrayList<View>()

    // Crop rectangle is 100 wide; its height follows the chosen aspect ratio
    private fun createCropPath(view: View): Path {
        // 100 serves 1:1 and any view not listed, such as the original tab; for 3:4 the height is
        // 4*100/3 ≈ 133.33, a tall rectangle, and for 16:9 it is 9*100/16 = 56.25.
        var heightPercentage = 100f
        when (view) {
            findViewById<View>(R.id.tv_ratio_11) -> {
                heightPercentage = 100f
            }
            findViewById<View>(R.id.tv_ratio_34) -> {
                heightPercentage = 4 * 100f / 3
            }
            findViewById<View>(R.id.tv_ratio_43) -> {
                heightPercentage = 3 * 100f / 4
            }
            findViewById<View>(R.id.tv_ratio_169) -> {
                heightPercentage = 9 * 100f / 16
            }
            findViewById<View>(R.id.tv_ratio_916) -> {
                heightPercentage = 16 * 100f / 9
            }
        }

        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(100f, 0f)
        path.lineTo(100f, heightPercentage)
        path.lineTo(0f, heightPercentage)
        path.close()

        return path
    }

    private fun selectTab(view: View) {
        for (tabView in ratioViews) {
            tabView.isSelected = tabView === view
        }

        // A Path stored as the view's tag is used as the crop shape in place of the generated
        // rectangle.
        val tag = view.tag
        if (view === findViewById<TextView>(R.id.tv_origin)) {
            findViewById<ShapeImageCropView>(R.id.shape_image_view).setOriginalMode(true)
        } else {
            val path = if (tag is Path) tag else createCropPath(view)
            findViewById<ShapeImageCropView>(R.id.shape_image_view).setOriginalMode(false)
            findViewById<ShapeImageCropView>(R.id.shape_image_view).setCropPath(path)
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_note_image_edit)

        val cacheKey = intent.getStringExtra("EXTRA_CROP_IMAGE_ID")
        // A missing or empty key closes the screen at once, before any view is wired.
        if (TextUtils.isEmpty(cacheKey)) {
            finish()
            return
        }

        val bitmap = BitmapCache.getInstance().getBitmap(cacheKey) ?: run {
            finish()
            return
        }

        // The entry is taken out of the cache once read, so the key works only for this one
        // handoff.
        BitmapCache.getInstance().removeBitmap(cacheKey)

        // Width and height are read inside post, after the view has been measured; read directly
        // here they could still be 0.
        findViewById<ShapeImageCropView>(R.id.shape_image_view).post(object : Runnable {
            override fun run() {
                val width = findViewById<ShapeImageCropView>(R.id.shape_image_view).width
                val height = findViewById<ShapeImageCropView>(R.id.shape_image_view).height
                findViewById<ShapeImageCropView>(R.id.shape_image_view).setVisibleBounds(Rect(0, 0, width, height))
                findViewById<ShapeImageCropView>(R.id.shape_image_view).setImage(bitmap)
                selectTab(findViewById<TextView>(R.id.tv_origin))
            }
        })

        ratioViews.add(findViewById<TextView>(R.id.tv_origin))
        ratioViews.add(findViewById<TextView>(R.id.tv_ratio_11))
        ratioViews.add(findViewById<TextView>(R.id.tv_ratio_34))
        ratioViews.add(findViewById<TextView>(R.id.tv_ratio_43))
        ratioViews.add(findViewById<TextView>(R.id.tv_ratio_169))
        ratioViews.add(findViewById<TextView>(R.id.tv_ratio_916))
        for (view in ratioViews) {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectTab(v)
                }
            })
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Canceled is set first so every early exit below leaves that result.
                setResult(RESULT_CANCELED)

                val tvOrigin = findViewById<TextView>(R.id.tv_origin)
                // With the original tab selected nothing is cropped and the result stays canceled.
                if (tvOrigin.isSelected) {
                    finish()
                    return
                }

                val cropBitmap = findViewById<ShapeImageCropView>(R.id.shape_image_view).cropBitmap(false)
                if (cropBitmap != null) {
                    // A fresh random key holds the crop, returned under the same extra name the
                    // input used; a null crop leaves the result canceled.
                    val key = UUID.randomUUID().toString()
                    BitmapCache.getInstance().putBitmap(key, cropBitmap)
                    val intent = Intent()
                    intent.putExtra("EXTRA_CROP_IMAGE_ID", key)
                    setResult(RESULT_OK, intent)
                }
                finish()
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Back always reports canceled, whatever tab is selected.
                setResult(RESULT_CANCELED)
                finish()
            }
        })
    }
}
