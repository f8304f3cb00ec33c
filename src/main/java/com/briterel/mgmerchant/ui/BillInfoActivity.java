/*
 * Shows one order's details. onCreate reads the "orderId" and "type" extras, picks the payment
 * icon and label from type, and then posts a detail request for orderId. The response handler
 * fills in the amount, address, order number, date and goods list. The back button finishes the
 * activity, and the service text calls Utils.contactService.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.BillInfoAdapter;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.bean.OrderDetailBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class  BillInfoActivity extends BaseActivity {

    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    @ViewInject(R.id.serviceTv)
    TextView serviceTv;
    @ViewInject(R.id.totalMoneyTv)
    TextView totalMoneyTv;
    @ViewInject(R.id.payTypePv)
    ImageView payTypePv;
    @ViewInject(R.id.payTypeTv)
    TextView payTypeTv;
    @ViewInject(R.id.addressTv)
    TextView addressTv;
    @ViewInject(R.id.orderIdTv)
    TextView orderIdTv;
    @ViewInject(R.id.orderTimeTv)
    TextView orderTimeTv;
    @ViewInject(R.id.listView)
    MyListView mListView;



    private Activity mActivity;
    /**
     * Both values come from the intent extras. orderId is sent with the detail request, and
     * payType only selects the payment icon and label.
     */
    private String orderId,payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);
        x.view().inject(this);
        mActivity=this;
        centerTv.setText("账单详情");

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.contactService(mActivity,0);
            }
        });


        orderId=getIntent().getStringExtra("orderId");
        payType=getIntent().getStringExtra("type");

        // The "type" extra is required, because equals on a null value throws. "1", "2" and "3"
        // map to Alipay, WeChat and balance; any other value leaves the layout's own icon and text
        // unchanged.
        if(payType.equals("1")){
            payTypePv.setImageResource(R.mipmap.zhifubao);
            payTypeTv.setText("支付宝支付");
        }else if(payType.equals("2")){
            payTypePv.setImageResource(R.mipmap.weixin);
            payTypeTv.setText("微信支付");
        }else if(payType.equals("3")){
            payTypePv.setImageResource(R.mipmap.money_icon);
            payTypeTv.setText("余额支付");
        }

        initData();
    }

    private void initData() {
        NetUtils.postRequest("https://api-release.shop.example/app/orders/view", RequestParams.getOrderDetail(UserSp.getToken(),orderId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        OrderDetailBean bean = JSON.parseObject(msg.obj.toString(), OrderDetailBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            OrderDetailBean.BodyBean orderBean=bean.getBody();
                            // The amount is shown with a leading "- " to mark it as money paid
                            // out.
                            totalMoneyTv.setText("- "+orderBean.getOrder_amount());
                            addressTv.setText(orderBean.getAddress());
                            orderIdTv.setText(orderBean.getOrder_sn());

                            // The pattern produces a Chinese-style year年month月day日 string,
                            // formatted in the device's time zone.
                            SimpleDateFormat dateFo = new SimpleDateFormat("yyyy年MM月dd日");
                            // A null add_time leaves the date view as the layout set it.
                            if(orderBean.getAdd_time()!=null){
                                try {
                                    // add_time is epoch seconds held as a string, and multiplying
                                    // by 1000L converts it to the milliseconds Date expects.
                                    // Example: "86400" becomes 86400000 ms, one day after the
                                    // epoch.
                                    orderTimeTv.setText(dateFo.format(new Date(Long.parseLong(orderBean.getAdd_time()) * 1000L)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            List<BackGoodsBean> mList=orderBean.getGoods_info();
                            // A new adapter is built from each response's goods_info and set on
                            // the list, replacing any earlier one.
                            BillInfoAdapter mAdapter=new BillInfoAdapter(mActivity,mList,R.layout.item_billinfo);
                            mListView.setAdapter(mAdapter);

                        }
                        break;
                }
            }
        });
    }

}
