/*
 * Stand-in for the Alipay SDK's PayTask: a billing service that can't be had here. Every payment
 * answers unpaid, with result status 4000 (payment failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

/** Runs one Alipay payment; must be called off the main thread. */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string and returns the outcome as
     * "resultStatus={code};memo={text};result={details}". Alipay is not available here, so nothing
     * is paid and the code is always 4000.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={4000};memo={Alipay is not available here};result={}";
    }
}
