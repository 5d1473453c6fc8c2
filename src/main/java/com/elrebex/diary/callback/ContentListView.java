/*
 * A paged list view that is also told about a batch action over item ids and how many succeeded.
 */
package com.elrebex.diary.callback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ContentListView extends PageListView {

    void onBatchAction(@NotNull String action, @NotNull List<Long> ids, int successCount);
}
