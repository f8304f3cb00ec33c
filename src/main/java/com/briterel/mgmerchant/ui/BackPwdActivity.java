/*
 * First step of password recovery. It takes a phone number, checks it with NumberUtil.isMobileNOs
 * and posts it to the find-password endpoint, showing a progress dialog while it waits. The reply
 * comes back to handler. On success it opens BackPwdActivityTwo with the returned token and mobile
 * number, and on status 400004 it shows the server's message. The title bar's left icon goes back,
 * and the login button opens LoginActivity.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.FindPwdBean;
import com.briterel.mgmerchant.bean.StandardErrorEntity;
import com.briterel.mgmerchant.bean.UpdateResultEntity;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.ProgressDialogUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.utility.SharedPre;

/**
 * 忘记密码页面
 */
@ContentView(R.layout.activity_back_pwd)
public class BackPwdActivity extends BaseActivity implements View.OnClickListener {

    @InitView(R.id.edi_backpwd_phone)
    private EditText edi_backpwd_phone;
    @InitView(R.id.btn_backpwd_next)
    private Button btn_backpwd_next;
    @InitView(R.id.btn_backpwd_login)
    private Button btn_backpwd_login;
    @InitView(R.id.common_title_center_name)
    private TextView Title;
    @InitView(R.id.common_title_left_icon)
    private ImageView Return;
    private boolean Iseye = true;
    private String phoneNumberTmp;
    private SharedPre sharedPre;
    private SharedPre sharedPre1;
    private String token;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
    }

    /**
     * Receives the findPwd reply on the main thread's looper. The dialog is dismissed first, so it
     * closes on every outcome, including failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.getInstance(BackPwdActivity.this, "").dismiss();
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    // Statuses other than RESULT_SUCCESS are parsed again as StandardErrorEntity.
                    // Only 400004 produces a message; any other status shows nothing.
                    FindPwdBean findPwdBean = JSON.parseObject(msg.obj.toString(), FindPwdBean.class);
                    if (findPwdBean.getStatus() == Constant.RESULT_SUCCESS) {
                        token = findPwdBean.getBody().getToken();
                        phoneNumber = findPwdBean.getBody().getMobile_phone();
                        // The next step uses the token and mobile number from the reply, not the
                        // typed number: it shows where the code went and sends the token with the
                        // password update.
                        Intent intent = new Intent(BackPwdActivity.this, BackPwdActivityTwo.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        bundle.putString("phoneNumber", phoneNumber);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        StandardErrorEntity entity = JSON.parseObject(msg.obj.toString(), StandardErrorEntity.class);
                        if (entity.getStatus()==400004){
                            showText(entity.getBody().getMessage());
                        }
                    }
                    break;
                case Constant.NET_REQUEST_FAIL:
                    // Only these two what codes are handled. Any other code just dismisses the
                    // dialog.
                    showText("网络请求失败");
                    break;
            }
        }
    };

    public void InitView() {
        try {
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Title.setText("找回密码");
        Return.setImageResource(R.mipmap.iconfont_return);
        Return.setOnClickListener(this);
        btn_backpwd_next.setOnClickListener(this);
        btn_backpwd_login.setOnClickListener(this);
        sharedPre1 = new SharedPre(getApplicationContext(), "userbitmap");

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left_icon:
                onBackPressed();
                break;
            case R.id.btn_backpwd_login:
                Intent intent = new Intent(BackPwdActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_backpwd_next:

                // The trimmed text is validated and then read again for the request, so both see
                // the same number.
                if (NumberUtil.isMobileNOs(edi_backpwd_phone.getText().toString().trim())) {
                    NetUtils.postRequest("https://api.merchant.example/app/user/findPwd", RequestParams.findPwdMap(edi_backpwd_phone.getText().toString().trim()), handler);
                    // show() runs after the request is queued but still on the main thread.
                    // Handler therefore cannot process the reply until this click returns, by
                    // which time the dialog is already up.
                    ProgressDialogUtil.getInstance(BackPwdActivity.this, "").show();
                } else {
                    // An invalid number sends no request and shows no dialog.
                    showText("请输入正确的手机号");
                }
                break;
        }
    }

    /**
     * Handles a password-update reply. On success it stores is_login as "0" and moves to the login
     * screen through enterLogin; any other status shows a generic server-error message.
     */
    private Handler resetPsdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.getInstance(BackPwdActivity.this, "").dismiss();
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    UpdateResultEntity updatePwdBean = JSON.parseObject(msg.obj.toString(), UpdateResultEntity.class);
                    if (updatePwdBean.getStatus() == Constant.RESULT_SUCCESS) {
                        showText("密码找回成功");
                        sharedPre.saveString("is_login", "0");
                        enterLogin();
                    } else {
                        showText("服务器有误");
                    }
                    break;
                case Constant.NET_REQUEST_FAIL:
                    showText("网络请求失败");
                    break;
            }
        }
    };

    /**
     * Finishes this screen after starting LoginActivity, so going back from login does not return
     * here.
     */
    private void enterLogin() {
        Intent intent_forget_pwd = new Intent(BackPwdActivity.this, LoginActivity.class);
        startActivity(intent_forget_pwd);
        finish();
    }

}
