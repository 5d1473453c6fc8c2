/*
 * Shows recommended material as image tiles in a RecyclerView, with an optional trailing "more"
 * slot after the data items. getItemCount decides from hasMore and style whether that slot exists,
 * and getItemViewType marks every position past the data as the more type. onCreateViewHolder
 * inflates either the more layout or an image tile sized for the style. Banner and short-banner
 * tiles compute their height from the screen width and keep it in imageRatio, which callers read
 * through getImageRatio. Bound tiles load the image with 6dp rounded corners, add title text in
 * banner style, and show the VIP icon only when there is no more slot.
 */
package com.elrebex.diary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.model.RecommendMaterialModel
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ImageUtil
import com.bumptech.glide.Glide

/**
 * 推荐素材列表适配器
 */
class RecommendMaterialAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The style constants are private, so the getStyle functions are how callers outside the class
     * pick a value for the secondary constructor.
     */
    companion object {
        //推荐素材展示样式（默认）
        private val STYLE_NORMAL = 0
        //推荐方块素材
        private val STYLE_SQUARE = 1
        //推荐细长型素材
        private val STYLE_SLIM = 2
        //推荐Banner
        private val STYLE_BANNER = 3
        //推荐中型Banner
        private val STYLE_SHORT_BANNER = 4

        fun getStyleNormal(): Int {
            return STYLE_NORMAL
        }

        fun getStyleSquare(): Int {
            return STYLE_SQUARE
        }

        fun getStyleSlim(): Int {
            return STYLE_SLIM
        }

        fun getStyleBanner(): Int {
            return STYLE_BANNER
        }

        fun getStyleShortBanner(): Int {
            return STYLE_SHORT_BANNER
        }
    }

    private val viewTypeMore = 0
    private val viewTypeItem = 1
    /**
     * Despite the name, holds the tile height in pixels computed in onCreateViewHolder for the two
     * banner styles. It stays 0 until such a tile is created and is overwritten on each creation.
     */
    private var imageRatio = 0f
    private val items = ArrayList<RecommendMaterialModel.IBaseRecommendMaterialModel>()
    private var style = STYLE_NORMAL
    private var hasMore = true
    /**
     * The primary constructor leaves style at normal and hasMore true.
     */
    constructor(style: Int, hasMore: Boolean) : this() {
        this.style = style
        this.hasMore = hasMore
    }

    /**
     * The extra position is the more slot. With hasMore it is always added; without it, only the
     * normal, square and slim styles keep it, so the two banner styles show data items alone. For
     * example, 5 items in banner style without more give 5, while in slim style they give 6.
     */
    override fun getItemCount(): Int {
        if (hasMore) {
            return items.size + 1
        }
        return when (style) {
            STYLE_NORMAL, STYLE_SQUARE, STYLE_SLIM -> items.size + 1
            else -> items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            viewTypeItem
        } else viewTypeMore
    }

    fun getImageRatio(): Float {
        return imageRatio
    }

    fun setData(data: List<RecommendMaterialModel.IBaseRecommendMaterialModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The more slot is never bound. Item holders are cast to the base MoreViewHolder, and the
     * override in RecommendItemViewHolder still runs.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewTypeItem) {
            val itemViewHolder = viewHolder as MoreViewHolder

            //绑定推荐素材数据
            if (position < items.size) {
                itemViewHolder.bind(items[position], position)
            } else {
                itemViewHolder.bind(null, position)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeItem) {
            val ivItemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_recommed_img, viewGroup, false)
            //推荐方块素材样式下，设置item宽高
            if (style == STYLE_SQUARE) {
                val layoutParams = ivItemView.getLayoutParams()
                layoutParams.height = DensityUtil.dp2px(115f)
                layoutParams.width = DensityUtil.dp2px(115f)
                ivItemView.setLayoutParams(layoutParams)
            }
            if (style == STYLE_SLIM) {
                val layoutParams = ivItemView.getLayoutParams()
                layoutParams.height = DensityUtil.dp2px(179f)
                layoutParams.width = DensityUtil.dp2px(102f)
                ivItemView.setLayoutParams(layoutParams)
            }
            if (style == STYLE_BANNER) {
                val layoutParams = ivItemView.getLayoutParams()
                //宽度为屏幕宽度减去47
                if (hasMore) {
                    val width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(47f)
                    // The height keeps the 330:219 proportion, and the 1f forces float division so
                    // the fraction is not truncated. Example: on a 1080 px screen, if dp2px gives
                    // 141, 990 and 657, the width is 939 and the height 939 / 990 * 657 ≈ 623.2,
                    // set as 623.
                    imageRatio = width * 1f / DensityUtil.dp2px(330f) * DensityUtil.dp2px(219f)
                    layoutParams.height = imageRatio.toInt()
                    layoutParams.width = width
                } else {
                    //宽度为屏幕宽度减去32
                    val width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(32f)
                    imageRatio = width * 1f / DensityUtil.dp2px(345f) * DensityUtil.dp2px(229f)
                    layoutParams.height = imageRatio.toInt()
                    layoutParams.width = width
                }

                ivItemView.setLayoutParams(layoutParams)
            }
            if (style == STYLE_SHORT_BANNER) {
                val layoutParams = ivItemView.getLayoutParams()
                //宽度为屏幕宽度减去47
                if (hasMore) {
                    val imageWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(47f)
                    // Same scaling as the banner but with a 330:164 proportion, or 345:172 without
                    // more, so the short banner is lower for the same width.
                    imageRatio = imageWidth * 1f / DensityUtil.dp2px(330f) * DensityUtil.dp2px(164f)
                    layoutParams.height = imageRatio.toInt()
                    layoutParams.width = imageWidth
                } else {
                    //宽度为屏幕宽度减去32
                    val imageWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(32f)
                    imageRatio = imageWidth * 1f / DensityUtil.dp2px(345f) * DensityUtil.dp2px(172f)
                    layoutParams.height = imageRatio.toInt()
                    layoutParams.width = imageWidth
                }

                ivItemView.setLayoutParams(layoutParams)
            }
            return RecommendItemViewHolder(ivItemView)
        }

        val moreView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_recommed_more, viewGroup, false)
        return MoreViewHolder(moreView)
    }

    /**
     * 更多容器
     */
    open inner class MoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(baseRecommendMaterialModel: RecommendMaterialModel.IBaseRecommendMaterialModel?, position: Int) {}
    }

    /**
     * 推荐内容容器
     */
    inner class RecommendItemViewHolder(private val contentView: View) : MoreViewHolder(contentView) {
        override fun bind(baseRecommendMaterialModel: RecommendMaterialModel.IBaseRecommendMaterialModel?, position: Int) {
            // onBindViewHolder only calls bind for positions inside the data, so a model is
            // present here.
            val imgUrl = baseRecommendMaterialModel!!.getImgUrl()
            Glide.with(contentView).load(imgUrl).apply(ImageUtil.cornerRadiusOptions(DensityUtil.dp2px(6f))).into(contentView.findViewById<View>(R.id.ivImage) as ImageView)
            // Style is fixed per adapter, so every holder in a banner adapter takes this branch
            // and these views never need hiding again.
            if (style == getStyleBanner()) {
                contentView.findViewById<View>(R.id.tvColorTitle).visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.tvColorDesc).visibility = View.VISIBLE
                // In banner style each item must be a ColorBean; any other model type fails this
                // cast.
                val colorBean = baseRecommendMaterialModel as RecommendMaterialModel.ColorBean
                (contentView.findViewById<View>(R.id.tvColorDesc) as TextView).text = colorBean.subTitle
                (contentView.findViewById<View>(R.id.tvColorTitle) as TextView).text = colorBean.title
            }

            // The VIP icon shows only for isVip equal to 1 in adapters without a more slot; the
            // else branch resets recycled tiles.
            if (baseRecommendMaterialModel.isVip == 1 && !hasMore) {
                contentView.findViewById<View>(R.id.ivVipIcon).visibility = View.VISIBLE
            } else {
                contentView.findViewById<View>(R.id.ivVipIcon).visibility = View.GONE
            }
        }
    }
}
