/*
 * Read-only typeface category filled from the server. Its id and name are exposed only through the
 * CategoryModel methods that key and title the pages.
 */
package com.elrebex.m_model.materialModel.typeface;

import com.elrebex.m_model.model.CategoryModel;

/**
 * 字体分组: a category tab of the typeface pager.
 */
public class TypefaceCategoryModel extends CategoryModel
{
    private long typefaceGroupId;
    private String typefaceGroupName;

    @Override
    public String getTypeName() {
        return typefaceGroupName;
    }

    @Override
    public long getTypeId() {
        return typefaceGroupId;
    }

    /**
     * A category tab, never a list row.
     */
    @Override
    public int getModelType() {
        return 0;
    }
}
