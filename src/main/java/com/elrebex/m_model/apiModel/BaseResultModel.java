/*
 * Read-only holder of the server's rtnCode and mes, filled by deserialization; callers decide what
 * each code means.
 */
package com.elrebex.m_model.apiModel;

/**
 * Result of an action that the server answers with its own code and message, such as following a
 * topic or posting diaries to it.
 */
public class BaseResultModel
{
    private int rtnCode;
    private String mes;

    public int getRtnCode() {
        return rtnCode;
    }

    public String getMes() {
        return mes;
    }
}
