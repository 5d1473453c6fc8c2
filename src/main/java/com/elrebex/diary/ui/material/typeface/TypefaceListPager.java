/*
 * Four-column, wide-spaced typeface list built from its own item list: a default typeface first,
 * then the presenter's loaded typefaces, then a "more" entry. The adapter is pointed at that list
 * in the constructor. getModels and isEmpty report that list, so selection in the base class uses
 * these shifted positions.
 */
package com.elrebex.diary.ui.material.typeface;

import android.content.Context;

import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.MoreTypefaceModel;

import java.util.ArrayList;
import java.util.List;

public class TypefaceListPager extends TypefaceBasePager {
    private TypefaceMaterialModel defaultModel;
    private MoreTypefaceModel moreModel;
    private List<IModel> items = new ArrayList<>();

    public TypefaceListPager(Context context) {
        super(context);
        moreModel = new MoreTypefaceModel();
        defaultModel = TypefaceMaterialModel.createDefaultTypefaceModel();
        adapter.setItems(items);
    }

    @Override
    public void applyLayoutStyle() {
        RecyclerViewSpacing.applyWideSpacing(recyclerView);
    }

    /**
     * The list is rebuilt in full from the presenter's models before super runs, so the default
     * and "more" rows appear once per load.
     */
    @Override
    public void onSuccess(int page, boolean hasMore) {
        items.clear();
        items.add(defaultModel);
        items.addAll(presenter.getModels());
        items.add(moreModel);
        super.onSuccess(page, hasMore);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public List<IModel> getModels() {
        return items;
    }

    @Override
    public int getMaterialType() {
        return 26;
    }

    @Override
    protected int getSpanCount() {
        return 4;
    }
}
