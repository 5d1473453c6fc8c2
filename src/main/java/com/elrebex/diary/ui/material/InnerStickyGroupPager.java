/*
 * A sticky-group pager that loads the "STICKYGROUP_MINE_INNER" group set in one call instead of
 * paging, and refreshes itself after batch actions on sticky groups.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class InnerStickyGroupPager extends StickyGroupMaterialPager
{
    public InnerStickyGroupPager(Context context) {
        super(context, false);
    }

    @Override
    public void loadData() {
        presenter.loadStickyGroups("STICKYGROUP_MINE_INNER");
    }

    @Override
    public void onBatchAction(String actionType, List<Long> ids, int num) {
        super.onBatchAction(actionType, ids, num);
        // A count of -1 skips the refresh; any other count for a "stickyGroup" action refreshes.
        if (num != -1 && TextUtils.equals(actionType, "stickyGroup")) {
            refreshData();
        }
    }
}
