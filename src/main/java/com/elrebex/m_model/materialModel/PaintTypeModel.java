/*
 * Paint category whose public fields are filled directly; the id and name also serve as the
 * CategoryModel tab key and title.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.CategoryModel;

/**
 * 画笔分类. paintTypeKey is the paint type the category lists, e.g. "color".
 */
public class PaintTypeModel extends CategoryModel
{
    /**
     * The fields are public, so any code can set them, and getTypeId and getTypeName only read
     * them back.
     */
    public long paintTypeId;
    public String paintTypeKey;
    public String paintTypeName;

    @Override
    public String getTypeName() {
        return paintTypeName;
    }

    @Override
    public long getTypeId() {
        return paintTypeId;
    }

    /**
     * A category tab, never a list row.
     */
    @Override
    public int getModelType() {
        return 0;
    }
}
