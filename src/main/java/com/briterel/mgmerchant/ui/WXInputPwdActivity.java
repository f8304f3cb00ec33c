/*
 * Lets a user who signed in with WeChat link that login to an existing account by entering the
 * account's password. The phone number arrives as the "phoneNumber" intent extra. The OK button
 * posts the phone, device data, password and WXEntryActivity.WX_UNION_ID, and the reply comes back
 * through a Handler. On success the returned profile is written to sharedPre, every open activity
 * is finished and HomeActivity starts. On failure the server's message or a generic error is
 * shown.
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
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.LoginBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.MD5Util;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.wxapi.WXEntryActivity;

/**
 * 微信登录后，输入已有账号的登录密码进行绑定
 */
@ContentView(R.layout.activity_wx_pwd)
public class WXInputPwdActivity extends BaseActivity implements View.OnClickListener {

    @InitView(R.id.common_title_left_icon)
    private ImageView leftBack;
    @InitView(R.id.common_title_center_name)
    private TextView centerTitle;
    @InitView(R.id.edi_backpwdtwo_pwd)
    private EditText et_pwd;
    @InitView(R.id.btn_backpwdtwo_ok)
    private Button btNext;
    @InitView(R.id.txt_forget_pwd)
    private TextView txt_forget_pwd;
    @InitView(R.id.txt_backpwdtwo_phone)
    private TextView txt_backpwdtwo_phone;


    /**
     * This value is shown in the prompt and sent in the login request; if the extra is missing it
     * is null, and the prompt then reads "null".
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View injection and listener setup happen here rather than at field declaration, because
        // the annotated views only exist once the activity is created.
        InitView();
    }

    public void InitView() {
        try {
            // If injection throws, the exception is only printed and setup carries on with
            // whatever fields were set.
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        leftBack.setImageResource(R.mipmap.iconfont_return);
        centerTitle.setText("绑定好物商城账号");
        leftBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        txt_forget_pwd.setOnClickListener(this);
        // This number is reused later as the login account in RequestParams.loginWXPassMap.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        txt_backpwdtwo_phone.setText("手机号" + phoneNumber + "已是好物商城账号，您可以填写登录密码进行绑定");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.common_title_left_icon:
                this.finish();
                break;
            //输入密码后绑定登录
            case R.id.btn_backpwdtwo_ok:
                // Only emptiness is checked, so a password of only spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    showText("密码不能为空");
                } else {
                    // The keyboard is hidden and a loading dialog is shown; the reply handler
                    // dismisses that dialog before it looks at the result.
                    Utils.hideInputMethod(mContext, et_pwd);
                    showLoadingDialog(mContext);
                    // The parameters are phone, device id from Utils.getImel, platform "Android",
                    // app version name, raw password and the union id held statically in
                    // WXEntryActivity.
                    NetUtils.postRequestNoEncryPtion("https://api.merchant.example/app/user/wxloginpass", RequestParams.loginWXPassMap(phoneNumber, Utils.getImel(mContext), "Android",
                            Utils.getVersionName(getApplicationContext()), et_pwd.getText().toString(),WXEntryActivity.WX_UNION_ID), new Handler() {
                        // The Handler is created inside onClick on the main thread, so
                        // handleMessage also runs there and may touch views and start activities.
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The dialog is dismissed for every message code, including codes that
                            // the switch below ignores.
                            dismissLoadingDialog();
                            switch (msg.what) {
                                case Constant.NET_REQUEST_SUCCESS:
                                    LoginBean entity = JSON.parseObject(msg.obj.toString(), LoginBean.class);
                                    // Only a status equal to Constant.RESULT_SUCCESS counts as
                                    // login; any other status is parsed again as
                                    // VerificationCodeEntity to read body.message.
                                    if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                        AFApplication.getmApplication().bindAliTS(entity.getBody().getUser_id());
                                        showText("登录成功");
                                        // These keys make up the stored session, and other screens
                                        // read them; WelcomeActivity, for example, uses
                                        // "WX_UNION_ID" for the next automatic login.
                                        sharedPre.saveString("is_login", "1");
                                        sharedPre.saveString("login_success_token", entity.getBody().getToken());
                                        LogUtil.e("------登陆成功的token---");
                                        sharedPre.saveString("phone_number", entity.getBody().getMobile_phone());
                                        sharedPre.saveString("user_namephone_number", entity.getBody().getUser_name());
                                        sharedPre.saveString("userid", entity.getBody().getUser_id());
                                        sharedPre.saveString("email", entity.getBody().getEmail());
                                        sharedPre.saveString("is_surplus_open", entity.getBody().getIs_surplus_open());
                                        sharedPre.saveString("surplus_password", entity.getBody().getSurplus_password());
                                        sharedPre.saveString("birthday", entity.getBody().getBirthday());
                                        sharedPre.saveString("qq", entity.getBody().getQq());
                                        sharedPre.saveString("sav_supplier_id", entity.getBody().getSupplier_id());
                                        sharedPre.saveString("password", MD5Util.md5(et_pwd.getText().toString().trim()));
                                        sharedPre.saveString("WX_UNION_ID", entity.getBody().getWx_union_id());
                                        sharedPre.saveString("role", entity.getBody().getRole());
                                        // All activities are finished before HomeActivity starts
                                        // with FLAG_ACTIVITY_CLEAR_TOP, and then this one finishes
                                        // too, so Back cannot return to the login screens.
                                        AFApplication.finishAllActivity();
                                        Intent it = new Intent(mContext, HomeActivity.class);
                                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(it);
                                        WXInputPwdActivity.this.finish();
                                    } else {
                                        VerificationCodeEntity errorEntity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                                        showText(errorEntity.getBody().getMessage());
                                    }
                                    break;
                                case Constant.NET_REQUEST_FAIL:
                                    showText("请求失败");
                                    break;
                            }
                        }
                    });
                }
                break;
            //忘记密码
            case R.id.txt_forget_pwd:
                // Forgot password opens BackPwdActivity without finishing this screen, so Back
                // returns here.
                startActivity(new Intent(mContext, BackPwdActivity.class));
                break;
        }
    }
}
