package com.elrebex.m_model.model;

/**
 * The user answered by the third-party login.
 */
public class LoginUserInfo extends UserInfo
{
}
