/*
 * Keyed list of typeface materials whose presenter gets the model type from getMaterialType, which
 * subclasses override to load another kind of list. A selected typeface id is kept. After each
 * successful load and each change of that id, the first matching row is highlighted and scrolled
 * into view.
 */
package com.elrebex.diary.ui.material.typeface;

import android.content.Context;

import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.TypefacePresenter;
import com.elrebex.diary.ui.material.KeyedMaterialPager;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class TypefaceBasePager extends KeyedMaterialPager {
    private long selectedTypefaceId;

    public TypefaceBasePager(Context context) {
        this(context, false);
    }

    public TypefaceBasePager(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public String getCategoryKey() {
        return "typeface";
    }

    /**
     * Read by createPresenter, so an override changes the model type given to the presenter.
     */
    public int getMaterialType() {
        return 6;
    }

    @Override
    protected MaterialPresenter createPresenter() {
        TypefacePresenter typefacePresenter = new TypefacePresenter(this);
        typefacePresenter.setModelType(getMaterialType());
        return typefacePresenter;
    }

    /**
     * 刷新列表数据
     */
    public void refreshList() {
        // Redraws every row through the RecyclerView's current adapter without reloading data.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The id is applied at once to whatever is loaded, and onSuccess applies it again after each
     * load.
     */
    public void setSelectedTypefaceId(long selectedTypefaceId) {
        this.selectedTypefaceId = selectedTypefaceId;
        scrollToSelectedTypeface();
    }

    @Override
    public void onSuccess(int page, boolean hasMore) {
        super.onSuccess(page, hasMore);
        scrollToSelectedTypeface();
    }

    /**
     * The highlight is cleared first so no earlier position survives. Then the first
     * TypefaceMaterialModel whose id matches is marked and scrolled to, and rows of other types
     * are skipped. A null or empty list, or no match, leaves nothing selected.
     */
    private void scrollToSelectedTypeface() {
        List<IModel> modelList = getModels();
        adapter.setSelectedPosition(-1);
        if (modelList == null || modelList.size() == 0) {
            return;
        }

        for (int i = 0; i < modelList.size(); i++) {
            IModel model = modelList.get(i);
            if (model instanceof TypefaceMaterialModel && selectedTypefaceId == ((TypefaceMaterialModel) model).getTypefaceId()) {
                adapter.setSelectedPosition(i);
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }
}
