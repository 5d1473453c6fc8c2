/*
 * Fills a diary card. The thumbnail loads through Glide with RGB_565 decoding, center crop and a
 * corner transform chosen by the diary type. When a user is attached, it also shows the author
 * avatar and name, then the like count, liked state and title. Tapping the like counter sends
 * "diary_like" to the adapter. The class is open so subclasses such as NoteViewHolder run this
 * binding first and then adjust the layout.
 */
package com.elrebex.diary.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.Dimens
import com.elrebex.diary.R
import com.elrebex.diary.ui.base.ContextDrawableTarget
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_common.transform.RoundedCornerTransform
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.DiaryModel
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

open class SimpleDiaryViewHolder(itemView: View) : BaseViewHolder<DiaryModel>(itemView) {

    override fun setupView(model: DiaryModel?, position: Int) {
        super.setupView(model, position)
        // A null model returns before any view is touched.
        model?: return
        // 16:9 diaries share the Dimens transform; every other type gets a new transform per bind,
        // built from dp2px(8f) twice and 0 twice.
        val transFormation: BitmapTransformation = if(model.type == DiaryModel.TYPE_RATIO_16_9) {
            Dimens.ROUNDED_CORNER_TRANSFORM
        }else
            RoundedCornerTransform(DensityUtil.dp2px(8f), DensityUtil.dp2px(8f), 0, 0)

        val requestManager = GlideUtils.getRequestManager(context)
        // RGB_565 uses two bytes per pixel against four for ARGB_8888, halving bitmap memory but
        // dropping alpha.
        requestManager.load(model.url).useDecodeFormat(DecodeFormat.PREFER_RGB_565).useFallback(ContextDrawableTarget(context)).useCenterCrop().useTransformation(transFormation).into(itemView.findViewById<ImageView>(R.id.iv_diary_thumb))

        model.user?.let {
            // user_default serves as both the loading placeholder and the error image; transitions
            // are disabled so the avatar appears without a fade.
            val rm = GlideUtils.getRequestManager(this.context)
                    .load(it.userImg).useDisableTransition()
                    .useErrorRes(R.drawable.user_default).usePlaceholderRes(R.drawable.user_default)
                    .useDecodeFormat(DecodeFormat.PREFER_RGB_565)

            rm.into(itemView.findViewById<ImageView>(R.id.iv_author)
            )

            itemView.findViewById<TextView>(R.id.tv_user_name).text = it.name
        }

        itemView.findViewById<TextView>(R.id.tv_likes).text = model.likeNum.toString()
        // Only an isLike of exactly 1 marks the counter selected; 0 or any other value shows it
        // unselected.
        itemView.findViewById<TextView>(R.id.tv_likes).isSelected = model.isLike == 1

        itemView.findViewById<TextView>(R.id.tv_diary_title).text = model.diaryTitle

        // The listener reads adapterPosition at click time, so it reports the item's current
        // position even after items move.
        itemView.findViewById<TextView>(R.id.tv_likes).setOnClickListener {
            adapter.notifyItemEvent("diary_like", itemView.findViewById<TextView>(R.id.tv_likes), mModel, adapterPosition)
        }
    }

    companion object ResId {
        const val resId = R.layout.simple_diary_item_view_holder
    }
}
