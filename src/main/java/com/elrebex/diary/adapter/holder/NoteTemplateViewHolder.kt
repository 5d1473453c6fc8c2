/*
 * Binds a template choice: it loads the preview image, shows the title, marks the row selected
 * when the adapter's selectedPosition equals its position, and shows the VIP icon for VIP
 * templates.
 */
package com.elrebex.diary.adapter.holder

import android.view.View
import com.elrebex.diary.R
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_model.materialModel.TemplateMaterialModel
import kotlinx.android.synthetic.main.item_note_template.view.*

class NoteTemplateViewHolder(itemView: View): BaseViewHolder<TemplateMaterialModel>(itemView) {
    override fun setupView(model: TemplateMaterialModel, position: Int) {
        super.setupView(model, position)

        GlideUtils.getRequestManager(context).load(model.previewImg).into(itemView.iv_template)
        itemView.tv_template_name.text = model.diaryTitle

        // 选中样式
        itemView.isSelected = (adapter.selectedPosition == adapterPosition)
        // The icon shows only when isVipTemplate is exactly 1; any other value hides it.
        if (model.isVipTemplate == 1) {
            itemView.ivVipIcon.visibility = View.VISIBLE
        } else {
            itemView.ivVipIcon.visibility = View.GONE
        }
    }

    companion object {
        private val resId = R.layout.item_note_template
    }
}
