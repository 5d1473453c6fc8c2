package com.elrebex.m_model.model.diarybook;

import com.elrebex.m_model.model.IModel;

/**
 * Marker model carrying only its type code, 21.
 */
public class AddDiaryBookModel implements IModel
{
    @Override
    public int getModelType() {
        return 21;
    }
}
