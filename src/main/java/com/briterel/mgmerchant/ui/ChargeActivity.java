/*
 * Recharges the user's account. The user picks a channel (WeChat by default, Alipay or bank) and
 * enters an amount, and confirm posts a deposit request. payHandler receives two kinds of message.
 * Server replies (what 301/302) launch the WeChat or Alipay payment flow, and Alipay results (what
 * 1) arrive there too because the same handler is given to AlipayUtils. WeChat success arrives
 * instead as a broadcast to MyBroadcastReciver. Both success paths set RESULT_OK and finish. The
 * receiver is registered during setup and unregistered in onDestroy.
 */
package com.briterel.mgmerchant.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.PayResultEntity;
import com.briterel.mgmerchant.bean.WXPayBean;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.pay.ali.AlipayUtils;
import com.briterel.mgmerchant.pay.ali.Result;
import com.briterel.mgmerchant.pay.wx.WXPay;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.widget.PaymentDialog;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_pur_charge)
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

	@InitView(R.id.common_title_left_icon)
	private  ImageView Return;

	@InitView(R.id.common_title_center_name)
	private  TextView Title;

	@InitView(R.id.common_title_right_icon)
	private  ImageView Right;

	@InitView(R.id.et_amount_money)
	private EditText et_amount_money;

	@InitView(R.id.btn_recharge_confirm)
	private Button btn_recharge_confirm;

	@InitView(R.id.fl_weixin)
	private FrameLayout flWeixin;
	@InitView(R.id.iv_wx_right)
	private ImageView ivWxRight;

	@InitView(R.id.fl_alipay)
	private FrameLayout flAlipay;
	@InitView(R.id.iv_alipay_right)
	private ImageView ivAlipayRight;

	@InitView(R.id.fl_bank)
	private FrameLayout flBank;
	@InitView(R.id.iv_bank_right)
	private ImageView ivBankRight;


	private MyBroadcastReciver receiver;
	private PaymentDialog paymentDialog;

	/**
	 * Sent as the channel parameter and read again when the reply arrives to choose which payment
	 * flow to parse. Tapping another channel while a request is pending changes which branch
	 * handles the reply.
	 */
	private String payChannel="weixin";

	@Nullable
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 initViewAndData();
	}

	private void initViewAndData() {
		try {
			// Reflection fills in the @InitView fields, so this must run before any field below is
			// used.
			InitViewUtil.initView(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Title.setText(R.string.pur_recharge);
		Return.setImageResource(R.mipmap.iconfont_return);
		Right.setVisibility(View.INVISIBLE);

		Return.setOnClickListener(this);

		flAlipay.setOnClickListener(this);
		flBank.setOnClickListener(this);
		flWeixin.setOnClickListener(this);

		btn_recharge_confirm.setOnClickListener(this);

		paymentDialog=new PaymentDialog(this,"","","","");

		receiver=new MyBroadcastReciver();
		IntentFilter itf=new IntentFilter();
		itf.addAction("com.briterel.mgmerchant.ACTION_WXPAY_SUCCESS");
		// Registered here and unregistered in onDestroy, so WeChat success broadcasts reach this
		// activity only while it is alive.
		registerReceiver(receiver,itf);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each channel case stores its code and shows only its own check mark, hiding the
			// other two.
			case R.id.fl_weixin:
				payChannel="weixin";
				ivAlipayRight.setVisibility(View.GONE);
				ivBankRight.setVisibility(View.GONE);
				ivWxRight.setVisibility(View.VISIBLE);
				break;
			case R.id.fl_alipay:
				payChannel="alipay";
				ivAlipayRight.setVisibility(View.VISIBLE);
				ivBankRight.setVisibility(View.GONE);
				ivWxRight.setVisibility(View.GONE);
				break;
			case R.id.fl_bank:
				payChannel="bank_abc";
				ivAlipayRight.setVisibility(View.GONE);
				ivBankRight.setVisibility(View.VISIBLE);
				ivWxRight.setVisibility(View.GONE);
				break;


			case R.id.btn_recharge_confirm:
				// Validation order: empty text gets a prompt, a value ≤ 0 (e.g. "0" or "0.00")
				// gets a second prompt, and only then is the request sent.
				if(TextUtils.isEmpty(et_amount_money.getText().toString())){
					ToastUtil.getShortToastByString(mContext,"请输入充值金额");
				}else if(NumberUtil.stringToDouble(et_amount_money.getText().toString())<=0){
					ToastUtil.getShortToastByString(mContext,"充值金额不能小于0");
				}else{
					new SharedPre(getApplicationContext(), "userbitmap");
					// The login token is read from the "login_success_token" preference,
					// defaulting to an empty string, and is posted with the raw amount text and
					// payChannel.
					NetUtils.postRequest("https://api-release.shop.example/app/userAccount/deposit", RequestParams.chargeMap(SharedPre.getString(getApplicationContext(), "login_success_token", ""), et_amount_money.getText().toString(),payChannel), payHandler);
				}
				break;

			case R.id.common_title_left_icon:
				finish();
				break;
		}
	}


	/**
	 * This handler serves both NetUtils (301 for a reply, 302 for a failed request) and the Alipay
	 * result (1). Every message must carry a non-null obj, because obj.toString() is called first.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.i("------请求服务器充值------------" + msg.obj.toString());
			switch (msg.what) {

				case 301:
					// Success is detected by a literal substring of the raw JSON. A reply written
					// as "status": 200, with a space, falls through to the error branch.
					if (msg.obj.toString().contains("\"status\":200")) {

						if(payChannel.equals("weixin")) {
							WXPayBean wxPayBean = JSON.parseObject(msg.obj.toString(), WXPayBean.class);
							WXPay.getInstance().pay(mContext, wxPayBean);
						}else if(payChannel.equals("alipay")) {
							//充值
							PayResultEntity entity = JSON.parseObject(msg.obj.toString(), PayResultEntity.class);
							AlipayUtils utils = new AlipayUtils(ChargeActivity.this);
							// Passing payHandler makes Alipay deliver its outcome back here as a
							// what==1 message.
							utils.pay(entity.getBody().getOutparams(), payHandler);
						}else if(payChannel.equals("bank_abc")){
							
						}
					} else {
						try {
							// On a non-200 reply, body is read as a string and parsed again to get
							// message. A missing key or malformed JSON falls back to the generic
							// retry toast.
							JSONObject jsonObject=new JSONObject(msg.obj.toString());
							JSONObject jsonObject2=new JSONObject(jsonObject.getString("body"));
							String toastMsg = jsonObject2.getString("message");
							showText(toastMsg);
						} catch (JSONException e) {
							e.printStackTrace();
							showText("充值失败，请重试");
						}
					}
					break;
				case 1:// 支付宝
					// Alipay's result must be a String in obj, because it is cast here.
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.getResultStatus();
					LogUtil.i("------支付宝支付结果-" + msg.obj.toString());
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// Only 9000 sets RESULT_OK and closes the screen. 6001 (cancelled), 6002
						// (network), 8000 (pending) and any other code only show a toast and leave
						// the user on the page.
						CommonUtil.doToast("充值成功");
						setResult(RESULT_OK);
						finish();
					} else {
						if (TextUtils.equals(resultStatus, "6001")) {
							CommonUtil.doToast("充值已取消！");
						} else {
							if (TextUtils.equals(resultStatus, "6002")) {
								CommonUtil.doToast("网络异常！");
							} else
								if (TextUtils.equals(resultStatus, "8000")) {
								CommonUtil.doToast("充值结果确认中...");
							} else {
								CommonUtil.doToast("充值失败！");
							}
						}
					}
					break;

				case 302:
					showText("充值失败，请重试");
					break;
			}
		}

	};

	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action counts as WeChat success. It yields the same RESULT_OK and finish
			// as an Alipay 9000.
			if(intent.getAction().equals("com.briterel.mgmerchant.ACTION_WXPAY_SUCCESS")){
				ChargeActivity.this.setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
}
