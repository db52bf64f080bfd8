// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not available here: payV2
// always answers resultStatus "6001" (the user cancelled). Only a test may make the next call
// answer otherwise, through setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String sNextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Keys as the SDK's: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Both arguments are ignored; the SDK pays with orderInfo.
        String status = sNextResultStatus;
        sNextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("result", "");
        result.put("memo", status != null ? "set by a test" : "用户取消 (Alipay is not available in this build)");
        return result;
    }

    /** For tests only: the next payV2 call answers with this resultStatus (e.g. "9000", paid). */
    @VisibleForTesting
    public static void setResultForTest(String resultStatus) {
        sNextResultStatus = resultStatus;
    }
}
