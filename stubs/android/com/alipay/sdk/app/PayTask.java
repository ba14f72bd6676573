/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). Payment stand-in: there is
 * no Alipay client, so a payment is never made and payV2 always answers unpaid, with
 * resultStatus "6001" (cancelled by the user), never "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs on a worker thread in the app, as the real call does; answers unpaid at once. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "unpaid: no Alipay client");
        return result;
    }
}
