/*
 * Shows a list of filters in a RecyclerView, each row with a name, a VIP badge and an icon chosen
 * by the filter's type. setData replaces the whole list and redraws it, and onBindViewHolder
 * passes each model to its holder's bind. Selection is tracked through one view kept in the
 * companion object, so it is shared by every holder and every instance of this adapter.
 * setSelected clears the previously stored view before marking the new one.
 */
package com.elrebex.diary.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.model.FilterListModel
import com.bumptech.glide.Glide

/**
 * 滤镜列表适配器
 */
class FilterListAdapter : RecyclerView.Adapter<FilterListAdapter.FilterViewHolder>() {
    private val filterList = ArrayList<FilterListModel>()
    /**
     * Indexed directly by FilterListModel.type, so type must be 0 to 9; for example, type 3 loads
     * authentic_normal.
     */
    private val filterIcons = arrayOf(
            R.drawable.initial_normal, R.drawable.beauty_normal, R.drawable.freshness_normal,
            R.drawable.authentic_normal, R.drawable.retro_normal, R.drawable.japan_normal,
            R.drawable.youthful_normal, R.drawable.lively_normal, R.drawable.duckegg_normal,
            R.drawable.warm_normal)
    fun getItem(position: Int): FilterListModel {
        return filterList[position]
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(filterList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_list, parent, false)
        return FilterViewHolder(view)
    }

    /**
     * Clearing before adding leaves no stale rows, and notifyDataSetChanged redraws every row
     * because no changed positions are tracked.
     */
    fun setData(data: List<FilterListModel>) {
        filterList.clear()
        filterList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    /**
     * 滤镜列表项视图容器
     */
    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(filterModel: FilterListModel) {
            val filterName = filterModel.name
            //设置滤镜角标
            if (filterModel.isVip == 1) {
                itemView.findViewById<View>(R.id.ivIsVip).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.ivIsVip).visibility = View.GONE
            }
            //设置滤镜名称
            val tvFilterName = itemView.findViewById<View>(R.id.tvFilterName) as TextView
            tvFilterName.text = filterModel.name
            //设置滤镜图标
            val drawableId = filterIcons[filterModel.type]
            Glide.with(itemView).load(drawableId).into(itemView.findViewById<View>(R.id.ivFilterImage) as ImageView)
        }

        /**
         * The new view is stored even when isSelected is false, and the next call on any holder
         * will clear that stored view.
         */
        fun setSelected(isSelected: Boolean) {
            if (Companion.selectedView != null) {
                Companion.selectedView!!.isSelected = false
            }
            val clContent = itemView.findViewById<View>(R.id.content) as ConstraintLayout
            clContent.isSelected = isSelected
            Companion.selectedView = itemView.findViewById(R.id.content)
        }

        /**
         * Reads the state straight from the view, so it reflects this row's own setSelected calls
         * and any clearing done by another row's call.
         */
        val isContentSelected: Boolean
            get() {
                val clContent = itemView.findViewById<View>(R.id.content) as ConstraintLayout
                return clContent.isSelected
            }
    }

    companion object {
        var selectedView: View? = null
    }
}
