/*
 * getData and getResult return the same list field, so code working through MaterialResponse and
 * code using this type see one list.
 */
package com.elrebex.m_model.apiModel;

import java.util.List;

/**
 * Material list whose data block is the list itself: {"status":200,"data":[...],"totalNum":n}.
 */
public class CommonMaterialResponse<T> extends MaterialResponse<T>
{
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    @Override
    public List<T> getResult() {
        return data;
    }
}
