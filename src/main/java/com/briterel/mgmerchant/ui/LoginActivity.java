/*
 * Handles phone-and-password login and also offers WeChat login, password reset and registration.
 * A tap on the login button validates the input, shows a loading dialog and posts the phone
 * number, the MD5 hash of the password, the Utils.getImel value, the platform and the app version.
 * The reply arrives in handler, which dismisses the dialog first. On success it stores the profile
 * and token in the userbitmap preferences, posts EventBus events, asks mHandler to set the JPush
 * alias and routes to HomeActivity with extras chosen by role and by the login_type extra. Back,
 * by key or by icon, goes to HomeActivity.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.LoginBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.MD5Util;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_login)
    Button btn_login;
    @ViewInject(R.id.btn_login_wx)
    Button btn_login_wx;
    @ViewInject(R.id.txt_forget_pwd)
    TextView txt_forget_pwd;
    @ViewInject(R.id.edi_phone)
    EditText edi_phone;
    @ViewInject(R.id.edi_password)
    EditText edi_password;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.btn_register_phone)
    Button btn_register_phone;
    /**
     * MD5 of the trimmed password from the last login tap, kept so the success handler can store
     * it under password.
     */
    private String tmpPassword;
    private Activity mActivity;
    private SharedPre sharedPre;
    private boolean Iseye = true;
    private AlertDialog dialog;
    /**
     * Read from the login_type extra; when it is empty or missing, a successful login opens
     * HomeActivity with no extras.
     */
    private String loginType; //跳转的时候传过来的参数
    /**
     * The what code mHandler reacts to when setting the push alias.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        x.view().inject(this);
        sharedPre = new SharedPre(getApplicationContext(), "userbitmap");
        mActivity = this;
        InitView();
        // Read after InitView, because it is needed only once the login reply arrives.
        loginType = getIntent().getStringExtra("login_type");
    }

    public void InitView() {
        txt_forget_pwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_login_wx.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btn_register_phone.setOnClickListener(this);
        Utils.hideInputMethod(mContext, edi_password);
        // The dialog is built once and reused: it is shown for each login attempt and dismissed on
        // every reply message.
        dialog = Utils.createLoadingDialog(mContext, "登录中...", true, true);
        sharedPre = new SharedPre(getApplicationContext(), "userbitmap");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon opens HomeActivity with fromPaySuccess set, the same as the hardware
            // back key in onKeyDown.
            case R.id.ivBack:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("fromPaySuccess", true);
                startActivity(intent);
                finish();
                break;
            //登陆
            case R.id.btn_login:
                // The phone must be non-empty and pass NumberUtil.isMobileNOs. The password is
                // only checked for being empty after trimming.
                if (TextUtils.isEmpty(edi_phone.getText().toString()) || !NumberUtil.isMobileNOs(edi_phone.getText().toString())) {
                    showText("手机号码格式不正确");
                } else if (TextUtils.isEmpty(edi_password.getText().toString().trim())) {
                    showText("输入密码不能为空");
                } else {
                    Utils.hideInputMethod(mContext, edi_password);
                    Utils.hideInputMethod(mContext, edi_phone);
                    dialog.show();
                    // The hash is computed here and again for the request; both use the same
                    // trimmed input, so the stored value matches the one sent.
                    tmpPassword = MD5Util.md5(edi_password.getText().toString().trim());
                    // The reply is delivered to handler below.
                    NetUtils.postRequest("https://api-release.example/app/user/login", RequestParams.loginMap(edi_phone.getText().toString().trim(), MD5Util.md5(edi_password.getText().toString().trim()), Utils.getImel(this), "Android", Utils.getVersionName(getApplicationContext())), handler);
                }
                break;
            //微信登陆
            case R.id.btn_login_wx:
                wxLogin();
                break;
            //忘记密码
            case R.id.txt_forget_pwd:
                Intent intent_forget_pwd = new Intent(mActivity, BackPwdActivity.class);
                mActivity.startActivity(intent_forget_pwd);
                break;
            //注册
            case R.id.btn_register_phone:
                // Registration replaces this screen, since finish follows.
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
                finish();
                break;
        }
    }

    //登陆请求得到的结果
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Mlog.debug("Login" + msg.what);
            // Dismissed before the result is checked, so success, failure and error replies all
            // close it.
            if (dialog != null)
                dialog.dismiss();
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:

                    // NET_REQUEST_SUCCESS only means a reply arrived; the body status decides
                    // whether login succeeded.
                    LoginBean loginEntity = JSON.parseObject(msg.obj.toString(), LoginBean.class);
                    if (loginEntity.getStatus() == Constant.RESULT_SUCCESS) {

                        AFApplication.getmApplication().bindAliTS(loginEntity.getBody().getUser_id());

                        // Posted with type 5 to CartEvent subscribers; MineOrderActivity reacts
                        // only to type 15, so it ignores this one.
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.setType("5");
                        EventBus.getDefault().post(cartEvent);
                        showText("登录成功");
                        // These values go to the userbitmap preferences; the token key is the one
                        // IamFranchiseStoreActivity reads for its request.
                        sharedPre.saveString("is_login", "1");

                        sharedPre.saveString("login_success_token", loginEntity.getBody().getToken());
                        LogUtil.i("------登陆成功的token已保存");

                        sharedPre.saveString("phone_number", loginEntity.getBody().getMobile_phone());
                        sharedPre.saveString("user_namephone_number", loginEntity.getBody().getUser_name());
                        sharedPre.saveString("userid", loginEntity.getBody().getUser_id());
                        sharedPre.saveString("email", loginEntity.getBody().getEmail());

                        sharedPre.saveString("is_surplus_open", loginEntity.getBody().getIs_surplus_open());
                        sharedPre.saveString("surplus_password", loginEntity.getBody().getSurplus_password());

                        sharedPre.saveString("birthday", loginEntity.getBody().getBirthday());
                        sharedPre.saveString("qq", loginEntity.getBody().getQq());
                        sharedPre.saveString("sav_supplier_id", loginEntity.getBody().getSupplier_id());
                        sharedPre.saveString("password", tmpPassword); //登陆密码

                        // 保存微信登陆标示
                        sharedPre.saveString("WX_UNION_ID", loginEntity.getBody().getWx_union_id());
                        // 保存角色身份用于加盟店判断
                        sharedPre.saveString("role", loginEntity.getBody().getRole());
                        // 保存这个用户id，推送
                        final String userId = loginEntity.getBody().getUser_id();
                        // The alias is set through mHandler as a later message on the main thread,
                        // not called inline.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userId));

                        // 更新数据不加盟店 即使代理或者消费者：0
                        EventBus.getDefault().post(new EventBusUtils(EventBusUtils.REFURBISH));

                        // 加盟店  更新数据加盟店:4，代理 跟普通 更新数据:5
                        final String role = loginEntity.getBody().getRole();
                        // Role 1 posts CHANGEROLE and later gets loginSupper; any other role posts
                        // ORDINARYROLE.
                        if (role.equals("1")) {
                            EventBus.getDefault().post(new EventBusUtils(EventBusUtils.CHANGEROLE));
                        } else {
                            EventBus.getDefault().post(new EventBusUtils(EventBusUtils.ORDINARYROLE));
                        }

                        // For login_from_cart or login_from_mine, HomeActivity gets loginSupper
                        // when the role is 1, or else loginFromCart or loginFromMine; with no
                        // login_type it opens with no extras.
                        if(!TextUtils.isEmpty(loginType)){
                            switch (loginType) {
                                case "login_from_cart":
                                    Intent intent = new Intent(mContext, HomeActivity.class);
                                    if (role.equals("1")) {
                                        intent.putExtra("loginSupper", true);
                                    }else {
                                        intent.putExtra("loginFromCart", true);
                                    }
                                    startActivity(intent);
                                    break;
                                case "login_from_mine":
                                    Intent intent1 = new Intent(mContext, HomeActivity.class);
                                    if (role.equals("1")) {
                                        intent1.putExtra("loginSupper", true);
                                    }else {
                                        intent1.putExtra("loginFromMine", true);
                                    }
                                    startActivity(intent1);
                                    break;
                            }
                        }else {
                            final Intent intentToHome = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intentToHome);
                        }
                        // The login screen closes after every successful reply.
                        LoginActivity.this.finish();
                    } else {
                        // A failed login is reparsed as VerificationCodeEntity so the server's
                        // message can be shown.
                        VerificationCodeEntity loginErrorEntity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                        showText(loginErrorEntity.getBody().getMessage());
                    }
                    break;

                // A request failure shows a fixed message; other what values only close the
                // dialog.
                case Constant.NET_REQUEST_FAIL:
                    showText("登录失败");
                    break;
            }
        }
    };

    //微信登陆
    private void wxLogin() {
        // Checks that WeChat is installed and supports the API, showing a toast and returning if
        // either check fails, then sends an auth request with the snsapi_userinfo scope. The
        // result is not handled in this class.
        WXEntryActivity.WXFLAG = 0;
        AFApplication.iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!AFApplication.iwxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            Toast.makeText(mContext, "未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        if (!AFApplication.iwxapi.isWXAppSupportAPI()) {
            // 提醒用户微信版本过低，需要更新。
            Toast.makeText(mContext, "微信版本过低，请安装最新的客户端", Toast.LENGTH_LONG).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries the current time, so each request gets a different value.
        req.state = "wechat_sdk_login_" + System.currentTimeMillis();
        AFApplication.iwxapi.sendReq(req);
    }

    /**
     * The back key mirrors the back icon and reports the key as handled; every other key goes to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("fromPaySuccess", true);
            startActivity(intent);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * An empty callback, so the outcome of setting the alias is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }

    };

    /**
     * Makes the JPush call for MSG_SET_ALIAS messages posted by the login handler. Only the alias
     * is passed; tags are null.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:

                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;

            }
        }
    };

}
