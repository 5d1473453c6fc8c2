/*
 * A paged vertical staggered grid of templates for one category. loadData restarts at the first
 * page, and onProgress requests each page by the current category's type id, doing nothing while
 * no category is set.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.util.RecyclerViewSpacing;

public class TemplateMaterialPager extends BaseMaterialPager implements ProgressListener
{
    public TemplateMaterialPager(Context context) {
        super(context);
    }

    @Override
    public void applyLayoutStyle() {
        // Always passes false here, whereas BlankTemplateMaterialPager passes whether its items
        // are empty.
        RecyclerViewSpacing.applyCompactSpacing(recyclerView, false);
    }

    @Override
    public void loadData() {
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onProgress(int index, int pageSize) {
        if (category == null) return;
        presenter.loadTemplates(category.getTypeId(), index, pageSize);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their spans instead of moving them to close gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return manager;
    }

    @Override
    public String getCategoryKey() {
        return "template";
    }
}
