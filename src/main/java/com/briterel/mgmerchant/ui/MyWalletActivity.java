/*
 * Shows the user's wallet balance and offers charge and cash-out actions. InitViewUtil fills the
 * annotated view fields, the title bar is set up, and the balance request is sent at once. Replies
 * go to the shared handler field, which reads body.user_money and displays it with a currency
 * suffix. The balance is fetched again only when the charge screen, started with request code 100,
 * returns RESULT_OK. Cash-out is started without asking for a result, so returning from it does
 * not refresh the balance.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.ui.CashOutActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_pur_my_wallet)
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    @InitView(R.id.rl_amount)
    private RelativeLayout rlAmount;

    @InitView(R.id.common_title_left_icon)
	private ImageView Return;
    @InitView(R.id.common_title_center_name)
	private TextView Title;
    @InitView(R.id.common_title_right_icon)
	private ImageView Right;
    @InitView(R.id.tv_mine_balance)
    private TextView tvAccount;
    @InitView(R.id.tv_cash_out)
    private TextView tvCashOut;
    @InitView(R.id.tv_charge)
    private TextView tvCharge;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViewAndData();
    }

    private void initViewAndData() {
        try {
            // If this throws, any field it has not set stays null and the view calls below throw a
            // NullPointerException.
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        this.Return.setImageResource(R.mipmap.iconfont_return);
        this.Title.setText("我的钱包");
        // INVISIBLE hides the icon but keeps its space in the title bar layout.
        this.Right.setVisibility(View.INVISIBLE);

        this.Return.setOnClickListener(this);
        this.tvCashOut.setOnClickListener(this);
        this.tvCharge.setOnClickListener(this);

        // First balance load. The handler field is already set, because field initializers run
        // while the activity is constructed, before onCreate.
        this.walletMoneySearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge:
                Intent toCharge = new Intent(this, ChargeActivity.class);
                // This request code has to match the check in onActivityResult, or a finished
                // charge would not refresh the balance.
                startActivityForResult(toCharge, 100);
                break;
            case R.id.tv_cash_out:
                Intent toCashOut = new Intent(this, CashOutActivity.class);
                // Started without a result, so the balance shown here is not reloaded after a
                // cash-out.
                startActivity(toCashOut);
                break;
            case R.id.common_title_left_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled charge returns RESULT_CANCELED and sends no request.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                walletMoneySearch();
            }
        }
    }

    private void walletMoneySearch() {
        NetUtils.postRequest("https://api-release.mall.example/app/userAccount/balance",
                RequestParams.userAccountSearch(UserSp.getToken()), handler);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so setText below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    LogUtil.d(msg.obj.toString());
                    try {
                        // Example: {"body":{"user_money":"12.50"}} is parsed, body is read back
                        // from its string form, and the label shows "12.50元".
                        JSONObject jo = new JSONObject(msg.obj.toString());
                        // isNull is true both for a missing key and for a JSON null, so in either
                        // case the label keeps its previous text.
                        if (!jo.isNull("body")) {
                            JSONObject body = new JSONObject(jo.getString("body"));
                            if (!body.isNull("user_money")) {
                                tvAccount.setText(body.getString("user_money") + "元");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
