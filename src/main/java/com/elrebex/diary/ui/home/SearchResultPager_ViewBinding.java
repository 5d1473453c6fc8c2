/*
 * Binds SearchResultPager's list and loading image by id from the inflated root, casting each one
 * to its field type. This is the binding that ButterKnife.bind in the pager's constructor looks
 * up.
 */
package com.elrebex.diary.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public class SearchResultPager_ViewBinding implements Unbinder
{

    public SearchResultPager_ViewBinding(SearchResultPager target, View source)
    {
        // Both lookups throw if the id is missing or the view has another type, so the layout must
        // contain both.
        target.mRvSearchDiary = Utils.findRequiredViewAsType(source, R.id.rv_search_diary, "field 'mRvSearchDiary'", MaterialRecyclerView.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    public void unbind()
    {
    }
}
