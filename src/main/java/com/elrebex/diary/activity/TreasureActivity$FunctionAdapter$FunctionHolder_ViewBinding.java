/*
 * Fills a TreasureActivity function holder's title field from its item view, and fails with the
 * field name when textView_title is missing or is not a TextView; unbind does nothing.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TreasureActivity$FunctionAdapter$FunctionHolder_ViewBinding implements Unbinder
{
    public TreasureActivity$FunctionAdapter$FunctionHolder_ViewBinding(TreasureActivity.FunctionAdapter.FunctionHolder target, View source)
    {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
