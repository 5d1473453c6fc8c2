/*
 * A photo path for publishing a dynamic, or the add-photo entry when isAddPhotoItem is true; model
 * type 66.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

public class DynamicPublishPhotoModel implements IModel {
    public String photoPath;
    public boolean isAddPhotoItem = false;

    @Override
    public int getModelType() {
        return 66;
    }
}
