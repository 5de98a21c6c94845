/*
 * Holds Alipay's pay result from the map it returns, as three strings read once in the
 * constructor.
 */
package com.valsadex.supplier.alipay;

import java.util.Map;

/**
 * Alipay's pay result: "9000" in resultStatus means paid.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, as does a missing key, so callers must handle a
        // null status.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Used for logging, for example "resultStatus={9000};memo={…};result={…}".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
