/*
 * Stand-in for the OneSDK initialisation callback (the Alibaba cloud service is not available
 * here, see AlibabaSDK).
 */
package com.alibaba.sdk.android.callback;

/** Outcome of {@code AlibabaSDK.asyncInit}. */
public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
