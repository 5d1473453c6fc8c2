/*
 * A user's coin and money balance with record metadata; WelfareActivity displays only coin.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

public class UserCoinInfo implements IModel {
    public long userId;
    public float money;
    public int coin;
    public int version;
    public String createdTime;
    public String updatedTime;

    @Override
    public int getModelType() {
        return 0;
    }
}
