/*
 * Adds a material id to IModel, so code can handle any material kind by its id alone.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.IModel;

/**
 * A material of the shop (sticker, paint, wallpaper, typeface, template...), known by its id.
 */
public interface BaseMaterialModel extends IModel
{
    long getMaterialId();
}
