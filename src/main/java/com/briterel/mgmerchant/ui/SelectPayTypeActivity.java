/*
 * Lets the buyer pick how to pay one order and then starts that payment. onCreate reads the order
 * id from the launching intent and fetches the order detail. Only when that call succeeds does it
 * store the consignee, address and amount, show the total, and run initView, which wires the
 * clicks and loads the balance. Tapping a row sets payWay and shows only that row's check image.
 * Confirm posts the pay request, and the reply is handled by method: balance finishes here, Alipay
 * goes to AlipayUtils, and WeChat goes to WXPay, whose success arrives later as a broadcast. Each
 * success path ends in PaySucess.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.BalanceResultEntity;
import com.briterel.mgmerchant.bean.OrderDetailBean;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.PayResultEntity;
import com.briterel.mgmerchant.bean.WXPayBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.pay.ali.AlipayUtils;
import com.briterel.mgmerchant.pay.wx.WXPay;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @des 选择支付方式
 */
public class SelectPayTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the launching intent's "orderId" extra, and sent with both the order-detail
     * request and the pay request.
     */
    String orderId;
    /**
     * Filled only by a successful order-detail reply and null until then. They are passed on to
     * the Alipay helper and to the success screen.
     */
    String addressName, address, totalMoney;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.balanceFl)
    FrameLayout balanceFl;
    @ViewInject(R.id.balancePv)
    ImageView balancePv;
    @ViewInject(R.id.weixinFl)
    FrameLayout weixinFl;
    @ViewInject(R.id.weixinPv)
    ImageView weixinPv;
    @ViewInject(R.id.balanceTv)
    TextView balanceTv;
    @ViewInject(R.id.confirmTv)
    Button confirmTv;
    @ViewInject(R.id.alipyFl)
    FrameLayout alipyFl;
    @ViewInject(R.id.alipyPv)
    ImageView alipyPv;
    /**
     * Holds "balance", "weixin" or "alipay" and is sent to the server as the pay method. It stays
     * "balance" until another row is tapped.
     */
    String payWay = "balance";
    //定义一个广播
    private MyBroadcastReciver myReciver;
    /**
     * Used as the Context inside the anonymous handlers, where `this` would be the Handler.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_paytype);
        x.view().inject(this);
        mActivity = this;
        orderId = getIntent().getStringExtra("orderId");
        // The Handler is created in onCreate on the main thread, so its replies run on the UI
        // thread and may touch views. Any reply other than a success with a success status never
        // calls initView, which leaves the rows and confirm button without listeners and the
        // balance unloaded.
        NetUtils.postRequest("https://api-release.merchant.example/app/orders/view", RequestParams.getOrderDetail(UserSp.getToken(), orderId),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                OrderDetailBean bean = JSON.parseObject(msg.obj.toString(), OrderDetailBean.class);
                                if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                                    address = bean.getBody().getAddress();
                                    addressName = bean.getBody().getConsignee();
                                    totalMoney = bean.getBody().getOrder_amount();
                                    centerTv.setText("合计: " + totalMoney);
                                    centerTv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_red));
                                    // Listeners are attached only at this point, so taps made
                                    // before the order detail arrives do nothing.
                                    initView();
                                }
                                break;
                        }
                    }
                });
        // Registered here and removed in onDestroy. It is the only way a WeChat payment reaches
        // PaySucess.
        myReciver = new MyBroadcastReciver();
        IntentFilter itf = new IntentFilter();
        itf.addAction("com.briterel.mgmerchant.ACTION_WXPAY_SUCCESS");
        registerReceiver(myReciver, itf);
    }

    /**
     * Attaches the click listeners and then asks for the account balance. It is called only from
     * the order-detail success branch.
     */
    private void initView() {
        leftIv.setOnClickListener(this);
        balanceFl.setOnClickListener(this);
        weixinFl.setOnClickListener(this);
        alipyFl.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // The balance reply is parsed with org.json. The body is read as a string and parsed
        // again, so it must be a JSON object. If body or user_money is null, the label keeps its
        // layout text.
        NetUtils.postRequest("https://api-release.merchant.example/app/userAccount/balance", RequestParams.userAccountSearch(UserSp.getToken()),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Mlog.debug(msg.obj.toString());
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                try {
                                    JSONObject jo = new JSONObject(msg.obj.toString());
                                    if (!jo.isNull("body")) {
                                        JSONObject body = new JSONObject(jo.getString("body"));
                                        if (!body.isNull("user_money")) {
                                            balanceTv.setText(body.getString("user_money") + "元");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only logged, and the balance label
                                    // stays unchanged.
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each selection case sets payWay and makes exactly one of the three check images visible,
        // which keeps the stored choice and the indicator in step.
        switch (view.getId()) {
            case R.id.confirmTv:
                payMoneyAct();
                break;
            case R.id.balanceFl:
                payWay = "balance";
                balancePv.setVisibility(View.VISIBLE);
                weixinPv.setVisibility(View.GONE);
                alipyPv.setVisibility(View.GONE);
                break;
            case R.id.weixinFl:
                payWay = "weixin";
                balancePv.setVisibility(View.GONE);
                weixinPv.setVisibility(View.VISIBLE);
                alipyPv.setVisibility(View.GONE);
                break;
            case R.id.alipyFl:
                payWay = "alipay";
                balancePv.setVisibility(View.GONE);
                weixinPv.setVisibility(View.GONE);
                alipyPv.setVisibility(View.VISIBLE);
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * Each confirm tap sends a new pay request with the token, the order id and the method
     * selected at that moment.
     */
    private void payMoneyAct() {
        //回复按发请求时选的支付方式处理
        final String payWay = this.payWay;
        NetUtils.postRequest("https://api-release.merchant.example/app/payment/pay", RequestParams.payOrder(UserSp.getToken(), orderId, payWay),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Mlog.debug("MMM" + msg.obj.toString());
                        switch (msg.what) {
                            // Only replies whose what is 301 are handled, and any other code is
                            // ignored. Since payWay holds a single value, at most one of the three
                            // ifs below matches.
                            case 301:
                                if (payWay.equals("balance")) {
                                    BalanceResultEntity balanceEntity = JSON.parseObject(msg.obj.toString(), BalanceResultEntity.class);
                                    // Balance payment counts as done only if the envelope status
                                    // is 200 and the body's pay_status string equals "200". For
                                    // example, status 200 with pay_status "500" parses the reply
                                    // again as OrderFailEntity and toasts its message.
                                    if (balanceEntity.getStatus() == 200 && balanceEntity.getBody().getPay_status().equals("200")) {
                                        ToastUtil.getShortToastByString(mActivity, "支付成功");
                                        PaySucess();
                                    } else {
                                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                        ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                                    }
                                }
                                if (payWay.equals("alipay")) {
                                    PayResultEntity entity = JSON.parseObject(msg.obj.toString(), PayResultEntity.class);
                                    // Only status 200 reaches the Alipay helper, which gets the
                                    // server's outparams plus the stored name, address and total.
                                    // Any other status is passed over without a message.
                                    if (entity.getStatus() == 200) {
                                        AlipayUtils utils = new AlipayUtils(SelectPayTypeActivity.this);
                                        utils.pay(entity.getBody().getOutparams(), addressName, address, totalMoney);
                                    }
                                }
                                if (payWay.equals("weixin")) {
                                    WXPayBean wxPayBean = JSON.parseObject(msg.obj.toString(), WXPayBean.class);
                                    if (wxPayBean.getStatus() == 200) {
                                        // This only launches the WeChat payment. Completion is
                                        // reported through the ACTION_WXPAY_SUCCESS broadcast
                                        // handled by MyBroadcastReciver.
                                        WXPay.getInstance().pay(mContext, wxPayBean);
                                    } else {
                                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                        ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                                    }
                                }
                                break;
                        }
                    }
                });

    }

    /**
     * Passes address, addressName and totalMoney to PaySuccessActivity under the same key names,
     * then finishes so Back does not return to this screen.
     */
    public void PaySucess() {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        bundle.putString("addressName", addressName);
        bundle.putString("totalMoney", totalMoney);
        Intent intent = new Intent(mActivity, PaySuccessActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards unregisterReceiver, which throws for a receiver that was never registered.
        if (myReciver != null) {
            unregisterReceiver(myReciver);
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action with the same string used in the IntentFilter, so only the
            // WeChat success broadcast triggers PaySucess.
            if (intent.getAction().equals("com.briterel.mgmerchant.ACTION_WXPAY_SUCCESS")) {
                PaySucess();
            }
        }
    }
}
