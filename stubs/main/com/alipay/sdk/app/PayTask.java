package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the Alipay SDK client (com.alipay.sdk.app.PayTask), which this project does not ship.
 * It pays nothing: payV2 answers resultStatus "6001" (unpaid) unless a test's own call to
 * setResultStatus has set another status (the real client's "9000" means paid).
 */
public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * 仅供测试：设定之后每次支付的结果
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
