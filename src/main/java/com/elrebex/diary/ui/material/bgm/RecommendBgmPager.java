/*
 * Shows recommended background music in one column, loaded by the presenter's loadBgms, with a
 * silent option inserted at the top of each loaded result. The selected music is highlighted by
 * scanning the whole list for a matching music id. The scan runs again after each load, so a
 * selection made before data arrives still takes effect.
 */
package com.elrebex.diary.ui.material.bgm;

import android.content.Context;
import android.view.View;

import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.adapter.TagListAdapter;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class RecommendBgmPager extends BaseMaterialPager {
    private BgmModel selectedBgm;

    public RecommendBgmPager(Context context) {
        super(context);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected ModelListAdapter createAdapter() {
        return new TagListAdapter(presenter.getModels());
    }

    @Override
    protected void loadData() {
        presenter.loadBgms();
    }

    public void setKeyword(String tag) {
        ((TagListAdapter) adapter).setTag(tag);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the first row whose music id equals the selection's; no match or a null selection
     * gives -1. Every row is cast to BgmModel. Example: silent row at 0, then ids 5 and 9;
     * selecting id 9 gives position 2.
     */
    public void setSelectedBgm(BgmModel selectedBgm) {
        this.selectedBgm = selectedBgm;
        int selectedPosition = -1;
        if (selectedBgm != null) {
            List<IModel> modelList = getModels();
            int size = modelList.size();
            for (int i = 0; i < size; i++) {
                if (((BgmModel) modelList.get(i)).getMusicId() == selectedBgm.getMusicId()) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * The silent model goes in at index 0 before super.onSuccess runs. The stored selection is
     * reapplied afterwards because that insert shifts every position by one.
     */
    @Override
    public void onSuccess(int page, boolean hasMore) {
        getModels().add(0, BgmModel.createSilentModel());
        super.onSuccess(page, hasMore);
        if (selectedBgm != null) {
            setSelectedBgm(selectedBgm);
        }
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        if (itemEventListener != null) {
            itemEventListener.onItemEventNotify(event, view, model, position);
        }
    }
}
