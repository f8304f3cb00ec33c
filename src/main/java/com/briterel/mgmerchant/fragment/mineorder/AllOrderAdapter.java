/*
 * Fills each row of an order list with the order number, a status label, the goods in a nested
 * list, the item totals and the amount, and shows only the action buttons that fit the status. A
 * button tap either opens another screen with the order id or posts a request. The confirm-receipt
 * and cancel requests share the adapter's handler, which shows a toast and posts a CartEvent on
 * success, while the logistics and return requests use their own one-off handlers. The label
 * chosen for each row is written back into its bean so the detail screen receives it, and the
 * index set through setIndex travels along as a string.
 */
package com.briterel.mgmerchant.fragment.mineorder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.bean.CheckOrderBean;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.LogisticsBean;
import com.briterel.mgmerchant.bean.OrderBean;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.ExGoodActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.OrderDetailActivity;
import com.briterel.mgmerchant.ui.SelectPayTypeActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class AllOrderAdapter extends MgAdapter<OrderBean.BodyBean.DatasBean> {
    /**
     * Index given by the owner through setIndex; this class uses it only to forward it to the
     * order detail screen.
     */
    private int index;
    public AllOrderAdapter(Context context, List<OrderBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, final int position) {
        TextView orderIdTv = (TextView) holder.findTheView(R.id.orderIdTv);
        TextView typeTv = (TextView) holder.findTheView(R.id.typeTv);
        MyListView goodLv = (MyListView) holder.findTheView(R.id.goodLv);
        TextView numberTv = (TextView) holder.findTheView(R.id.numberTv);
        TextView orderMoney = (TextView) holder.findTheView(R.id.orderMoney);
        TextView serviceTv = (TextView) holder.findTheView(R.id.serviceTv);
        TextView cancleTv = (TextView) holder.findTheView(R.id.cancleTv);
        TextView exchangeTv = (TextView) holder.findTheView(R.id.exchangeTv);
        TextView logisTv = (TextView) holder.findTheView(R.id.logisTv);
        TextView confirmTv = (TextView) holder.findTheView(R.id.confirmTv);
        TextView payTv = (TextView) holder.findTheView(R.id.payTv);

        final OrderBean.BodyBean.DatasBean bean = getItem(position);
        orderIdTv.setText(bean.getOrder_sn());

        String payStatus = bean.getPay_status();
        String orderStatus = bean.getOrder_status();
        String shippStatus = bean.getShipping_status();

        // Payment is checked first: an order with pay status "0" counts as awaiting payment
        // whatever its shipping status, and it shows only the cancel and pay buttons.
        if (payStatus.equals("0")) {
            typeTv.setText("待付款");
            cancleTv.setVisibility(View.VISIBLE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.VISIBLE);
            logisTv.setVisibility(View.GONE);
            // The label is stored on the bean because the click handlers for the row and the goods
            // list read it back through getItem and pass it as the status extra.
            bean.setStatus("待付款");
        }else if (shippStatus.equals("5")||shippStatus.equals("0")||shippStatus.equals("3")) {
            typeTv.setText("待发货");
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            logisTv.setVisibility(View.GONE);
            bean.setStatus("待发货");
        }else if (shippStatus.equals("1")) {
            typeTv.setText("待收货");
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.VISIBLE);
            payTv.setVisibility(View.GONE);
            logisTv.setVisibility(View.VISIBLE);
            bean.setStatus("待收货");
        }else {
            typeTv.setText("已收货");
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.VISIBLE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            logisTv.setVisibility(View.GONE);
            bean.setStatus("已收货");
        }

        // A cancelled order status overrides whatever the branches above set and hides all five
        // buttons; for example, pay status "1", shipping "1" and order status "2" first get the
        // awaiting-receipt buttons and then end as cancelled with none.
        if (orderStatus.equals("2")){
            typeTv.setText("已取消");
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            logisTv.setVisibility(View.GONE);
            bean.setStatus("已取消");
        }

        // A new goods adapter is built on every bind, so the nested list always shows this row's
        // goods and not those of a recycled row.
        OrderGoodAdapter mAdapter = new OrderGoodAdapter(mContext,bean.getGoods_info(),R.layout.item_allorder_item);
        goodLv.setAdapter(mAdapter);

        List<BackGoodsBean> goodList = bean.getGoods_info();
        // Adds up the quantity of each goods line; quantities "2" and "3" on two lines give "共 2 种
        // 5 件". A quantity that is not a plain integer string makes parseInt throw during binding.
        int number = 0;
        for (int i = 0; i < goodList.size(); i++) {
            number = number + Integer.parseInt(goodList.get(i).getGoods_number());
        }
        int size = goodList.size();
        numberTv.setText("共 " + size + " 种 " + number + " 件");
        orderMoney.setText("¥ " + bean.getOrder_amount());

        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.contactService(mContext,0);
            }
        });

        LinearLayout rootLl = (LinearLayout) holder.findTheView(R.id.rootLl);
        // The position is stored as the view's tag and read back on click; the tag and the
        // listener are both reset on every bind, so they always refer to the row now shown.
        rootLl.setTag(position);
        rootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                intent.putExtra("orderId",getItem(posi).getOrder_id());
                intent.putExtra("status",getItem(posi).getStatus());
                intent.putExtra("index",index+"");
                mContext.startActivity(intent);
            }
        });

        // Tapping any goods line opens the same order detail as tapping the row; the goods index i
        // is not used.
        goodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext,OrderDetailActivity.class);
                intent.putExtra("orderId",getItem(position).getOrder_id());
                intent.putExtra("status",getItem(position).getStatus());
                intent.putExtra("index",index+"");
                mContext.startActivity(intent);
            }
        });

        //立即支付
        payTv.setTag(position);
        // The pay button passes only the order id to the pay-type screen.
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = (int) v.getTag();
                Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                intent.putExtra("orderId", getItem(posi).getOrder_id());
                mContext.startActivity(intent);
            }
        });

        //确认收货
        confirmTv.setTag(position);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int posi = (int) v.getTag();
                // The receipt request is sent only after the user accepts the dialog, and its
                // reply goes to the shared handler below.
                DialogUtils.deleteDemo(mContext, "确认收到货物?","确定",
                        new DialogUtils.ShareTypeCallback() {
                            @Override
                            public void getShareType(String shareType) {
                                    NetUtils.postRequest("https://api.shop.example/app/orders/receipt", RequestParams.getGotGoodsList(UserSp.getToken(), getItem(posi).getOrder_id()), handler);
                            }
                        });
            }
        });

        //取消订单
        cancleTv.setTag(position);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int posi = (int) v.getTag();
                // The cancel dialog returns a string through its callback, and that string is sent
                // along with the order id in the cancel request.
                DialogUtils.cancelOrder(mContext, new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String shareType) {
                        NetUtils.postRequest("https://api.shop.example/app/orders/cancel", RequestParams.getCancelOrder(UserSp.getToken(), getItem(posi).getOrder_id(), shareType), handler);
                    }
                });
            }
        });

        //物流
        logisTv.setTag(position);
        logisTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = (int) v.getTag();
                // The logistics request uses its own handler: a success status opens the web page
                // activity with no extras, and any other status shows the message from the reply's
                // body.
                NetUtils.postRequest("https://api.shop.example/app/orders/logistics", RequestParams.getOrderLogistics(UserSp.getToken(), getItem(posi).getOrder_id()), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                LogisticsBean bean = JSON.parseObject(msg.obj.toString(), LogisticsBean.class);
                                if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                                    Intent intent = new Intent(mContext,H5Activity.class);
                                    mContext.startActivity(intent);
                                }else {
                                    VerificationCodeEntity entity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                                    ToastUtil.getShortToastByString(mContext, entity.getBody().getMessage());
                                }
                                break;
                        }
                    }
                });
            }
        });

        //退换货
        exchangeTv.setTag(position);
        exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int posi = (int) v.getTag();
                // Before the return screen opens, the server is asked which goods of this order
                // may be exchanged.
                NetUtils.postRequest("https://api.shop.example/app/backOrder/checkBackOrder", RequestParams.getCheckOrder(UserSp.getToken(), getItem(posi).getOrder_id()), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Mlog.debug("MMM"+msg.obj.toString());
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                CheckOrderBean bean = JSON.parseObject(msg.obj.toString(), CheckOrderBean.class);
                                if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                                    // The screen opens only when the allowed list is non-null and
                                    // non-empty, and it receives the order's full goods list,
                                    // order number and id; otherwise a notice dialog appears whose
                                    // button does nothing more.
                                    if(bean.getBody().getAllow_goods()!=null&&bean.getBody().getAllow_goods().size()>0) {
                                    Intent intent = new Intent(mContext,ExGoodActivity.class);
                                    intent.putExtra("goods",(Serializable)getItem(posi).getGoods_info());
                                    intent.putExtra("orderSn",getItem(posi).getOrder_sn());
                                    intent.putExtra("orderId",getItem(posi).getOrder_id());
                                    mContext.startActivity(intent);
                                    }else{
                                        DialogUtils.deleteDemo(mContext, "该单没有可换货商品","确定",
                                                new DialogUtils.ShareTypeCallback() {
                                                    @Override
                                                    public void getShareType(String shareType) {
                                                    }
                                                });
                                    }
                                }else{
                                    // A non-success status is parsed again as a failure entity so
                                    // that its message can be shown.
                                    OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                    ToastUtil.getShortToastByString(mContext,failEntity.getBody().getMessage());
                                }
                                break;
                        }
                    }
                });
            }

        });
    }

    /**
     * The confirm-receipt and cancel requests both send their replies here and are read with the
     * same entity type; any message other than a request success is ignored.
     */
    public Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    if (entity.getStatus()==Constant.RESULT_SUCCESS){
                        ToastUtil.getShortToastByString(mContext,"操作成功");
                        // On success an event of type "15" is posted on the default EventBus, so
                        // subscribers that listen for that type can react to the changed order.
                        CartEvent event = new CartEvent();
                        event.setType("15");
                        EventBus.getDefault().post(event);
                    }else {
                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                        ToastUtil.getShortToastByString(mContext,failEntity.getBody().getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * The value is sent as the "index" extra in string form, so 2 becomes "2", from both the row
     * and the goods-list clicks.
     */
    public void setIndex(int index){
        this.index = index;
    }



}
