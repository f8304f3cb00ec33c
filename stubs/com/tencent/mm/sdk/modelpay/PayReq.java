/*
 * Stand-in for the WeChat SDK's payment request. WeChat (billing) can't be had here and counts as
 * not installed (see openapi.IWXAPI), so no payment is ever made.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Asks WeChat to pay an order prepared by the merchant's server (prepayId), signed by it. */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
