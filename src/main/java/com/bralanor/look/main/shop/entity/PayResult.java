package com.bralanor.look.main.shop.entity;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, read from its map (keys resultStatus, result and memo).
 * A resultStatus of "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and so does any missing key.
        if (rawResult == null) {
            return;
        }
        // The status is kept as a string; compare it with "9000", not as a number.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
