/*
 * A material pager for the user's headwear, identified to its parent by the category key
 * "headwear"; it changes nothing else about the pager.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

/**
 * The user's own headwear materials (user/getAllMyMaterial.api, type "headwear"), as the material
 * edit page lists them; the second argument is its default entries, which this list has none of.
 */
public class HeadwearMaterialView extends KeyedMaterialPager {
    /**
     * Only context and dragEnabled reach the parent constructor, so withDefaults has no effect on
     * what is shown.
     */
    public HeadwearMaterialView(Context context, boolean withDefaults, boolean dragEnabled) {
        super(context, dragEnabled);
    }

    @Override
    public String getCategoryKey() {
        return "headwear";
    }
}
