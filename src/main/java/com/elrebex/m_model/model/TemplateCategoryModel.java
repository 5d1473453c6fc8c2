/*
 * Maps the template category's own id and name onto the generic getTypeId and getTypeName of
 * CategoryModel, so code written against categories reads these fields.
 */
package com.elrebex.m_model.model;

/**
 * 模板专辑: a category tab of the template pager.
 */
public class TemplateCategoryModel extends CategoryModel
{
    private long templateCategoryId;
    private String templateCategoryName;

    @Override
    public String getTypeName() {
        return templateCategoryName;
    }

    @Override
    public long getTypeId() {
        return templateCategoryId;
    }

    public long getTemplateCategoryId() {
        return templateCategoryId;
    }

    /**
     * A category tab, never a list row.
     */
    @Override
    public int getModelType() {
        return 0;
    }
}
