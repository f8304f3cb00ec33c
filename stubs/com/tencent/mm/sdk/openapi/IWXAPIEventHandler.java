/*
 * Stand-in for the WeChat SDK's callback of requests and responses. WeChat can't be had here and
 * counts as not installed (see IWXAPI), so it is never called.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what {@link IWXAPI#handleIntent} finds in an intent from WeChat. */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
