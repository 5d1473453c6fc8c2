/*
 * Holds a status flag, a long extra and a message; WelfareActivity claims extra as coins when
 * status is true.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

public class StatusModel implements IModel
{
    public boolean status;
    public long extra;
    public String message;

    @Override
    public int getModelType()
    {
        return 0;
    }
}
