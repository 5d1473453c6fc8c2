/*
 * Holds a user's profile, membership, talent and social counts, and serves as a list row whose
 * type depends on userInfoPlace. Most fields have only getters. Name, image, description, age,
 * sex, token, follow count and follow status can be changed in place.
 */
package com.elrebex.m_model.model;

/**
 * 用户信息, as the server sends it and as the signed-in user is kept. sex 0 is male and 1 female;
 * followStatus 1 or 2 means followed.
 */
public class UserInfo implements IModel
{
    private long id;
    private String name;
    private String userImg;
    private String userMiddleImg;
    private String userSmallImg;
    private String desc;
    private int age;
    private int sex;
    private String email;
    private String appToken;
    //是否是会员
    private int isSVip;
    //1 when the membership never ends
    private int isForeverVip;
    //when the membership ends, as the server formats times
    private String svipExpiretime;
    //达人等级
    private int talentLevel;
    //达人积分
    private int credit;
    private int fansNum;
    private int followNum;
    private int likeNum;
    /**
     * Stored as the server's int. Per the class rule, a test for followed must accept both 1 and
     * 2; for example, 2 is still followed.
     */
    private int followStatus;

    /**
     * 0 shows the user as the author row of a detail page; any other place is a user list row.
     */
    private int userInfoPlace = 1;

    @Override
    public int getModelType() {
        return userInfoPlace == 0 ? 50 : 43;
    }

    public void setUserInfoPlace(int userInfoPlace) {
        this.userInfoPlace = userInfoPlace;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserMiddleImg() {
        return userMiddleImg;
    }

    public String getUserSmallImg() {
        return userSmallImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Only 0 gives "男" (male); every other value, such as 1 or an unexpected 2, gives "女"
     * (female). A sex that was never set is 0, so it reads as male.
     */
    public String getSexString() {
        return sex == 0 ? "男" : "女";
    }

    public String getEmail() {
        return email;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    /**
     * Only the value 1 counts as a member.
     */
    public boolean isSVip() {
        return isSVip == 1;
    }

    public int isForeverVip() {
        return isForeverVip;
    }

    public String getSvipExpiretime() {
        return svipExpiretime;
    }

    public int getTalentLevel() {
        return talentLevel;
    }

    public int getCredit() {
        return credit;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
