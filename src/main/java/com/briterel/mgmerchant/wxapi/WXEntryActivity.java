/*
 * Handles results the WeChat SDK returns to this activity. Share outcomes are reported with
 * toasts, and a successful authorization code is posted to the server either to log in or to bind
 * an account. onCreate and onNewIntent both pass the current intent to the application-wide API,
 * which calls back onResp. The static WXFLAG selects login or bind, and each network handler
 * dismisses the loading dialog and finishes the activity once the reply arrives.
 */
package com.briterel.mgmerchant.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.bean.WXLoginBean;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.ui.HomeActivity;
import com.briterel.mgmerchant.ui.WXVerifyPhoneActivity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.utility.SharedPre;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class WXEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {
    /**
     * Must be set before the authorization request: 0 logs in and 1 binds. Any other value sends
     * no request, and the activity stays open after a successful authorization.
     */
    public static int WXFLAG=0;
    /**
     * Static, so the value outlives this activity, which finishes right after setting it. It stays
     * null until a login reply supplies one.
     */
    public static String WX_UNION_ID ;
    /**
     * Broadcast action sent after the server confirms a bind.
     */
    public static final String ACTION_WX_BIND_SUCCESS = "com.miaogougroups.ACTION_WX_BIND_SUCCESS";

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent when the activity is reused, before the
        // SDK parses it.
        setIntent(intent);
        AFApplication.iwxapi.handleIntent(intent, this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the launching intent and dispatches to onReq or onResp on this handler.
        AFApplication.iwxapi.handleIntent(getIntent(), this);
    }

    public void onReq(BaseReq baseReq) {
    }

    /**
     * For share responses, every outcome finishes the activity; only the three listed codes show a
     * toast. For auth responses, denied and cancelled finish here, while success finishes later in
     * the network handler.
     */
    public void onResp(BaseResp baseResp) {
        LogUtil.e("onWXFinish, errCode = " + baseResp.errCode);

        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {     // 分享
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                CommonUtil.doToast("分享成功");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                CommonUtil.doToast("分享失败！");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                CommonUtil.doToast("分享已取消！");
            }
            finish();
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {      // 登录
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type is COMMAND_SENDAUTH; code is the one-time
                // authorization code the server exchanges.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                if(WXFLAG==0){
                    loginWX(resp.code);
                }else if(WXFLAG==1){
                    bindWX(resp.code);
                }

            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                CommonUtil.doToast("授权被拒绝！");
                finish();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                CommonUtil.doToast("授权已取消！");
                finish();
            }
        }
    }
    /**
     * Posts the stored login token with the authorization code. Success broadcasts
     * ACTION_WX_BIND_SUCCESS; any other status shows the server's message.
     */
    private void bindWX(String  code){
        showLoadingDialog(mContext);
        // If no token is stored, an empty uid is sent.
        String uid = SharedPre.getString(mContext,"login_success_token","");
        Map<String,String> map = RequestParams.bindWXMap(uid,code);
        NetUtils.postRequest(
                "https://api.shop.example/app/user/wxbind",
                map, new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        dismissLoadingDialog();
                        LogUtil.e("wx绑定返回===" + msg.obj.toString());
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                // Success is detected by a raw substring, so the reply must
                                // contain exactly "status":200 with no space. For example,
                                // "status": 200 falls to the error branch.
                                if(msg.obj.toString().contains("\"status\":200")){
                                    Intent it=new Intent();
                                    it.setAction(ACTION_WX_BIND_SUCCESS);
                                    sendBroadcast(it);;
                                }else {
                                    VerificationCodeEntity ve = JSON.parseObject(
                                            msg.obj.toString(),
                                            VerificationCodeEntity.class);
                                    showText(ve.getBody().getMessage());
                                }
                                break;
                            case Constant.NET_REQUEST_FAIL:
                                showText("微信绑定请求失败");
                                break;

                        }
                        // Runs after every outcome, including request failure, so the activity
                        // always closes once the reply arrives.
                        finish();
                    }

                });
    }

    /**
     * Sends the code together with a device identifier, the platform string "Android" and the app
     * version name.
     */
    private void loginWX(String code) {
        showLoadingDialog(mContext);
        Map<String, String> map = RequestParams.loginWXMap(code, com.briterel.mgmerchant.util.Utils.getImel(mContext), "Android", com.briterel.mgmerchant.util.Utils.getVersionName(getApplicationContext()));
        NetUtils.postRequest(
                "https://api.shop.example/app/user/wxlogin",
                map, new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        dismissLoadingDialog();
                        LogUtil.e("wx登录返回===" + msg.obj.toString());
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                if (msg.obj.toString().contains("\"status\":200")) {
                                    // A reply containing user_name is parsed as a full login. Type
                                    // "1" sends the user to phone verification; type "2" goes
                                    // straight to the home screen.
                                    if(msg.obj.toString().contains("user_name")){
                                        WXLoginBean bean=JSON.parseObject(msg.obj.toString(),WXLoginBean.class);
                                        WX_UNION_ID=bean.getBody().getUser_data().getWx_union_id();
                                        String type = bean.getBody().getType();
                                        if (type.equals("1")) {// 需要绑定手机号
                                            startActivity(new Intent(mContext,WXVerifyPhoneActivity.class));
                                        } else if(type.equals("2")){//不需要绑定手机号
                                            // Closing all activities first, together with
                                            // FLAG_ACTIVITY_CLEAR_TOP, leaves the home screen as
                                            // the only screen in the task.
                                            AFApplication.finishAllActivity();
                                            Intent intent = new Intent(mContext,HomeActivity.class);
                                            // The parsed bean goes to the home screen as an extra,
                                            // so it does not need to be fetched again.
                                            intent.putExtra("loginBean", bean);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    }else {
                                        // Without user_name, only the union id is read from body.
                                        // getString returns the text of body whether it is a
                                        // nested object or a string, so re-parsing works for both.
                                        try {
                                            JSONObject json=new JSONObject(msg.obj.toString());
                                            JSONObject body=new JSONObject(json.getString("body"));
                                            WX_UNION_ID=body.getString("unionid");
                                            startActivity(new Intent(mContext,WXVerifyPhoneActivity.class));
                                        } catch (JSONException e) {
                                            // On a parse error, phone verification still opens,
                                            // and WX_UNION_ID keeps whatever value it held before.
                                            startActivity(new Intent(mContext,WXVerifyPhoneActivity.class));
                                        }
                                    }

                                } else {
                                    VerificationCodeEntity ve = JSON.parseObject(
                                            msg.obj.toString(),
                                            VerificationCodeEntity.class);
                                    showText(ve.getBody().getMessage());
                                }
                                break;
                            case Constant.NET_REQUEST_FAIL:
                                showText("微信登录请求失败");
                                break;

                        }
                        // Called for both success and failure branches, after any startActivity,
                        // so the new screen replaces this one.
                        finish();
                    }

                });
    }

}
