/*
 * Data for one invited user: ID, name, coins, and creation time as text and as a timestamp.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

public class InviteUserInfo implements IModel {
    public long userId;
    public int coin;
    public String username;
    public String createdTime;
    public long createdTimeStamp;

    @Override
    public int getModelType() {
        return 0;
    }
}
