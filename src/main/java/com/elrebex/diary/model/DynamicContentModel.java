/*
 * Holds the text shown in a dynamic's detail as model type 65.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

/**
 * 动态详情 描述 model
 */
public class DynamicContentModel implements IModel{

    public String content;

    @Override
    public int getModelType() {
        return 65;
    }
}
