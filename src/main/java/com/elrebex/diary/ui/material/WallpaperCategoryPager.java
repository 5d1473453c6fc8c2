/*
 * A category pager that loads wallpaper types when its content is hidden and uses a
 * WallpaperMaterialPager for each category page.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

public class WallpaperCategoryPager extends MultipleCategoryMaterialPager {
    public WallpaperCategoryPager(Context context) {
        super(context);
    }

    @Override
    public void hideContent() {
        super.hideContent();
        presenter.loadWallpaperTypes();
    }

    @Override
    protected BaseMaterialPager createPage() {
        return new WallpaperMaterialPager(context);
    }

}
