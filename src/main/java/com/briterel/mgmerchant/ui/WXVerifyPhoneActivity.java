/*
 * Checks which phone number a user who signed in with WeChat wants to use, and sends them to the
 * matching next step. A tap on the button validates the number, then posts it as "mobile" to the
 * wxmobile endpoint. The reply's body.type decides where to go. Type "1" opens BackPwdActivityTwo
 * with the returned token and the phone, to set up a new account. Type "2" opens
 * WXInputPwdActivity with the phone, to bind an existing account with its password.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信方式登录后，进行账号和绑定手机作判断
 */
@ContentView(R.layout.activity_wx_verify_phone)
public class WXVerifyPhoneActivity extends BaseActivity implements View.OnClickListener {


    @InitView(R.id.common_title_left_icon)
    private ImageView leftBack;
    @InitView(R.id.common_title_center_name)
    private TextView centerTitle;
    @InitView(R.id.et_phone)
    private EditText et_phone;
    @InitView(R.id.bt_next)
    private Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before any listener is set on them.
        InitView();
    }

    public void InitView() {
        try {
            // An injection failure is only printed, and setup then continues.
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        leftBack.setImageResource(R.mipmap.iconfont_return);
        centerTitle.setText("验证手机号");

        leftBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
            //返回键
            case R.id.common_title_left_icon:
                this.finish();
                break;
            //确定
            case R.id.bt_next:
                // The number must be non-empty and pass NumberUtil.isMobileNOs; any other input
                // only shows the format error and sends nothing.
                if (!TextUtils.isEmpty(et_phone.getText().toString())&&NumberUtil.isMobileNOs(et_phone.getText().toString())){
                    Utils.hideInputMethod(mContext, et_phone);
                    showLoadingDialog(mContext);
                    // The request body carries a single "mobile" entry holding the trimmed number.
                    Map<String ,String> map = new HashMap<String,String>();
                    map.put("mobile",et_phone.getText().toString().trim());
                    // This handler is created on the main thread, so its callbacks can safely
                    // update the UI and start activities.
                    NetUtils.postRequest("https://api.merchant.example/app/user/wxmobile", map, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The loading dialog is closed first, whatever the outcome.
                            dismissLoadingDialog();
                            LogUtil.i("zzzzzzzzzz0");
                            switch (msg.what) {
                                case Constant.NET_REQUEST_SUCCESS:
                                    // Success is found by a plain text match on the raw reply, so
                                    // status 200 must appear exactly as "status":200 with no
                                    // space; any other form goes to the error branch.
                                    if(msg.obj.toString().contains("\"status\":200")){
                                        try {
                                            JSONObject json = new JSONObject(msg.obj.toString());
                                            JSONObject body = new JSONObject(json.getString("body"));
                                            // body.type is required; if it or body is missing, a
                                            // JSONException is thrown and the generic failure text
                                            // is shown.
                                            String type = body.getString("type");

                                            //新注册用户
                                            if(type.equals("1")){
                                                LogUtil.i("zzzzzzzzzz1");
                                                Bundle bundle = new Bundle();
                                                // The response is parsed again here to read
                                                // body.token, which is the same value as
                                                // body.getString("token") from the object already
                                                // held.
                                                bundle.putString("wxtoken",new JSONObject(new JSONObject(msg.obj.toString()).getString("body")).getString("token"));
                                                bundle.putString("phoneNumber",et_phone.getText().toString().trim());
                                                // A type other than "1" or "2" starts nothing, and
                                                // the user stays on this screen.
                                                Intent it1 = new Intent(WXVerifyPhoneActivity.this, BackPwdActivityTwo.class);
                                                it1.putExtras(bundle);
                                                startActivity(it1);
                                            }//已有账号
                                            else if(type.equals("2")) {
                                                LogUtil.i("zzzzzzzzzz2");
                                                //直接跳转到密码登录页面
                                                startActivity(new Intent(mContext,WXInputPwdActivity.class).putExtra("phoneNumber",et_phone.getText().toString().trim()));
                                            }
                                        } catch (JSONException e) {
                                            showText("请求失败");
                                        }

                                    }else{
                                        // On a non-200 reply, the error text is taken from
                                        // body.message through VerificationCodeEntity.
                                        VerificationCodeEntity errorEntity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                                        showText(errorEntity.getBody().getMessage());
                                    }
                                    break;
                                case Constant.NET_REQUEST_FAIL:
                                    // A transport failure shows a generic message, and the entered
                                    // number is kept so the user can try again.
                                    showText("请求失败");
                                    break;
                            }
                        }
                    });
                }else{
                    showText("手机号码格式不正确");
                }
                break;
        }

    }

}
