/*
 * Plain public fields filled by deserialization; every flag is false when absent.
 */
package com.elrebex.m_model.model;

/**
 * The accounts bound to the current user and how the user logged in this time.
 */
public class BindMessageModel
{
    public boolean isBindPhone;
    public boolean isBindQQ;
    public boolean isBindWechat;
    public boolean isBindSina;
    public String phoneNumber;
    //当前登录方式
    public String nowLoginType;
}
