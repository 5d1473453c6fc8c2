/*
 * Orders BaseModel objects by ascending getIndex(); equal indexes compare as 0, so a stable sort
 * keeps their existing relative order.
 */
package com.elrebex.diary.util;

import com.elrebex.m_model.serializeModel.BaseModel;

import java.util.Comparator;

public class IndexComparator implements Comparator<BaseModel> {

    @Override
    public int compare(BaseModel o1, BaseModel o2) {
        //从小到大排列
        if (o1.getIndex() > o2.getIndex()) {
            return 1;
        } else if (o1.getIndex() < o2.getIndex()) {
            return -1;
        } else {
            return 0;
        }
    }
}
