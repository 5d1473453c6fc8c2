/*
 * Shows a note background image in a NoteContentAdapter list, hiding non-header rows unless the
 * adapter is editable, and loads the image via GlideUtils into iv_background.
 */
package com.elrebex.diary.adapter.holder

import android.view.View
import android.widget.ImageView
import com.elrebex.diary.R
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.model.NoteBackgroundModel
import com.elrebex.diary.ui.base.ContextDrawableTarget
import com.elrebex.m_common.GlideUtils

class NoteBackgroundViewHolder(itemView: View) : BaseViewHolder<NoteBackgroundModel>(itemView) {

    companion object {
        private val resId = R.layout.adapter_nova_paper_item_view
    }

    override fun setupItemClick() {
        //不处理
    }

    override fun setupView(model: NoteBackgroundModel, position: Int) {
        super.setupView(model, position)

        // The cast requires this holder to belong to a NoteContentAdapter; any other adapter
        // throws ClassCastException.
        val adapter = adapter as NoteContentAdapter
        // Example: a non-editable adapter and a non-header model give GONE; either flag being true
        // gives VISIBLE.
        itemView.visibility = if (adapter.isEditable || model.isHeader) View.VISIBLE else View.GONE

        val imageUrl = model.imgUrl
        val requestBuilder = GlideUtils.getRequestManager(context).load(imageUrl)
        requestBuilder.useOverrideSize(Int.MIN_VALUE)
        requestBuilder.useFallback(ContextDrawableTarget(context))
        requestBuilder.into(itemView.findViewById<ImageView>(R.id.iv_background));
    }
}
