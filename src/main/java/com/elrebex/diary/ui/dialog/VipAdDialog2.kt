/*
 * Shows a centered VIP promotion popup whose picture comes from a bundled resource, a VipAdModel
 * URL or a local file, and caches remote ad pictures ahead of time. A constructor stores the
 * model, or the type and file, and initView picks the layout variant and wires the buttons.
 * showAtAnchor displays the popup and only then starts the picture load. preloadAds downloads each
 * model's picture into the cache directory, keyed by type.
 */
package com.elrebex.diary.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.DiaryApplication
import com.elrebex.diary.R
import com.elrebex.diary.activity.VipPrivilegeDetailActivity
import com.elrebex.diary.model.VipAdModel
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ImageUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * VIP广告弹窗
 */
class VipAdDialog2 : DimBackgroundDialog, View.OnClickListener {
    private val context: Context
    private lateinit var mContentView: View
    private var vipAdModel: VipAdModel? = null
    private var imageFile: File? = null
    /**
     * Selects the variant: 0 uses the bundled picture and bottom background, any other value the
     * plain background with a remote or file picture.
     */
    private var type = 0

    constructor(vipAdModel: VipAdModel, context: Context) : this(context) {
        this.vipAdModel = vipAdModel
        initView()
    }

    constructor(type: Int, bitmap: File, context: Context) : this(context) {
        this.type = type
        this.vipAdModel = vipAdModel
        this.imageFile = bitmap
        initView()
    }

    constructor(context: Context) : super(context) {
        this.context = context
    }

    private fun initView() {
        setDimAlpha(0.4f)
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_ad_list, null)
        // A model's own type overrides the constructor argument, so a model of type 0 still gets
        // the bundled picture.
        vipAdModel?.let {
            this.type = it.type
        }

        val width: Int
        val height: Int
        // Type 0 shows ivBgBottom in a 287x478dp popup; other types show bg in a 281x478dp popup,
        // both converted to pixels.
        if (type == 0) {
            width = DensityUtil.dp2px(287f)
            mContentView.findViewById<View>(R.id.bg).visibility = View.INVISIBLE
            mContentView.findViewById<ImageView>(R.id.ivBgBottom).visibility = View.VISIBLE
            height = DensityUtil.dp2px(478f)
        } else {
            mContentView.findViewById<View>(R.id.bg).visibility = View.VISIBLE
            mContentView.findViewById<ImageView>(R.id.ivBgBottom).visibility = View.INVISIBLE
            width = DensityUtil.dp2px(281f)
            height = DensityUtil.dp2px(478f)
        }

        setWidth(width)
        setHeight(height)

        mContentView.findViewById<TextView>(R.id.tvUpgradeVip).setOnClickListener(this)
        mContentView.findViewById<TextView>(R.id.tvLearnMore).setOnClickListener(this)
        mContentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        setContentView(mContentView)
        setFocusable(true)
        setBackgroundDrawable(BitmapDrawable())
    }

    private fun loadAdImage() {
        val ivAdImage = mContentView.findViewById<ImageView>(R.id.ivAdImage)
        // Posting defers the load until the image view has been laid out after showAtCenter.
        ivAdImage.post {
            val radius = DensityUtil.dp2px(10F)
            val model = vipAdModel
            // Source order: type 0 uses the bundled resource, otherwise the model's imgUrl, and
            // with no model the stored file; two corners get a 10dp radius.
            if (type == 0) {
                Glide.with(mContentView).load(R.mipmap.bg_ad_christmas)
                        .apply(ImageUtil.cornerRadiusOptions4(radius, radius, 0, 0))
                        .into(mContentView.findViewById<ImageView>(R.id.ivAdImage))

            } else if (model != null) {
                Glide.with(mContentView).load(model.imgUrl)
                        .apply(ImageUtil.cornerRadiusOptions4(radius, radius, 0, 0))
                        .into(mContentView.findViewById<ImageView>(R.id.ivAdImage))
            } else {
                Glide.with(mContentView).load(imageFile)
                        .apply(ImageUtil.cornerRadiusOptions4(radius, radius, 0, 0))
                        .into(mContentView.findViewById<ImageView>(R.id.ivAdImage))
            }
        }
    }

    override fun onClick(view: View?) {
        // The clicked view is matched against views looked up again by id; both action buttons
        // open the privilege detail page before closing.
        when (view) {
            mContentView.findViewById<TextView>(R.id.tvLearnMore) -> {
                context.startActivity(Intent(context, VipPrivilegeDetailActivity::class.java))
                super.dismiss()
            }
            mContentView.findViewById<TextView>(R.id.tvUpgradeVip) -> {
                context.startActivity(Intent(context, VipPrivilegeDetailActivity::class.java))
                super.dismiss()
            }
            mContentView.findViewById<ImageView>(R.id.ivClose) -> super.dismiss()
        }
    }

    fun showAtAnchor(view: View?) {
        showAtCenter(view)
        loadAdImage()
    }

    /**
     * Does nothing, so outside calls to dismiss leave the popup open; onClick closes it with
     * super.dismiss().
     */
    override fun dismiss() {
    }

    companion object {
        /**
         * 预加载广告图片并缓存到本地
         *
         * @param context Context
         * @param data    广告数据
         */
        @JvmStatic
        fun preloadAds(context: Context, data: List<VipAdModel>) {
            // One bitmap request per model; an empty list starts none, and a failed request writes
            // nothing because only onResourceReady is handled.
            for (model in data) {
                Glide.with(context)
                        .asBitmap()
                        .load(model.imgUrl)
                        .into(AdBitmapTarget(context, model))
            }
        }

        class AdBitmapTarget(private val context: Context, private val model: VipAdModel) :
                SimpleTarget<Bitmap>() {
            /**
             * Saves on a background task to cacheDir/ad_cache_<type>.png, e.g. ad_cache_2.png for
             * type 2; models sharing a type share one file, and the last write wins.
             */
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                DiaryApplication.getInstance2().runInBackground {
                    ImageUtil.saveBitmapToFile(resource, "${context.cacheDir.path}/ad_cache_${model.type}.png", true)
                }
            }
        }
    }
}
