/*
 * Butter Knife binding for TemplateViewHolder. It finds the thumbnail, delete icon, title,
 * container, mask and VIP icon by id in the item view and writes them into the holder's fields.
 * findRequiredViewAsType also checks each view's class, while the container and mask are taken as
 * plain View. A missing id throws with the field name in the message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TemplateViewHolder_ViewBinding implements Unbinder {
    public TemplateViewHolder_ViewBinding(TemplateViewHolder target, View source) {
        target.mIvDiaryThumb = Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mTvTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'mTvTemplateName'", TextView.class);
        target.mTemplateContainer = Utils.findRequiredView(source, R.id.template_container, "field 'mTemplateContainer'");
        target.mMaskView = Utils.findRequiredView(source, R.id.v_mask, "field 'mMaskView'");
        target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    }

    public void unbind() {

    }
}
