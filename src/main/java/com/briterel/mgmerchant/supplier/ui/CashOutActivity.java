/*
 * Collects a name, card number and amount for a withdrawal, checks them, and asks for confirmation
 * before posting the withdrawal request with the user's token. onCreate injects the views and
 * wires the confirm and back buttons. nextStep does the validation and shows the dialog. The
 * network Handler either closes the screen on success or shows the server's failure message.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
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
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CashOutActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.nameEt)
    EditText nameEt;
    @ViewInject(R.id.cardIdEt)
    EditText cardIdEt;
    @ViewInject(R.id.moneyEt)
    EditText moneyEt;
    @ViewInject(R.id.confirmBt)
    Button confirmBt;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        // The xUtils injection runs after setContentView so the annotated ids resolve to views in
        // this layout.
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("提现");
        confirmBt.setOnClickListener(this);
        leftIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBt:
                nextStep();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    private void nextStep() {
        final String name = nameEt.getText().toString().trim();
        final String cardId = cardIdEt.getText().toString().trim();
        String moneyOut = moneyEt.getText().toString().trim();
        // The amount is checked for emptiness first because Double.parseDouble cannot parse an
        // empty string.
        if (TextUtils.isEmpty(moneyOut)) {
            ToastUtil.getShortToastByString(mActivity, "请输入金额");
            return;
        }
        // The value is sent later as money + "", so an entry of "100" is sent as "100.0".
        final Double money = Double.parseDouble(moneyOut);

        // Only negative amounts are rejected here, so "0" passes as long as name and card number
        // are filled in.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardId) || money < 0) {
            ToastUtil.getShortToastByString(mActivity, "请填写正确信息");
            return;
        }
        // The request is sent only from the dialog callback, so nothing reaches the server until
        // the user confirms. The type string passed to the callback is not used.
        DialogUtils.deleteDemo(mActivity, "确认提现?", "提现", new DialogUtils.ShareTypeCallback() {
            @Override
            public void getShareType(String type) {
                NetUtils.postRequest("https://api-release.shop.example/app/userAccount/withdraw",
                        RequestParams.withdrawal(UserSp.getToken(), money + "", cardId, name), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Only NET_REQUEST_SUCCESS is handled, so other message codes give
                                // the user no feedback.
                                switch (msg.what) {
                                    case Constant.NET_REQUEST_SUCCESS:
                                        LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                        // An accepted withdrawal shows a toast and closes the
                                        // screen. Any other status re-parses the same JSON as
                                        // OrderFailEntity to show the server's message.
                                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                            ToastUtil.getShortToastByString(mContext, "提现成功");
                                            finish();
                                        } else {
                                            OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                            ToastUtil.getShortToastByString(mContext, failEntity.getBody().getMessage());
                                        }
                                        break;
                                }
                            }
                        });

            }
        });


    }
}
