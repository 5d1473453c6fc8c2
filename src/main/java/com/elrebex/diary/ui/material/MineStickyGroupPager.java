/*
 * A sticky-group pager for the Mine screen. Its only change is to ask the presenter it inherits
 * for the "STICKYGROUP_MINE" groups when data is loaded.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

/**
 * The user's own sticky groups, on the Mine materials screen.
 */
public class MineStickyGroupPager extends StickyGroupMaterialPager {
    public MineStickyGroupPager(Context context) {
        // The true flag is fixed for this screen, so callers cannot choose it.
        super(context, true);
    }

    @Override
    public void loadData() {
        // The mine key is asked for under "stickyGroup" by the presenter.
        presenter.loadStickyGroups("STICKYGROUP_MINE");
    }
}
