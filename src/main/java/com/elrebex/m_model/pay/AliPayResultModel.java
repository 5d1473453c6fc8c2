/*
 * Field names copy the JSON keys exactly, including the snake case, so a name-based parser matches
 * them without any renaming.
 */
package com.elrebex.m_model.pay;

/**
 * The "result" JSON the Alipay SDK returns after a payment; out_trade_no is the order that was
 * paid.
 */
public class AliPayResultModel
{
    public AliPayTradeResponse alipay_trade_app_pay_response;

    public static class AliPayTradeResponse
    {
        public String out_trade_no;
    }
}
