/*
 * Receives WeChat Pay results from the SDK and shows a toast for the outcome. On success it
 * broadcasts ACTION_WXPAY_SUCCESS so registered receivers can react. Like the login entry, it
 * routes both launching and reused intents through the shared application-wide API.
 */
package com.briterel.mgmerchant.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {

    public static final String ACTION_WXPAY_SUCCESS = "com.briterel.mgmerchant.ACTION_WXPAY_SUCCESS";

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent consistent with the intent the SDK is about
        // to parse.
        setIntent(intent);
        AFApplication.iwxapi.handleIntent(intent, this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AFApplication.iwxapi.handleIntent(getIntent(), this);
    }

    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        Log.e("onPayFinish", baseResp.errCode + "vv");
        // Responses that are not payments are ignored, and the activity stays open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0, -1 and -2 are the SDK's OK, common-error and user-cancel codes. Other codes show
            // no toast but still finish.
            if (baseResp.errCode == 0) {
                CommonUtil.doToast("支付成功");
                Intent it = new Intent();
                it.setAction(ACTION_WXPAY_SUCCESS);
                sendBroadcast(it);
            } else if (baseResp.errCode == -1) {
                CommonUtil.doToast("支付失败！");
            } else if (baseResp.errCode == -2) {
                CommonUtil.doToast("支付已取消！");
            }
            finish();
        }
    }

}
