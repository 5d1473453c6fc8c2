/*
 * Wires the four view fields of a BaseTitleBar to children of a source view by id, and clears them
 * again on unbind.
 */
package com.elrebex.diary.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BaseTitleBar_ViewBinding implements Unbinder
{
    private BaseTitleBar target;

    public BaseTitleBar_ViewBinding(BaseTitleBar target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name goes into that error message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvLeft'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        BaseTitleBar target = this.target;
        // A second call to unbind returns here and does nothing.
        if(target == null)
        {
            return;
        }
        this.target = null;

        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mIvLeft = null;
    }
}
