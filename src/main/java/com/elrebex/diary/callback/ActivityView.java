package com.elrebex.diary.callback;

import android.app.Activity;
import android.view.View;

import com.elrebex.m_model.model.IModel;

/**
 * Base view for list screens. Loading state comes from LoadingView; the rest covers paging, errors
 * and item events.
 */
public interface ActivityView extends LoadingView {

    Activity getActivity();

    /**
     * Describes the page just shown. lastPage tells the view whether to stop offering more
     * items.
     */
    void showPageInfo(int page, int startIndex, int itemCount, boolean lastPage);

    /**
     * Takes a string resource id, not literal text.
     */
    void showError(int resId);

    void onItemClick(IModel data, int position);

    /**
     * Item内容更改了
     *
     * @param action 更改的属性
     * @param model  更改后的数据
     */
    void onItemUpdated(String action, IModel model);

    View getHeaderView();
}
