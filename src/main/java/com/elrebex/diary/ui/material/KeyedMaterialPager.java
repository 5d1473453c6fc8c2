/*
 * Loads sticky groups for the pager's category key, and reloads after a successful batch action on
 * that same key.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 按分类key加载素材的pager
 */
public abstract class KeyedMaterialPager extends GuidedMaterialPager {

    public KeyedMaterialPager(Context context, boolean dragEnabled) {
        super(context, dragEnabled);
    }

    @Override
    public void loadData() {
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onProgress(int progress, int total) {
        // With no key, nothing is requested.
        if (TextUtils.isEmpty(getCategoryKey())) {
            return;
        }

        presenter.loadStickyGroups(getCategoryKey());
    }

    @Override
    public void onBatchAction(String type, List<Long> idList, int errorCode) {
        super.onBatchAction(type, idList, errorCode);
        // 出错时不刷新
        if (errorCode == -1) {
            // -1 marks a failed action, and no refresh follows.
            return;
        }

        // 对应分类操作成功后刷新
        if (TextUtils.equals(type, getCategoryKey())) {
            refreshData();
        }
    }

}
