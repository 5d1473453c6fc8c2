/*
 * Reports the order state as one of four enum constants. Each carries a Chinese text in desc:
 * payment succeeded, not paid, order closed, and payment failed. getPayStatus returns null when no
 * state was set.
 */
package com.elrebex.m_model.pay;

/**
 * The state of a payment order as the server reports it.
 */
public class PayStatusModel
{
    private PayStatus payStatus;

    public PayStatus getPayStatus() {
        return payStatus;
    }

    public enum PayStatus
    {
        SUCCESS("支付成功"),
        NOTPAY("未支付"),
        CLOSED("订单已关闭"),
        PAYERROR("支付失败");

        public final String desc;

        PayStatus(String desc)
        {
            this.desc = desc;
        }
    }
}
