/*
 * A paged sticky-group list backed by a StickyGroupPresenter. loadData restarts paging at the
 * first page, and onProgress asks the presenter for one page with the given size. Group lookup and
 * replacement both go through the presenter.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.StickyGroupPresenter;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class StickyGroupMaterialPager extends GuidedMaterialPager
{
    public StickyGroupMaterialPager(Context context) {
        this(context, false);
    }

    public StickyGroupMaterialPager(Context context, boolean hasDivider) {
        super(context, hasDivider);
    }

    @Override
    public void loadData() {
        recyclerView.refreshFirstPage();
    }

    /**
     * The cast holds only while createPresenter returns a StickyGroupPresenter; a subclass that
     * overrides createPresenter must keep that type.
     */
    @Override
    public void onProgress(int page, int pageSize) {
        ((StickyGroupPresenter)presenter).loadStickyGroupPage(page, pageSize);
    }

    public StickyGroupModel findStickyGroup(long stickyGroupId) {
        List<IModel> models = presenter.getModels();
        // A null list gives null; otherwise a linear scan skips non-group entries and returns the
        // first id match, or null when none matches.
        if (models == null) return null;

        for (IModel iModel : models) {
            if (!(iModel instanceof StickyGroupModel)) continue;
            StickyGroupModel stickyGroupModel = (StickyGroupModel) iModel;
            if (stickyGroupModel.getStickyGroupId() == stickyGroupId) {
                return stickyGroupModel;
            }
        }

        return null;
    }

    public void setStickyGroups(List<StickyGroupModel> groups) {
        ((StickyGroupPresenter)presenter).setStickyGroups(groups);
    }

    @Override
    protected MaterialPresenter createPresenter() {
        return new StickyGroupPresenter(this);
    }

    @Override
    public String getCategoryKey() {
        return "stickyGroup";
    }
}
