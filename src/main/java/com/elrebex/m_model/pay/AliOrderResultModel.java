/*
 * Both fields are public strings with no checks; either is null when it was never set.
 */
package com.elrebex.m_model.pay;

/**
 * An Alipay order: the signed order string handed to the Alipay SDK and the app's order id.
 */
public class AliOrderResultModel
{
    public String orderStr;
    public String payOrderId;
}
