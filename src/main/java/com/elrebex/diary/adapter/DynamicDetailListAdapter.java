/*
 * Decides which rows span the full width: a photo model takes one cell only when its
 * totalPhotoCount is above 1, while single-photo models, all other models and out-of-range
 * positions take the whole row.
 */
package com.elrebex.diary.adapter;

import com.elrebex.diary.model.DynamicDetailPhotoModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class DynamicDetailListAdapter extends HeaderFooterSelectableAdapter {
    public DynamicDetailListAdapter(List<IModel> models) {
        super(models);
    }

    @Override
    protected boolean isFullSpanType(int position) {
        if(position < 0 || position >= items.size())
        {
            return true;
        }

        IModel model = items.get(position);
        if(model instanceof DynamicDetailPhotoModel)
        {
            DynamicDetailPhotoModel detailPhotoModel = (DynamicDetailPhotoModel)model;
            return detailPhotoModel.totalPhotoCount <= 1;
        }

        return true;
    }
}
