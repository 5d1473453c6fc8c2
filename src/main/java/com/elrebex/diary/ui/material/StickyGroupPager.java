package com.elrebex.diary.ui.material;

import android.content.Context;

/**
 * A sticky-group pager with a divider and four columns that loads the "stickyGroup" set in one
 * call instead of paging.
 */
public class StickyGroupPager extends StickyGroupMaterialPager {
    public StickyGroupPager(Context context) {
        super(context, true);
    }

    @Override
    public void loadData() {
        presenter.loadStickyGroups("stickyGroup");
    }

    @Override
    protected int getSpanCount() {
        return 4;
    }
}
