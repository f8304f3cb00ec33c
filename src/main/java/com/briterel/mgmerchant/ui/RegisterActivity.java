/*
 * Runs the first registration step: it validates a phone number and asks the server to send an SMS
 * for it. On success it stores the returned token and opens the password step with the phone
 * number; a failed status shows the server's message. The login button opens the login screen
 * instead.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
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
import com.briterel.mgmerchant.bean.GetCheckCodeEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.phoneEt)
    EditText phoneEt;
    @ViewInject(R.id.regisNextBt)
    Button regisNextBt;
    @ViewInject(R.id.loginBt)
    Button loginBt;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registerone);
        x.view().inject(this);

        // The back arrow is hidden on this first step even though it is still given a click
        // listener.
        leftIv.setVisibility(View.GONE);

        mActivity = this;
        centerTv.setText("填写手机号码");
        leftIv.setOnClickListener(this);
        loginBt.setOnClickListener(this);
        regisNextBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.regisNextBt:
                // Trimming keeps surrounding spaces from failing the check.
                String phoneStr = phoneEt.getText().toString().trim();
                // An invalid number stops here with a toast, and no request is sent.
                if (!NumberUtil.isMobileNOs(phoneStr)) {
                    ToastUtil.getShortToastByString(mActivity, "手机号码有误");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("mobile_phone", phoneStr);
                // The request carries only the mobile_phone field.
                NetUtils.postRequest("https://api.merchant.example/app/user/regSms", params, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                GetCheckCodeEntity entity = JSON.parseObject(msg.obj.toString(), GetCheckCodeEntity.class);
                                // Success needs both the success message code and the body's
                                // RESULT_SUCCESS status; otherwise the same text is re-parsed as
                                // OrderFailEntity to show the server's message.
                                if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                    // The returned token is saved through UserSp before the
                                    // password screen opens.
                                    UserSp.setToken(entity.getBody().getToken());
                                    Intent intent = new Intent(mActivity,RegisterPwdActivity.class);
                                    // The phone passed on is the one echoed back in the response
                                    // body, not the typed text.
                                    intent.putExtra("phone", entity.getBody().getMobile_phone());
                                    startActivity(intent);
                                } else {
                                    OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                    ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                                }
                                // Message codes other than success are ignored, with no toast.
                                break;
                        }

                    }

                });
                break;
            case R.id.loginBt:
                // The login screen opens on top, and this activity isn't finished.
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
        }
    }
}
