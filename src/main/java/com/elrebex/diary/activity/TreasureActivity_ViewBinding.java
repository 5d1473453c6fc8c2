/*
 * Finds TreasureActivity's function list under a given root view, and fails with the field name if
 * it is missing or is not a RecyclerView; unbind has nothing to release.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TreasureActivity_ViewBinding implements Unbinder
{
    public TreasureActivity_ViewBinding(TreasureActivity target, View source)
    {
        target.mRvFunction = Utils.findRequiredViewAsType(source, R.id.recyclerview_function, "field 'mRvFunction'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
