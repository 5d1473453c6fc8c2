/*
 * Holds one login record: its id, its creation time as a string, the user id, and a loginType
 * matching one of the four constants 1 to 4.
 */
package com.elrebex.m_model.model;

public class LoginRecordModel
{
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WECHAT = 2;
    public static final int LOGIN_TYPE_SINA = 3;
    public static final int LOGIN_TYPE_PHONE = 4;

    public long loginRecordId;
    public String createDatetime;
    public long userId;
    //1 qq 2 wechat 3 sina 4 phone
    public int loginType;
}
