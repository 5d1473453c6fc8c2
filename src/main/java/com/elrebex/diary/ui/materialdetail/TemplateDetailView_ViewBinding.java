/*
 * Adds TemplateDetailView's template, typeface and sticky-group lists, its tips row and its mark
 * view to the shared purchase-button bindings of the base class. Each lookup throws with the field
 * name if the template layout lacks the id or has the wrong view type. unbind nulls these five
 * fields before delegating to the base, and a second call throws.
 */
package com.elrebex.diary.ui.materialdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TemplateDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    /**
     * Nulled on unbind, which guards against clearing the fields twice.
     */
    private TemplateDetailView target;

    public TemplateDetailView_ViewBinding(TemplateDetailView target, View source) {
        super(target, source);
        this.target = target;
        target.mRvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRvTemplate'", RecyclerView.class);
        target.mLlTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'mLlTips'", LinearLayout.class);
        target.mRvTypeface = Utils.findRequiredViewAsType(source, R.id.rv_typeface, "field 'mRvTypeface'", RecyclerView.class);
        target.mRvStickyGroup = Utils.findRequiredViewAsType(source, R.id.rv_sticky_group, "field 'mRvStickyGroup'", RecyclerView.class);
        // Bound as a plain View, so any view type with this id is accepted.
        target.mMark = Utils.findRequiredView(source, R.id.v_mark, "field 'mMark'");
    }

    @Override
    public void unbind() {
        TemplateDetailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTemplate = null;
        target.mLlTips = null;
        target.mRvTypeface = null;
        target.mRvStickyGroup = null;
        target.mMark = null;

        super.unbind();
    }
}
