/*
 * Second step of password recovery, also used to set a login password after a WeChat sign-in. The
 * "token" and "phoneNumber" extras select ordinary recovery (flag 0). An empty token switches to
 * the "wxtoken" extra and flag 1, which also changes the title and hint. A sixty-second countdown
 * guards the resend label, and ReadSMS fills the code field from incoming SMS while the screen is
 * resumed. The OK button validates the password and posts to the endpoint that matches flag;
 * handler reads the reply by the same flag, where flag 0 opens login and flag 1 stores the
 * returned profile and opens HomeActivity.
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
import com.briterel.mgmerchant.bean.FindPwdBean;
import com.briterel.mgmerchant.bean.LoginBean;
import com.briterel.mgmerchant.bean.UpdatePwdBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.MD5Util;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.ReadSMS;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.wxapi.WXEntryActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BackPwdActivityTwo extends BaseActivity implements View.OnClickListener {
    @InitView(R.id.btn_backpwdtwo_ok) private Button btn_backpwdtwo_ok;
    @InitView(R.id.txt_backpwdtwo_phone) private TextView txt_backpwdtwo_phone;
    @InitView(R.id.edi_backpwdtwo_code) private EditText edi_backpwdtwo_code;
    @InitView(R.id.img_backpwdtwo_return) private ImageView img_backpwdtwo_return;
    @InitView(R.id.tex_lasttime) private TextView tex_lasttime;
    @InitView(R.id.edi_backpwdtwo_pwd) private EditText edi_backpwdtwo_pwd;
    private UpdatePwdBean updatePwdBean;
    private String token;
    private String phoneNumber;
    private TimerTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_activity_two);
        initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        token = bundle.getString("token");
        phoneNumber = bundle.getString("phoneNumber");
        txt_backpwdtwo_phone.setText("验证码已发送至"+phoneNumber);
        // Starts the countdown at once, matching the text above, which says a code has already
        // been sent.
        sixtySecondCountDown();
        // The SMS handler reacts only to ACTION_READ_SMS, asking ReadSMS to read the message text
        // into the code field. Other message codes are ignored.
        ReadSMS.getInstance().setSmsHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ReadSMS.ACTION_READ_SMS:
                        edi_backpwdtwo_code.setText(ReadSMS.getInstance().readSMS(mContext));
                        break;
                    default:
                        break;
                }
            }
        });
        // An empty "token" extra switches to the "wxtoken" extra and sets flag 1. That routes both
        // the OK button and the reply handler to the register-and-login path.
        if (TextUtils.isEmpty(token)){
            token=bundle.getString("wxtoken");
            flag=1;
            ((TextView)findViewById(R.id.tv_title)).setText("完善登录密码");
            txt_backpwdtwo_phone.setText("验证短信已发送至"+phoneNumber+"，完善密码后下次可使用手机号和密码登录");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The observer is registered here and removed in onPause, so SMS are read into the field
        // only while this screen is in front.
        ReadSMS.getInstance().registContentObserver(mContext);
    }
    @Override
    protected void onPause() {
        super.onPause();
        ReadSMS.getInstance().unregistContentObserver(mContext);
    }
    private void initView() {
        try {
            InitViewUtil.initView(this);
            btn_backpwdtwo_ok.setOnClickListener(this);
            img_backpwdtwo_return.setOnClickListener(this);
            tex_lasttime.setOnClickListener(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    //剩余60秒或者可以获取
    private void sixtySecondCountDown() {
        // The Handler is created on the calling (main) thread. The Timer's background ticks
        // therefore post their label updates back to it instead of touching views from the timer
        // thread.
        final Handler handler = new Handler();
        Timer timer = new Timer();
        // Each tick first checks time. Below 1, it re-enables the label as the resend button and
        // cancels itself. Otherwise it decrements time and shows the remaining seconds, keeping
        // the label disabled so it cannot be clicked mid-count.
        task = new TimerTask() {
            @Override
            public void run() {
                if (time<1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tex_lasttime.setEnabled(true);
                            tex_lasttime.setText("获取验证码");
                        }
                    });
                    task.cancel();
                } else {
                    time--;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tex_lasttime.setEnabled(false);
                            tex_lasttime.setText(time + "秒后重新获取");
                        }
                    });
                }
            }
        };
        // time is reset before scheduling because an earlier countdown leaves it at 0. With a
        // delay of 0 the first tick runs at once, so 60 becomes 59 and "59" is shown. The label
        // re-enables on the tick after time reaches 0, about 60 seconds later.
        time=60;
        timer.schedule(task,0,1000);
    }
    /**
     * Handles the resend reply. On RESULT_SUCCESS the fresh token replaces the stored one, so the
     * next passwordUpdate request carries the token from the latest send.
     */
    private Handler wrongCodehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i("zzzzzzz获取验证码" + msg.obj.toString());

            FindPwdBean findPwdBean = JSON.parseObject(msg.obj.toString(), FindPwdBean.class);
            if (findPwdBean.getStatus() == Constant.RESULT_SUCCESS) {
                LogUtil.i("zzzzzzz获取验证码的token");
                token = findPwdBean.getBody().getToken();
            }
        }
    };
    /**
     * Reply to the OK button's request, interpreted by flag, which is fixed in onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.e("验证码密码输入====="+msg.obj.toString());
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    if (flag==0){
                        updatePwdBean = JSON.parseObject(msg.obj.toString(), UpdatePwdBean.class);
                        // A failed update is reported as a wrong code, and time is set to 0. The
                        // next countdown tick then ends the count and re-enables the resend label.
                        if (updatePwdBean.getStatus() == Constant.RESULT_SUCCESS) {
                            Intent intent = new Intent(BackPwdActivityTwo.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showText("验证码错误");
                            time=0;
                        }
                    }else if(flag==1){
                        LoginBean loginBean = JSON.parseObject(msg.obj.toString(), LoginBean.class);
                        // On success the user id is bound for push first. Then every profile field
                        // from the reply, plus the MD5 of the typed password, is saved to
                        // sharedPre, and finishAllActivity runs before HomeActivity is started.
                        if (loginBean.getStatus() == Constant.RESULT_SUCCESS) {
                            //绑定阿里推送ID
                            AFApplication.getmApplication().bindAliTS(loginBean.getBody().getUser_id());
                            showText("登录成功");
                            sharedPre.saveString("is_login", "1");
                            sharedPre.saveString("login_success_token", loginBean.getBody().getToken());
                            LogUtil.i("------登陆成功的token");
                            sharedPre.saveString("phone_number", loginBean.getBody().getMobile_phone());
                            sharedPre.saveString("user_namephone_number", loginBean.getBody().getUser_name());
                            sharedPre.saveString("userid", loginBean.getBody().getUser_id());
                            sharedPre.saveString("email", loginBean.getBody().getEmail());
                            sharedPre.saveString("is_surplus_open", loginBean.getBody().getIs_surplus_open());
                            sharedPre.saveString("surplus_password", loginBean.getBody().getSurplus_password());
                            sharedPre.saveString("birthday", loginBean.getBody().getBirthday());
                            sharedPre.saveString("qq", loginBean.getBody().getQq());
                            sharedPre.saveString("sav_supplier_id",loginBean.getBody().getSupplier_id());
                            sharedPre.saveString("password",MD5Util.md5(edi_backpwdtwo_pwd.getText().toString().trim()));
                            sharedPre.saveString("WX_UNION_ID",loginBean.getBody().getWx_union_id());
                            sharedPre.saveString("role",loginBean.getBody().getRole());
                            AFApplication.finishAllActivity();
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            VerificationCodeEntity verificationCodeEntity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            showText(verificationCodeEntity.getBody().getMessage());
                        }
                    }
                    break;
                case Constant.NET_REQUEST_FAIL:
                    showText("网络请求失败");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 0 for ordinary password recovery and 1 for the WeChat register-and-login path. It is set
     * only in onCreate.
     */
    private int flag=0;
    /**
     * Seconds left on the resend countdown. The timer thread writes it, its posted runnables read
     * it when they run, and handler sets it to 0 to end the count early.
     */
    private int time=60;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backpwdtwo_return:
                onBackPressed();
                break;
            case R.id.tex_lasttime:
                // Clears the code field and requests a new code from the findPwd endpoint with the
                // stored phone number. The reply goes to wrongCodehandler, and the countdown
                // restarts.
                ReadSMS.getInstance().registContentObserver(mContext);
                edi_backpwdtwo_code.setText("");
                NetUtils.postRequest("https://api.merchant.example/app/user/findPwd", RequestParams.findPwdMap(phoneNumber), wrongCodehandler);
                sixtySecondCountDown();
                break;
            case R.id.btn_backpwdtwo_ok:
                LogUtil.i("zzzzzzzz微信登陆token");
                // Length is checked on the untrimmed text and must be 6 to 20 inclusive, so 5
                // characters fails and 20 passes. The trimmed text then goes through
                // NumberUtil.isPwd, and both failures show the same 6–20 hint.
                if (5<edi_backpwdtwo_pwd.getText().toString().length()&&edi_backpwdtwo_pwd.getText().toString().length()<21) {
                    if (NumberUtil.isPwd(edi_backpwdtwo_pwd.getText().toString().trim())) {
                        // flag 0 sends the MD5 of the password with the code and the recovery
                        // token. flag 1 sends the trimmed password itself with the WeChat token,
                        // the device values from Utils, the platform name and
                        // WXEntryActivity.WX_UNION_ID.
                        if (flag==0){
                            LogUtil.i("zzzzzzzzflag0");
                            NetUtils.postRequest("https://api.merchant.example/app/user/passwordUpdate",
                                    RequestParams.passwordUpdatedMap(phoneNumber, token, MD5Util.md5(edi_backpwdtwo_pwd.getText().toString().trim()),
                                            edi_backpwdtwo_code.getText().toString().trim()), handler);
                        }else if(flag==1){
                            LogUtil.i("zzzzzzzzflag1");
                            NetUtils.postRequest("https://api.merchant.example/app/user/wxloginregister",RequestParams
                                    .passwordWXRegisterMap(token,phoneNumber, Utils.getImel(mContext),"Android",Utils.getVersionName(getApplicationContext())
                                            ,edi_backpwdtwo_pwd.getText().toString().trim(), WXEntryActivity.WX_UNION_ID,edi_backpwdtwo_code.getText().toString().trim()),handler);
                        }
                    }else {
                        showText("请输入6-20位字母/数字组合");
                    }
                }else {
                    showText("请输入6-20位字母/数字组合");
                }

                break;
        }
    }
}
