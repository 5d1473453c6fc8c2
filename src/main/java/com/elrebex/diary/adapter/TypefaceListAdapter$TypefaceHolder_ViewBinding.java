/*
 * Binds a typeface row for TypefaceHolder by filling the holder's thumbnail, name, price and check
 * fields. It wires the check box to clickCheck and the row layout to clickItem. Both clicks go
 * through DebouncingOnClickListener, which ignores further clicks until the previous click's
 * re-enable step runs on the main thread. The two clicked views are kept so unbind can detach
 * their listeners.
 */
package com.elrebex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

/**
 * TypefaceHolder
 *
 */
public class TypefaceListAdapter$TypefaceHolder_ViewBinding implements Unbinder {
    private View checkView;
    private View itemLayoutView;

    public TypefaceListAdapter$TypefaceHolder_ViewBinding(final TypefaceListAdapter.TypefaceHolder target, View source) {
        View view;
        target.mIvTypefaceThumb = Utils.findRequiredViewAsType(source, R.id.iv_typeface_thumb, "field 'mIvTypefaceThumb'", ImageView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(source, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'clickCheck'");
        target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_layout, "method 'clickItem'");
        itemLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItem();
            }
        });
    }

    /**
     * Clears both listeners and drops the view references; the holder's fields stay assigned.
     */
    public void unbind() {
        if (checkView != null) {
            checkView.setOnClickListener(null);
            checkView = null;
        }
        if (itemLayoutView != null) {
            itemLayoutView.setOnClickListener(null);
            itemLayoutView = null;
        }
    }
}
