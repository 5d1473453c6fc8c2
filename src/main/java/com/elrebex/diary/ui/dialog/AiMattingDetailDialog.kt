/*
 * Shows a full-screen promotional popup with two rounded images sized to the screen width, a close
 * button and a VIP button. Construction runs initPopup, which inflates the layout and wires the
 * click and scroll-dismiss listeners, then calls adjustLayout to size views and load images.
 * Tapping VIP closes the popup before notifying the listener set through setListener, and the
 * scroll view's dismiss callback closes it too.
 */
package com.elrebex.diary.ui.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.ui.customview.AiMattingScrollView
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ImageUtil
import com.bumptech.glide.Glide

/**
 * ai抠图的详细弹窗
 */
class AiMattingDetailDialog(context: Context) : DimBackgroundDialog(context), View.OnClickListener, AiMattingScrollView.DismissListener {

    /**
     * Callback for the VIP button, called after the popup has been dismissed.
     */
    interface OnVipClickListener {
        fun onVipClick()
    }

    private lateinit var mContentView: View
    private var listener: OnVipClickListener? = null

    init {
        initPopup()
    }

    private fun initPopup() {
        animationStyle = R.style.AnimationFade
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_ai_matting_detail, null)
        setContentView(mContentView)
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        // Lets the popup extend past the screen bounds so its full-screen content can sit under
        // the status bar.
        isClippingEnabled = false
        mContentView.findViewById<TextView>(R.id.tvToVip).setOnClickListener(this)
        mContentView.findViewById<AiMattingScrollView>(R.id.svAiMatting).setOnDismissListener(this)

        adjustLayout()
    }

    fun setListener(listener: OnVipClickListener) {
        this.listener = listener
    }

    private fun adjustLayout() {
        val statusBarHeight = DensityUtil.getStatusBarHeight()
        var titleBarHeight = DensityUtil.getTitleBarHeight(mContext)

        // Pushes the content below both the status bar and the title bar; the cast requires this
        // view's parent to be a FrameLayout.
        mContentView.findViewById<ConstraintLayout>(R.id.constraint).layoutParams = (mContentView.findViewById<ConstraintLayout>(R.id.constraint).layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = statusBarHeight + titleBarHeight
        }
        // Reserves 104dp plus the title bar height at the bottom so the content ends above that
        // area.
        mContentView.findViewById<ConstraintLayout>(R.id.constraint).setPadding(0, 0, 0, DensityUtil.dp2px(104f) + titleBarHeight)

        var radius = DensityUtil.dp2px(10f)
        // 图片尺寸
        var imageWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30f)
        var imageWidthOrigin = DensityUtil.dp2px(345f)
        var imageHeightOrigin = DensityUtil.dp2px(283f)
        // Keeps the 345:283 design ratio at screen width with truncating arithmetic: on a 1080px,
        // 3x screen imageWidth is 990 and height is 849*990/1035 = 812.
        var imageHeight = (imageHeightOrigin * imageWidth / imageWidthOrigin).toInt()
        mContentView.findViewById<ImageView>(R.id.image1).layoutParams = (mContentView.findViewById<ImageView>(R.id.image1).layoutParams as ConstraintLayout.LayoutParams).apply {
            width = imageWidth
            height = imageHeight
            marginStart = DensityUtil.dp2px(15f)
        }
        imageWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(30f)
        imageWidthOrigin = DensityUtil.dp2px(345f)
        // The second image uses the taller 345:567 ratio, so the same 990px width gives a height
        // of 1701*990/1035 = 1627.
        imageHeightOrigin = DensityUtil.dp2px(567f)
        imageHeight = (imageHeightOrigin * imageWidth / imageWidthOrigin).toInt()
        mContentView.findViewById<ImageView>(R.id.image2).layoutParams = (mContentView.findViewById<ImageView>(R.id.image2).layoutParams as ConstraintLayout.LayoutParams).apply {
            width = imageWidth
            height = imageHeight
            marginStart = DensityUtil.dp2px(15f)
        }
        // 获取图片资源
        Glide.with(mContentView).load(R.mipmap.png_bg_popup_ai_matting_vip_1).apply(ImageUtil.cornerRadiusOptions(radius)).into(mContentView.findViewById<ImageView>(R.id.image1))
        Glide.with(mContentView).load(R.mipmap.png_bg_popup_ai_matting_vip_2).apply(ImageUtil.cornerRadiusOptions(radius)).into(mContentView.findViewById<ImageView>(R.id.image2))

        mContentView.findViewById<ImageView>(R.id.ivHide).setOnClickListener(this)
    }

    fun show(parent: View) {
        // A negative y offset of one title-bar height shifts the centred popup upward.
        super.showAtLocation(parent, Gravity.CENTER, 0, -DensityUtil.getTitleBarHeight(parent.context))
    }

    override fun onClick(view: View?) {
        // Views are looked up on every click and compared by identity; each of the two checks runs
        // on its own.
        if (view == mContentView.findViewById<ImageView>(R.id.ivHide))
            dismiss()

        if (view == mContentView.findViewById<TextView>(R.id.tvToVip)) {
            // Dismisses first so the popup is closed before the listener reacts.
            dismiss()
            listener?.onVipClick()
        }
    }

    /**
     * Closes the popup when the scroll view reports its dismiss event.
     */
    override fun onDismiss() {
        dismiss()
    }
}
