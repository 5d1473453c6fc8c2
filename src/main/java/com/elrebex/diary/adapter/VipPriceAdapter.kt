/*
 * Lays out VIP price plans as equal cards in a RecyclerView, three across the screen width. The
 * card size is computed once in init from the screen width and applied to each inflated card, with
 * 12dp of extra height. bind fills the plan text, loads a background image chosen by position with
 * 10dp rounded corners, and shows the discount label only when there is one. It formats free
 * prices, prices below one and other prices differently. Each branch resets text size, paint flags
 * and visibility, since rows are reused for other plans.
 */
package com.elrebex.diary.adapter

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.model.VipPriceModel
import com.elrebex.diary.util.MathUtils
import com.elrebex.m_common.transform.RoundedCornerTransform
import com.elrebex.m_common.util.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * VIP价格适配器
 */
class VipPriceAdapter : RecyclerView.Adapter<VipPriceAdapter.VipPriceViewHolder>() {
    private val priceList = ArrayList<VipPriceModel>()
    /**
     * Assigned in the init block at the end of the class, which runs after the property
     * initializers above it.
     */
    private val itemSize: Int
    /**
     * Card backgrounds cycle through these five in position order.
     */
    private val imageIds = arrayOf(R.drawable.vip_bg_red, R.drawable.vip_bg_green, R.drawable.vip_bg_yellow, R.drawable.vip_bg_pink, R.drawable.vip_bg_blue)
    fun getItem(position: Int): VipPriceModel {
        return priceList[position]
    }

    override fun onBindViewHolder(holder: VipPriceViewHolder, position: Int) {
        holder.bind(priceList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipPriceViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_price, parent, false)
        val layoutParams = itemView.layoutParams
        layoutParams.width = itemSize
        // The height is the width plus 12dp, so each card is slightly taller than it is wide.
        layoutParams.height = itemSize + DensityUtil.dp2px(12f)
        itemView.layoutParams = layoutParams
        return VipPriceViewHolder(itemView)
    }

    fun setData(datas: List<VipPriceModel>) {
        priceList.clear()
        priceList.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return priceList.size
    }

    inner class VipPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(vipPrice: VipPriceModel, position: Int) {
            val radius = DensityUtil.dp2px(10f)
            // Both branches give the same index as position % 5; for example, position 7 uses
            // index 2, the yellow background.
            val drawableId = if (position < imageIds.size) imageIds[position] else imageIds[position % imageIds.size]
            itemView.findViewById<TextView>(R.id.tvPrice1Title).text = vipPrice.descr
            itemView.findViewById<TextView>(R.id.tv_origin_price1).text = vipPrice.sourcePrice
            Glide.with(itemView)
                    .load(drawableId)
                    .apply(RequestOptions().transform(RoundedCornerTransform(radius, radius, radius, radius)))
                    .into(itemView.findViewById<ImageView>(R.id.ivBg))
            // An empty or null descr2 hides the discount label.
            if (TextUtils.isEmpty(vipPrice.descr2)) {
                itemView.findViewById<View>(R.id.tvDiscount).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.tvDiscount).visibility = View.VISIBLE
                (itemView.findViewById<View>(R.id.tvDiscount) as TextView).text = vipPrice.descr2
            }
            // A price of exactly 0 shows the free text. The origin price paint is set to
            // anti-alias alone, which removes a strikethrough left by a paid plan bound earlier to
            // this view.
            if (vipPrice.price == 0f) {
                (itemView.findViewById<View>(R.id.tvPrice1) as TextView).textSize = 17f
                (itemView.findViewById<View>(R.id.tvPrice1) as TextView).text = "免费领取"
                (itemView.findViewById<View>(R.id.tv_origin_price1) as TextView).textSize = 13f
                (itemView.findViewById<View>(R.id.tv_origin_price1) as TextView).paint.flags = Paint.ANTI_ALIAS_FLAG
            } else {
                (itemView.findViewById<View>(R.id.tv_origin_price1) as TextView).textSize = 15f
                (itemView.findViewById<View>(R.id.tv_origin_price1) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                (itemView.findViewById<View>(R.id.tvPrice1) as TextView).textSize = 28f
                // Prices below 1 use the Float's own string, so 0.5 shows as ￥0.5; other prices go
                // through MathUtils.formatFloatPlain.
                if (vipPrice.price < 1) {
                    (itemView.findViewById<View>(R.id.tvPrice1) as TextView).text = "￥" + vipPrice.price
                } else {
                    (itemView.findViewById<View>(R.id.tvPrice1) as TextView).text = "￥" + MathUtils.formatFloatPlain(vipPrice.price)
                }
            }
            // The origin price's visibility depends only on sourcePrice being non-empty, whatever
            // the price branch above set.
            if (!TextUtils.isEmpty(vipPrice.sourcePrice)) {
                itemView.findViewById<View>(R.id.tv_origin_price1).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.tv_origin_price1).visibility = View.GONE
            }
        }
    }

    init {
        // Three cards share the width left after four 15dp gaps and one 9dp gap, and integer
        // division drops the remainder. Example: on a 1080 px screen with dp2px giving 45 and 27,
        // 873 px remain, so each card is 291 px wide.
        itemSize = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(15f) * 4 - DensityUtil.dp2px(9f)) / 3
    }
}
