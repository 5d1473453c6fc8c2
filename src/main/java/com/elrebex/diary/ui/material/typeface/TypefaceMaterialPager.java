/*
 * One typeface category page whose data arrives page by page. It keeps each row's bought and
 * collected flags matched to the "typeface" ids in MaterialIdCache. Each onProgress call asks the
 * TypefacePresenter for that page of the current category's typefaces, and nothing loads without a
 * category. The flags are recomputed after each successful load, and after a data sync or batch
 * action for the "typeface" key.
 */
package com.elrebex.diary.ui.material.typeface;

import android.content.Context;
import android.text.TextUtils;

import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.TypefacePresenter;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class TypefaceMaterialPager extends BaseMaterialPager {
    public TypefaceMaterialPager(Context context) {
        super(context);
        recyclerView.setMaterialPageApiListener(this);
    }

    @Override
    protected MaterialPresenter createPresenter() {
        TypefacePresenter typefacePresenter = new TypefacePresenter(this);
        typefacePresenter.setModelType(57);
        return typefacePresenter;
    }

    /**
     * Without a category this does nothing. Otherwise the recycler view is refreshed from its
     * first page.
     */
    @Override
    public void loadData() {
        if (category == null) {
            return;
        }
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onDataSynced(String categoryKey, List<Long> models) {
        if (TextUtils.equals(categoryKey, "typeface")) {
            refreshBoughtState();
        }
    }

    /**
     * Passes page and totalPage straight to the presenter, together with the category's type id.
     */
    @Override
    public void onProgress(int page, int totalPage) {
        if (category == null) {
            return;
        }

        ((TypefacePresenter) presenter).loadTypefaces(category.getTypeId(), page, totalPage);
    }

    @Override
    public void onSuccess(int page, boolean hasMore) {
        super.onSuccess(page, hasMore);
        refreshBoughtState();
    }

    @Override
    public void onBatchAction(String categoryKey, List<Long> affectedIds, int action) {
        if (TextUtils.equals(categoryKey, "typeface")) {
            refreshBoughtState();
        }
    }

    /**
     * 刷新购买或者收藏状态
     */
    private void refreshBoughtState() {
        List<IModel> modelList = getModels();
        if (modelList == null || modelList.isEmpty()) {
            return;
        }

        List<Long> boughtIds = MaterialIdCache.getInstance().getCachedIds("typeface");
        List<Long> collectIds = MaterialIdCache.getInstance().getCachedAltIds("typeface");
        int size = modelList.size();
        for (int i = 0; i < size; i++) {
            IModel model = modelList.get(i);
            if (!(model instanceof TypefaceMaterialModel)) {
                continue;
            }

            TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel) model;
            boolean isBought = (boughtIds != null && boughtIds.contains(typefaceModel.getTypefaceId()));
            boolean isCollect = (collectIds != null && collectIds.contains(typefaceModel.getTypefaceId()));
            if (isBought != typefaceModel.isBuy() || isCollect != typefaceModel.isMine()) {
                typefaceModel.setBuy(isBought);
                typefaceModel.setMine(isCollect);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public String getCategoryKey() {
        return "typeface";
    }
}
