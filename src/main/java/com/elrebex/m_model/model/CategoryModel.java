/*
 * Base class for tab models: subclasses supply the id and title, and may override getCount.
 */
package com.elrebex.m_model.model;

/**
 * A category tab of a material or diary pager; pages are keyed by the type id and titled with the
 * type name.
 */
public abstract class CategoryModel implements IModel
{
    public abstract String getTypeName();

    public abstract long getTypeId();

    /**
     * Number of items in the category; 0 unless the subclass counts them.
     */
    public int getCount() {
        return 0;
    }
}
