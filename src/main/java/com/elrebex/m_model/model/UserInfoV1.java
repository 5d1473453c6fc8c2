package com.elrebex.m_model.model;

public class UserInfoV1 extends UserInfo
{
    private String userMiddleImg;

    private String userSmallImg;

    private boolean isFollow = false;

    public String getUserSmallImg() {
        return userSmallImg;
    }

    public void setUserSmallImg(String userSmallImg) {
        this.userSmallImg = userSmallImg;
    }

    /**
     * A null argument leaves this object unchanged.
     */
    public void setUserInfo(UserInfo userInfo)
    {
        if(userInfo != null)
        {
            // Copies only these six fields; the middle and small images and the follow flag keep
            // their current values.
            this.setUserImg(userInfo.getUserImg());
            this.setName(userInfo.getName());
            this.setAge(userInfo.getAge());
            this.setDesc(userInfo.getDesc());
            this.setId(userInfo.getId());
            this.setSex(userInfo.getSex());
        }
    }

    public String getUserMiddleImg() {
        return userMiddleImg;
    }

    public void setUserMiddleImg(String userMiddleImg) {
        this.userMiddleImg = userMiddleImg;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
