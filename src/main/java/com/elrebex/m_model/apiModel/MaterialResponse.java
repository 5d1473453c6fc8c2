/*
 * Lets list code page through any material response using getResult and getTotalNum, without
 * knowing how the data block is laid out.
 */
package com.elrebex.m_model.apiModel;

import java.util.List;

/**
 * Envelope of material lists: the same status and totalNum as BaseResponse, while each subclass
 * declares its own data block and says where the item list is in it.
 */
public abstract class MaterialResponse<T>
{
    private int status;
    private int totalNum;

    public boolean isSucceed() {
        // A missing status deserializes as 0, so it counts as failure.
        return status == 200;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public abstract List<T> getResult();
}
