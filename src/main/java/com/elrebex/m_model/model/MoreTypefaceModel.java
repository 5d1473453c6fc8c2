/*
 * Holds no data and only reports model type 7 for the entry.
 */
package com.elrebex.m_model.model;

/**
 * The "more fonts" entry at the end of a typeface list.
 */
public class MoreTypefaceModel implements IModel
{
    @Override
    public int getModelType() {
        return 7;
    }
}
