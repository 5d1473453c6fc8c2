/*
 * Progress of one welfare task: a count, a start timestamp, a sign date and a list of completed
 * entries.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

import java.util.List;

//福利任务状态
public class WelfareTaskStateModel implements IModel {
    public int num;
    public long startTimestamp;
    public String signDate;
    //完成记录
    public List<Integer> completeList;

    @Override
    public int getModelType() {
        return 0;
    }
}
