/*
 * Configuration of one welfare task: ID, type, extra text and a list of coin tiers, each with a
 * coin amount, a schedule and an isBig flag that defaults to 0.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

import java.util.List;

//福利任务信息
public class WelfareTaskInfoModel implements IModel {
    public int id;
    //任务类型 1. 签到 2.看视频 3.邀请好友
    public int type;
    public String extra;

    public List<CoinBean> coinObject;

    public class CoinBean {
        public int coin;
        public int schedule;
        public int isBig = 0;
    }

    @Override
    public int getModelType() {
        return 0;
    }
}
