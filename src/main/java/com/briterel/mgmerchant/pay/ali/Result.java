package com.briterel.mgmerchant.pay.ali;

/**
 * Alipay's answer to a payment, parsed from the string PayTask.pay returns, of the form
 * "resultStatus={9000};memo={...};result={...}". Only "9000" means paid; "6001" cancelled,
 * "6002" network error, "8000" still being confirmed, anything else failed.
 */
public class Result {

    private String resultStatus;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    /** The status code, or null when the answer holds none. */
    public String getResultStatus() {
        return resultStatus;
    }
}
