/*
 * Four-column typeface list shown with loading enabled, whose presenter gets model type 58 through
 * the base getMaterialType hook.
 */
package com.elrebex.diary.ui.material.typeface;

import android.content.Context;

public class TypefaceCollectPager extends TypefaceBasePager {
    public TypefaceCollectPager(Context context) {
        super(context, true);
    }

    @Override
    public int getMaterialType() {
        return 58;
    }

    @Override
    protected int getSpanCount() {
        return 4;
    }
}
