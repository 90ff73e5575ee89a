// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by a registry). There is no
// Alipay app or cashier here, so every payment ends as cancelled by the user (resultStatus 6001):
// never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消支付");
        return result;
    }
}
