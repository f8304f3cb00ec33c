/*
 * Shows one order's details to a supplier. initView reads the "orderId" extra, and initData posts
 * it together with the stored token. A successful reply goes to dealInfo, which lists the goods,
 * shows the order time and amounts, and derives the item count, the item subtotal and the discount
 * from the goods rows. A reply with another message type or status leaves the screen unfilled.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.adapter.SuOrderGoodAdapter;
import com.briterel.mgmerchant.supplier.bean.SuGoodsListBean;
import com.briterel.mgmerchant.supplier.bean.SuorderDetailBean;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.ArithUtil;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//供应商订单详情
public class SuOrderDetailsActivity extends BaseActivity {

    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    @ViewInject(R.id.centerTv)
    TextView centerTv;


    @ViewInject(R.id.orderTv)
    TextView orderTv;

    @ViewInject(R.id.orderGoodLv)
    ListView orderGoodLv;

    @ViewInject(R.id.orderTime)
    TextView orderTime;

    @ViewInject(R.id.orderShip)
    TextView orderShip;

    @ViewInject(R.id.orderNumber)
    TextView orderNumber;

    @ViewInject(R.id.orderPrice)
    TextView orderPrice;

    @ViewInject(R.id.orderYouhui)
    TextView orderYouhui;

    @ViewInject(R.id.orderTotal)
    TextView orderTotal;

    private Activity mActivity;

    private String orderId;

    //订单信息
    private SuGoodsListBean.BodyBean.DatasBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        x.view().inject(this);

        mActivity = this;

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initView();

    }

    private void initView(){

        centerTv.setText("订单详情");

        orderId = getIntent().getStringExtra("orderId");

        initData();

    }

    private void initData(){

        // The token is read from UserSp at request time, so the request uses whichever account is
        // stored when the screen opens.
        NetUtils.postRequest("https://api.example/app/orders/view", RequestParams.getOrderDetail(UserSp.getToken(),orderId), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        SuorderDetailBean bean = JSON.parseObject(msg.obj.toString(), SuorderDetailBean.class);
                        if(bean.getStatus() == Constant.RESULT_SUCCESS){
                            dealInfo(bean);
                        }
                        break;

                }
            }
        });

    }

    private void dealInfo(SuorderDetailBean bean){

        SuorderDetailBean.BodyBean orderBean = bean.getBody();

        orderTv.setText("订单号: "+orderBean.getOrder_sn());

        SuOrderGoodAdapter goodAdapter = new SuOrderGoodAdapter(mContext,orderBean.getGoods_info(),R.layout.item_order_good);
        orderGoodLv.setAdapter(goodAdapter);

        Mlog.debug(orderBean.getAdd_time()+"LLLLL");
        orderTime.setText(CommonUtil.getTimeFromSecond(orderBean.getAdd_time()));
        orderPrice.setText(orderBean.getOrder_amount());

        // Sums the quantity and the quantity × unit price over all goods rows; an empty list gives
        // 0 items and 0.0. A quantity or price that is not numeric throws NumberFormatException,
        // which nothing here catches. Example: rows of 2 × 30.00 and 1 × 15.50 give 3 items and
        // 75.5.
        int numberTotal = 0;
        double priceTotal = 0;
        for(int i=0; i<orderBean.getGoods_info().size(); i++){
            int number  = Integer.parseInt(orderBean.getGoods_info().get(i).getGoods_number());
            Double price = Double.parseDouble(orderBean.getGoods_info().get(i).getGoods_price());
            numberTotal += number;
            priceTotal += price*number;
        }

        orderShip.setText("¥ "+orderBean.getShipping_fee());
        // Replaces the order amount set a few lines above with the computed item subtotal, passed
        // through ArithUtil.getDTwoDecimal.
        orderPrice.setText("¥ " + ArithUtil.getDTwoDecimal(priceTotal));
        orderNumber.setText("共: " + numberTotal + "件");

        // The discount is shipping plus the goods subtotal minus the charged order amount. With
        // 10.00 shipping, the 75.5 subtotal and an order amount of 80.00, it is 10 + 75.5 − 80 =
        // 5.5, which then goes through getDTwoDecimal like the subtotal.
        Double youhui = Double.parseDouble(orderBean.getShipping_fee())+priceTotal - Double.parseDouble(orderBean.getOrder_amount());
        orderYouhui.setText("¥ "+ArithUtil.getDTwoDecimal(youhui));

        // The total shown is the server's order amount string as sent, not a computed value.
        orderTotal.setText("¥ " + orderBean.getOrder_amount());
    }
}
