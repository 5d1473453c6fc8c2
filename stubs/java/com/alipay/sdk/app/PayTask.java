/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (not served by any registry). Only the members
 * the app calls. There is no Alipay here: every payment ends unpaid, answered as the SDK answers a
 * payment the user left ("6001"), so the app's own order check stays in force.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, ignoring both arguments; Alipay's payV2 blocks during payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
