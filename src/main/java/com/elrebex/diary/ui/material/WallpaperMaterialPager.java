/*
 * A paged wallpaper list for one category: loadData restarts paging at the first page, and
 * onProgress asks the presenter for each page by the category's type id.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

public class WallpaperMaterialPager extends BaseMaterialPager
{
    public WallpaperMaterialPager(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onProgress(int index, int pageSize) {
        // While no category is set, page requests are dropped without loading anything.
        if (category == null) return;
        presenter.loadWallpapers(category.getTypeId(), index, pageSize);
    }

    @Override
    public String getCategoryKey() {
        return "wallpaper";
    }
}
