package com.elrebex.diary.ui.materialdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TypefaceDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    /**
     * Cleared on unbind, which makes a repeat unbind throw.
     */
    private TypefaceDetailView target;

    public TypefaceDetailView_ViewBinding(TypefaceDetailView target, View source) {
        super(target, source);
        this.target = target;
        target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", ImageView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(source, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'mTvCopyright'", TextView.class);
    }

    @Override
    public void unbind() {
        TypefaceDetailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLargeThumb = null;
        target.mTvTypefaceName = null;
        target.mTvPrice = null;
        target.mTvCopyright = null;

        super.unbind();
    }
}
