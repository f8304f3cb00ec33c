/*
 * Confirms a finished payment. onCreate first posts a CartEvent of type "15", the same type
 * OrderDetailActivity posts after confirming or cancelling an order. initView then shows the
 * consignee, address and total passed as string extras. Each of the two buttons opens another
 * screen and finishes this one: MineOrderActivity with "index" set to 2, or HomeActivity with
 * "fromPaySuccess" set.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.lookOrderPv)
    ImageView lookOrderPv;
    @ViewInject(R.id.backHomePv)
    ImageView backHomePv;

    @ViewInject(R.id.addressName)
    TextView addressNameTv;

    @ViewInject(R.id.addressTv)
    TextView addressTv;

    @ViewInject(R.id.totalPriceTv)
    TextView totalPriceTv;
    String address;
    String addressName;
    String totalMoney;
    private Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        x.view().inject(this);
        mActivity=this;
        lookOrderPv.setOnClickListener(this);
        backHomePv.setOnClickListener(this);
        leftIv.setOnClickListener(this);

        // onCreate runs again whenever the activity is recreated, so the event is posted each
        // time.
        CartEvent event=new CartEvent();
        event.setType("15");
        EventBus.getDefault().post(event);

        initView();
    }
    public void initView() {
        centerTv.setText("支付成功");
        Bundle bundle = getIntent().getExtras();
        // Without extras the three labels keep their layout text.
        if (bundle != null) {
            address = bundle.getString("address");
            addressName = bundle.getString("addressName");
            totalMoney = bundle.getString("totalMoney");
            addressNameTv.setText(addressName);
            addressTv.setText(address);
            totalPriceTv.setText("¥ "+totalMoney);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lookOrderPv:
                Intent intent=new Intent(mActivity,MineOrderActivity.class);
                // Put as an int, so the receiver must read it with getIntExtra.
                intent.putExtra("index",2);
                startActivity(intent);
                finish();
                break;
            case R.id.backHomePv:
                startActivity(new Intent(mActivity,HomeActivity.class).putExtra("fromPaySuccess",true));
                finish();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }
}
