/*
 * Launches a WeChat app payment from a server reply. It checks that the WeChat client is installed
 * and supports the API, then copies the signed parameters into a PayReq and sends it. Failures
 * before the hand-off are reported as long toasts.
 */
package com.briterel.mgmerchant.pay.wx;

import android.content.Context;
import android.widget.Toast;

import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.WXPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信支付: hands the payment request signed by the server to the WeChat client. WeChat answers
 * through wxapi.WXPayEntryActivity, which broadcasts ACTION_WXPAY_SUCCESS when it is paid.
 */
public class WXPay {

    /**
     * Eagerly created and stateless; the SDK handle comes from the application on each call.
     */
    private static final WXPay INSTANCE = new WXPay();

    private WXPay() {
    }

    public static WXPay getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, WXPayBean bean) {
        IWXAPI api = AFApplication.iwxapi;
        WXPayBean.BodyBean body = bean.getBody();
        // The app id is taken from each reply and registered before the installation checks.
        api.registerApp(body.getAppid());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        if (!api.isWXAppSupportAPI()) {
            Toast.makeText(context, "微信版本过低，请安装最新的客户端", Toast.LENGTH_LONG).show();
            return;
        }
        // Field names differ in case only from the bean's (noncestr to nonceStr, timestamp to
        // timeStamp).
        PayReq req = new PayReq();
        req.appId = body.getAppid();
        req.partnerId = body.getPartnerid();
        req.prepayId = body.getPrepayid();
        req.packageValue = body.getPackageValue();
        req.nonceStr = body.getNoncestr();
        req.timeStamp = body.getTimestamp();
        req.sign = body.getSign();
        // false means the request never reached WeChat; a true result says nothing about whether
        // the payment succeeded.
        if (!api.sendReq(req)) {
            Toast.makeText(context, "微信支付调起失败", Toast.LENGTH_LONG).show();
        }
    }
}
