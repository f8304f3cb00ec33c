/*
 * Stand-in for the cloud push service's result callback (the push service is not available here,
 * see CloudPushService).
 */
package com.alibaba.sdk.android.push;

/** Outcome of a {@link CloudPushService} call. */
public interface CommonCallback {

    void onSuccess();

    void onFailed(String errorCode, String errorMessage);
}
