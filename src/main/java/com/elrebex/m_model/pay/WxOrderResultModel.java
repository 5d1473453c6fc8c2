/*
 * Field names follow the payment request's fields. The value for package is held in packageValue,
 * because package is a reserved word in Java and cannot name a field.
 */
package com.elrebex.m_model.pay;

/**
 * A WeChat Pay order: the fields of the SDK's PayReq and the app's order id.
 */
public class WxOrderResultModel
{
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;
    public String payOrderId;
}
