/*
 * Gson maps the JSON keys "1", "2", "4" and "5" to one task state each; WelfareActivity reads only
 * the sign-in and video states.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;
import com.google.gson.annotations.SerializedName;

//福利任务进度
public class WelfareTaskProgressModel implements IModel {
    //签到
    @SerializedName("1")
    public WelfareTaskStateModel signinState;
    //视频
    @SerializedName("2")
    public WelfareTaskStateModel watchVideoState;
    //运动
    @SerializedName("4")
    public WelfareTaskStateModel dailySportState;
    //喝水
    @SerializedName("5")
    public WelfareTaskStateModel dailyDrinkState;

    @Override
    public int getModelType() {
        return 0;
    }
}
