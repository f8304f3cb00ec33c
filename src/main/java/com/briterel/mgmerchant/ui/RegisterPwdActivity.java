/*
 * Sets the login password for a phone number during registration, verifies the SMS code, and then
 * logs the new account in. onCreate reads the phone number from the intent and starts a 60-second
 * resend countdown. It also hooks ReadSMS to auto-fill the code and loads settings for the service
 * link. The confirm button runs registerAct, whose reply goes to handler. On success, handler
 * stores the token and fires a login request whose reply loginHandle saves to SharedPre. The time
 * and md5Str fields are shared across these steps.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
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
import com.briterel.mgmerchant.bean.GetCheckCodeEntity;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.LoginBean;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.SettingBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.MD5Util;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.ReadSMS;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.utility.SharedPre;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterPwdActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.codePhoneTv)
    TextView codePhoneTv;
    @ViewInject(R.id.passwordEt)
    EditText passwordEt;
    @ViewInject(R.id.codeEt)
    EditText codeEt;
    @ViewInject(R.id.serviceTv)
    TextView serviceTv;
    @ViewInject(R.id.confirmBt)
    Button confirmBt;
    @ViewInject(R.id.getCodeTv)
    TextView getCodeTv;

    /**
     * Taken from the "phone" intent extra and reused for the hint text, code resend, registration,
     * login and the saved "phone_number" value.
     */
    private String phoneStr;
    private Activity mActivity;
    /**
     * MD5 of the entered password, set by registerAct before the register request so the later
     * login request and the saved "password" entry use the same hash.
     */
    private String md5Str;
    private TimerTask timerTask;
    /**
     * Seconds left before a new code may be requested; the timer thread decrements it while the
     * click handler and countDown reset it.
     */
    private int time = 60;
    /**
     * Settings body from the setup request; it stays null until that request succeeds, so the
     * service link does nothing before then.
     */
    SettingBean.BodyBean bean;

    /**
     * Receives the register response; only NET_REQUEST_SUCCESS is handled, so a failed request
     * produces no message here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case Constant.NET_REQUEST_SUCCESS:
                    LogOutEntity logOutEntity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    if (logOutEntity.getStatus() == Constant.RESULT_SUCCESS){
                        // The token from the register reply replaces the stored one before the
                        // login request and the switch to HomeActivity.
                        UserSp.setToken(logOutEntity.getBody().getToken());
                        SharedPre.saveString("phone_number", phoneStr);
                        ToastUtil.getShortToastByString(mActivity ,"注册成功");
                        // Login uses the same phone and password hash that were just registered;
                        // its reply lands in loginHandle, possibly after this activity has already
                        // finished.
                        NetUtils.postRequest("https://api.shop.example/app/user/login", RequestParams.loginMap(phoneStr, md5Str,
                                Utils.getImel(mActivity), "Android", Utils.getVersionName(mActivity)), loginHandle);
                        Intent intents = new Intent(mActivity ,HomeActivity.class);
                        intents.putExtra("home",true);
                        startActivity(intents);
                        finish();
                    }else {
                        // A non-success status is parsed again as OrderFailEntity only to show the
                        // server's message.
                        OrderFailEntity orderFailEntity = JSON.parseObject(msg.obj.toString() ,OrderFailEntity.class);
                        ToastUtil.getShortToastByString(mActivity ,orderFailEntity.getBody().getMessage());
                    }

                    break;
            }
        }
    };

    /**
     * Receives the login response that the register handler started, and copies the returned
     * profile into SharedPre keys.
     */
    Handler loginHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    LoginBean loginBean = JSON.parseObject(msg.obj.toString(), LoginBean.class);
                    if (loginBean.getStatus() == Constant.RESULT_SUCCESS) {
                        AFApplication.getmApplication().bindAliTS(loginBean.getBody().getUser_id());
                        SharedPre.saveString("is_login", "1");
                        SharedPre.saveString("login_success_token", loginBean.getBody().getToken());
                        SharedPre.saveString("phone_number", loginBean.getBody().getMobile_phone());
                        SharedPre.saveString("user_namephone_number", loginBean.getBody().getUser_name());
                        SharedPre.saveString("userid", loginBean.getBody().getUser_id());
                        SharedPre.saveString("email", loginBean.getBody().getEmail());
                        SharedPre.saveString("is_surplus_open", loginBean.getBody().getIs_surplus_open());
                        SharedPre.saveString("surplus_password", loginBean.getBody().getSurplus_password());
                        SharedPre.saveString("birthday", loginBean.getBody().getBirthday());
                        SharedPre.saveString("qq", loginBean.getBody().getQq());
                        SharedPre.saveString("sav_supplier_id", loginBean.getBody().getSupplier_id());
                        // The stored password is the MD5 hash from registerAct, not the plain
                        // text.
                        SharedPre.saveString("password", md5Str);
                        SharedPre.saveString("role",loginBean.getBody().getRole());

                        SharedPre.saveString("WX_UNION_ID" ,loginBean.getBody().getWx_union_id());

                    }else {
                        // Failed logins carry their message in a VerificationCodeEntity-shaped
                        // body.
                        VerificationCodeEntity verificationCodeEntity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                        showText(verificationCodeEntity.getBody().getMessage());
                    }
                    break;
                case Constant.NET_REQUEST_FAIL:
                    showText("登陆失败");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerpwd);
        // Injection must run before any view field is touched; the fields are null until then.
        x.view().inject(this);
        mActivity = this;

        centerTv.setText("设置登录密码");
        leftIv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        confirmBt.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);

        phoneStr = getIntent().getStringExtra("phone");
        codePhoneTv.setText("验证码已发送至" + phoneStr);

        // The countdown starts at once because the screen treats a code as already sent to
        // phoneStr.
        countDown();

        // When ReadSMS reports an incoming message, its extracted text overwrites the code field.
        ReadSMS.getInstance().setSmsHandler( new Handler(){
            @Override
            public void handleMessage( Message msg ){
                super.handleMessage( msg );

                switch( msg.what ) {
                    case ReadSMS.ACTION_READ_SMS:
                        codeEt.setText(ReadSMS.getInstance().readSMS(mContext));
                        break;
                }
            }
        } );

        // Settings are fetched only to learn the service page URL used by serviceTv.
        NetUtils.postRequest("https://api.shop.example/app/user/setup", RequestParams.purSetting(UserSp.getToken()), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        SettingBean settingBean = JSON.parseObject(msg.obj.toString() ,SettingBean.class);
                        if (settingBean.getStatus() == Constant.RESULT_SUCCESS){
                            bean = settingBean.getBody();
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftIv:
                finish();
                break;
            case R.id.serviceTv:
                //设置信息尚未加载
                if (bean == null) {
                    break;
                }
                Intent intent = new Intent(mActivity, H5Activity.class);
                intent.putExtra("url", bean.getService_url());
                startActivity(intent);
                break;
            case R.id.confirmBt:
                registerAct();
                break;
            case R.id.getCodeTv:
                // Setting time to 0 makes the running countdown take its finished branch on its
                // next tick, so the button is re-enabled if the resend fails.
                codeEt.setText("");
                time = 0;
                // The new countdown and SMS observer start only when the server accepts the
                // resend.
                NetUtils.postRequest("https://api.shop.example/app/user/regSms", RequestParams.findPwdMap(phoneStr), new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case Constant.NET_REQUEST_SUCCESS:
                                GetCheckCodeEntity getCheckCodeEntity = JSON.parseObject(msg.obj.toString(), GetCheckCodeEntity.class);
                                if (getCheckCodeEntity.getStatus() == Constant.RESULT_SUCCESS){
                                    ToastUtil.getShortToastByString(mActivity, "新的验证码已发送");
                                    countDown();
                                    ReadSMS.getInstance().registContentObserver(mActivity);
                                }else {
                                    OrderFailEntity orderFailEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                    ToastUtil.getShortToastByString(mActivity ,orderFailEntity.getBody().getMessage());
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }


    private void registerAct(){
        String psdStr = passwordEt.getText().toString().trim();
        String codeStr = codeEt.getText().toString().trim();
        // The trimmed length must be 6 to 21; for example "abc12" (5 chars) is rejected with the
        // toast.
        if (psdStr.length()<6||psdStr.length()>21){
            ToastUtil.getShortToastByString(mActivity, "请输入6-20位字母/数字组合");
        }else {
            if (TextUtils.isEmpty(codeStr)){
                ToastUtil.getShortToastByString(mActivity, "验证码不能为空");
            }else {
                // The hash is stored before the NumberUtil.isPwd check, so md5Str holds it even
                // when no request is sent.
                md5Str = MD5Util.md5(psdStr);
                String imelStr = Utils.getImel(mActivity);
                // The register request is sent only when isPwd accepts the password; otherwise
                // registerAct ends with no message.
                if (NumberUtil.isPwd(psdStr)) {
                    NetUtils.postRequest("https://api.shop.example/app/user/register", RequestParams.registerMap(phoneStr, "", md5Str, "",imelStr, "Android", Utils.getVersionName(mActivity),codeStr, UserSp.getToken()), handler);
                }
            }
        }
    }


    private void countDown(){
        // Created on the calling thread, which is the UI thread from onCreate and the response
        // handler, so posted updates can touch views.
        final Handler handler = new Handler();

        Timer timer = new Timer();
        // TimerTask.run executes on the Timer's own thread, so every view change is posted through
        // the handler.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Once time drops below 1, the button is restored and the task cancelled;
                // otherwise time is decremented first.
                if (time<1){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCodeTv.setEnabled(true);
                            getCodeTv.setText("获取验证码");
                        }
                    });
                    timerTask.cancel();
                } else {
                    time--;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCodeTv.setEnabled(false);
                            // The label reads time when the runnable runs, which is normally the
                            // value just decremented.
                            getCodeTv.setText(time+"秒后重新获取");
                        }
                    });
                }
            }
        };
        // Reset before scheduling; with delay 0 the first tick runs immediately and turns 60 into
        // 59, so the label starts at "59秒后重新获取".
        time = 60;
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is registered in onResume and removed in onPause, so SMS reading runs only
        // while the screen is in front.
        ReadSMS.getInstance().registContentObserver( mContext );
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReadSMS.getInstance().unregistContentObserver( mContext );
    }
}
