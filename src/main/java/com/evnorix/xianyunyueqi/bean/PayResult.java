/*
 * Copies three values out of a string map into read-only fields.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.Map;

/**
 * Result of Alipay's PayTask.payV2, read from its map; resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing, so getResultStatus then
        // returns null.
        if (rawResult == null) {
            return;
        }
        // A key missing from the map also yields null for that field.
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
