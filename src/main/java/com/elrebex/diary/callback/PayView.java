/*
 * A loading view that is told when a payment starts and given each payment status update.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.pay.PayStatusModel;

public interface PayView extends LoadingView {

    void onPayStart();

    void onPayStatus(PayStatusModel status);
}
