/*
 * Shows one order's detail and the actions allowed for it. onCreate reads the order id and status
 * string from the intent, uses the status to pick which action buttons show, and starts the detail
 * request. When the detail arrives, initView fills the views, computerMoney derives the totals,
 * and the response body is kept in orderBean, which the exchange action later reads. Each click
 * goes through onClick to a separate request. Confirm-receipt and cancel share the handler field,
 * which closes the screen and posts a CartEvent on success. Copy posts a different CartEvent and
 * offers a jump to the cart.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.bean.CheckOrderBean;
import com.briterel.mgmerchant.bean.CopyOrderBean;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.LogisticsBean;
import com.briterel.mgmerchant.bean.OrderDetailBean;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.fragment.mineorder.OrderGoodAdapter;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.ArithUtil;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.rightTv)
    TextView rightTv;
    @ViewInject(R.id.orderId)
    TextView orderId;
    @ViewInject(R.id.addName)
    TextView addName;
    @ViewInject(R.id.addPhone)
    TextView addPhone;
    @ViewInject(R.id.addressTv)
    TextView addressTv;
    @ViewInject(R.id.serviceTv)
    TextView serviceTv;
    @ViewInject(R.id.goodLv)
    MyListView goodLv;
    @ViewInject(R.id.youhuiTv)
    TextView youhuiTv;
    @ViewInject(R.id.orderNumber)
    TextView orderNumber;
    @ViewInject(R.id.orderMoney)
    TextView orderMoney;
    @ViewInject(R.id.yunMoneyTv)
    TextView yunMoneyTv;
    @ViewInject(R.id.finalMoney)
    TextView finalMoney;
    @ViewInject(R.id.orderTime)
    TextView orderTime;
    @ViewInject(R.id.confirmTv)
    TextView confirmTv;
    @ViewInject(R.id.exchangeTv)
    TextView exchangeTv;
    @ViewInject(R.id.logisTv)
    TextView logisTv;
    @ViewInject(R.id.cancleTv)
    TextView cancleTv;
    @ViewInject(R.id.payTv)
    TextView payTv;
    @ViewInject(R.id.orderInfo)
    TextView orderInfo;
    /**
     * Filled from the detail response in initView.
     */
    String addressStr;
    String nameStr;

    private Activity mActivity;

    /**
     * Taken from the "orderId" extra and sent with every request this screen makes.
     */
    private String orderIdStr;
    private String status;

    private String index;
    private OrderDetailBean.BodyBean orderBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_order_detail);
        x.view().inject(this);
        mActivity=this;

        centerTv.setText("订单详情");
        rightTv.setText("复制订单");
        leftIv.setOnClickListener(this);

        orderIdStr = getIntent().getStringExtra("orderId");
        status = getIntent().getStringExtra("status");
        index=getIntent().getStringExtra("index");
        // Exactly one status string matches at most one branch; an unmatched status leaves every
        // button at its layout visibility. logisTv is made visible only for "待收货", and orderInfo
        // is hidden in every branch except "待付款", which leaves it untouched.
        if (status.equals("待付款")) {
            cancleTv.setVisibility(View.VISIBLE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.VISIBLE);
        } else if (status.equals("待发货")) {
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            orderInfo.setVisibility(View.GONE);
        } else if (status.equals("待收货")) {
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.VISIBLE);
            payTv.setVisibility(View.GONE);
            logisTv.setVisibility(View.VISIBLE);
            orderInfo.setVisibility(View.GONE);
        } else if (status.equals("已收货")) {
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.VISIBLE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            orderInfo.setVisibility(View.GONE);
        } else if (status.equals("已取消")) {
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            orderInfo.setVisibility(View.GONE);
        } else if (status.equals("换货中")) {
            cancleTv.setVisibility(View.GONE);
            exchangeTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            payTv.setVisibility(View.GONE);
            orderInfo.setVisibility(View.GONE);
        }

        // Every button routes to onClick, which dispatches on the view id; hidden (GONE) buttons
        // cannot be clicked, so the status branches above also decide which actions are reachable.
        serviceTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        exchangeTv.setOnClickListener(this);
        logisTv.setOnClickListener(this);
        cancleTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        initView();
    }

    /**
     * The Handler is created on the main thread, so handleMessage can touch views directly.
     * orderBean stays null until a 301 message with status 200 arrives, and exChangeAct reads it.
     */
    private void initView() {
        NetUtils.postRequest("https://api-release.shop.example/app/orders/view", RequestParams.getOrderDetail(UserSp.getToken(), orderIdStr), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        // Only message code 301 is parsed. Any other code leaves the screen
                        // unfilled, and so does a status other than 200, after the server's
                        // message is shown.
                        OrderDetailBean bean = JSON.parseObject(msg.obj.toString(), OrderDetailBean.class);
                        // The same body is parsed a second time as OrderFailEntity because the
                        // failure message lives in a differently shaped body.
                        if (bean.getStatus() != Constant.RESULT_SUCCESS) {
                            OrderFailEntity failEntity=JSON.parseObject(msg.obj.toString(),OrderFailEntity.class);
                            ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                            break;
                        }
                        orderBean = bean.getBody();
                        orderId.setText("订单号: " + orderBean.getOrder_sn());
                        addName.setText("收货人: " + orderBean.getConsignee());
                        addPhone.setText(orderBean.getMobile());
                        addressTv.setText("收货地址: " + orderBean.getAddress());

                        addressStr=orderBean.getAddress();
                        nameStr=orderBean.getConsignee();
                        OrderGoodAdapter mAdapter = new OrderGoodAdapter(mActivity, orderBean.getGoods_info(), R.layout.item_allorder_item);
                        goodLv.setAdapter(mAdapter);
                        // Amount and shipping fee arrive as strings and are parsed with
                        // Double.parseDouble, so they must be numeric text.
                        computerMoney(orderBean.getGoods_info(), orderBean.getOrder_amount(), orderBean.getShipping_fee());
                        SimpleDateFormat dateFo=new SimpleDateFormat("yyyy年MM月dd日");
                        // add_time is a count of seconds; multiplying by 1000 gives the
                        // milliseconds Date expects, e.g. "1500000000" becomes 1500000000000. A
                        // null or unparsable value leaves orderTime at its previous text, with the
                        // exception only printed.
                        if (orderBean.getAdd_time()!=null){
                            try {
                                orderTime.setText(dateFo.format(new Date(Long.parseLong(orderBean.getAdd_time()) * 1000)));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                         }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sums price × quantity and quantity over the goods list; an empty list gives a goods total of
     * 0.0 and a unit count of 0. Shipping and paid amount are shown exactly as the server sent
     * them, while the goods total and discount go through ArithUtil.getDTwoDecimal.
     */
    private void computerMoney(List<BackGoodsBean> goodList, String orderAmount, String shipFee) {
        Double totalMon = 0.0;
        int allNum = 0;
        for (int i = 0; i < goodList.size(); i++) {
            BackGoodsBean goodsBean = goodList.get(i);
            Double money = Double.parseDouble(goodsBean.getGoods_price());
            // Quantities must be integer text for Integer.parseInt, and prices decimal text for
            // Double.parseDouble.
            int number = Integer.parseInt(goodsBean.getGoods_number());
            // The total is kept in double, so it can carry binary rounding such as 0.1 + 0.2 =
            // 0.30000000000000004 until it is formatted.
            totalMon = totalMon + money * number;
            allNum = allNum + number;
        }
        // The discount is the goods total plus shipping minus the amount paid. Example: goods
        // 10.5×2 + 3×1 = 24.0, shipping "6", amount "25" gives 24 + 6 − 25 = 5.00.
        Double youhui = totalMon + Double.parseDouble(shipFee) - Double.parseDouble(orderAmount);
        youhuiTv.setText("¥ " + ArithUtil.getDTwoDecimal(youhui));
        orderMoney.setText("¥ " + ArithUtil.getDTwoDecimal(totalMon));
        yunMoneyTv.setText("¥ " + shipFee);
        finalMoney.setText("¥ " + orderAmount);
        // Shows the number of goods lines and the total units; for the two lines in the example
        // above (quantities 2 and 1) this is 2 kinds and 3 units.
        orderNumber.setText("共 " + goodList.size() + " 种 " + allNum + " 件");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.serviceTv:
                Utils.contactService(mActivity,0);
                break;
            case R.id.confirmTv:
                confirmAct();
                break;
            case R.id.cancleTv:
                orderCancle();
                break;
            case R.id.exchangeTv:
                // the order's goods are needed: nothing until the detail has arrived
                if (orderBean != null) {
                    exChangeAct();
                }
                break;
            case R.id.logisTv:
                lookLogisAct();
                break;
            case R.id.payTv:
                // Hands only the order id to SelectPayTypeActivity in a Bundle; this screen stays
                // on the back stack.
                Intent intent=new Intent(mContext,SelectPayTypeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("orderId",orderIdStr);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightTv:
                copyOrder();
                break;
        }
    }

    /**
     * Asks the server whether the order can be exchanged. It opens ExGoodActivity only when the
     * status is success, the order has goods, and the returned allow_goods list is non-null and
     * non-empty; otherwise a dialog explains there is nothing to exchange. The full goods list of
     * the order is passed on, not the allowed subset.
     */
    private void exChangeAct(){
        NetUtils.postRequest("https://api-release.shop.example/app/backOrder/checkBackOrder", RequestParams.getCheckOrder(UserSp.getToken(),orderIdStr), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug("MMM" + msg.obj.toString());
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        CheckOrderBean bean = JSON.parseObject(msg.obj.toString(), CheckOrderBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            if (orderBean.getGoods_info().size()>0 && bean.getBody().getAllow_goods()!=null&& bean.getBody().getAllow_goods().size()>0) {
                                Intent intent = new Intent(mActivity, ExGoodActivity.class);
                                // The cast selects the Serializable overload of putExtra; the list
                                // object must really be serializable at runtime for the intent to
                                // carry it.
                                intent.putExtra("goods", (Serializable) orderBean.getGoods_info());
                                intent.putExtra("orderSn", orderBean.getOrder_sn());
                                intent.putExtra("orderId", orderBean.getOrder_id());
                                startActivity(intent);
                            } else {
                                // The callback is empty, so confirming the dialog only dismisses
                                // it.
                                DialogUtils.deleteDemo(mActivity, "该单没有可换货商品", "确定", new DialogUtils.ShareTypeCallback() {
                                    @Override
                                    public void getShareType(String type) {

                                    }
                                });
                            }
                        } else {
                            OrderFailEntity failEntity=JSON.parseObject(msg.obj.toString(),OrderFailEntity.class);
                            ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches logistics only to check the status. On success it opens H5Activity with no extras;
     * on failure it shows the message parsed through VerificationCodeEntity.
     */
    private void lookLogisAct() {
        NetUtils.postRequest("https://api-release.shop.example/app/orders/logistics", RequestParams.getOrderLogistics(UserSp.getToken(), orderIdStr), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        LogisticsBean bean = JSON.parseObject(msg.obj.toString(), LogisticsBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            Intent intent = new Intent(mActivity, H5Activity.class);
                            mActivity.startActivity(intent);
                        } else {
                            VerificationCodeEntity entity=JSON.parseObject(msg.obj.toString(),VerificationCodeEntity.class);
                            ToastUtil.getShortToastByString(mActivity, entity.getBody().getMessage());
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * The receipt request is sent only after the user confirms the dialog, and its response goes
     * to the shared handler below.
     */
    private void confirmAct() {
        DialogUtils.deleteDemo(mActivity, "确认收到货物?", "确定", new DialogUtils.ShareTypeCallback() {
            @Override
            public void getShareType(String type) {
                NetUtils.postRequest("https://api-release.shop.example/app/orders/receipt", RequestParams.getGotGoodsList(UserSp.getToken(),orderIdStr), handler);
            }
        });
    }

    /**
     * The string the cancel dialog hands back is forwarded as the third argument of
     * getCancelOrder, and the response goes to the shared handler.
     */
    public void orderCancle(){
        DialogUtils.cancelOrder(mActivity,new DialogUtils.ShareTypeCallback(){
            @Override
            public void getShareType(String type) {
                NetUtils.postRequest("https://api-release.shop.example/app/orders/cancel", RequestParams.getCancelOrder(UserSp.getToken(), orderIdStr,type), handler);
            }
        });
    }

    /**
     * Shared by confirm-receipt and cancel. Only the status is read through LogOutEntity. On
     * success it toasts, finishes, and posts a CartEvent of type "15" for EventBus subscribers.
     * finish() only schedules the close, so the event is still posted. On failure it shows the
     * server message and the screen stays open.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                        ToastUtil.getShortToastByString(mActivity, "操作成功");
                        finish();
                        CartEvent event=new CartEvent();
                        event.setType("15");
                        EventBus.getDefault().post(event);
                    }else {
                        OrderFailEntity failEntity=JSON.parseObject(msg.obj.toString(),OrderFailEntity.class);
                        ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());

                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Copies the order using the same parameters as the detail request. An empty order id stops
     * here with a toast. On success, a CartEvent of type "5" is posted before the dialog, so it
     * fires whether or not the user chooses to jump. Jumping opens HomeActivity with "fromCart"
     * set, and this screen stays open.
     */
    private void copyOrder() {
        if (TextUtils.isEmpty(orderIdStr)) {
            ToastUtil.getShortToastByString(mActivity, "订单加载失败");
        } else {
            NetUtils.postRequest("https://api-release.shop.example/app/orders/copy", RequestParams.getOrderDetail(UserSp.getToken(), orderIdStr), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case Constant.NET_REQUEST_SUCCESS:
                            CopyOrderBean bean = JSON.parseObject(msg.obj.toString(), CopyOrderBean.class);
                            if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                                CartEvent event=new CartEvent();
                                event.setType("5");
                                EventBus.getDefault().post(event);
                                DialogUtils.deleteDemo(mActivity, "订单复制成功，跳转购物车?", "跳转", new DialogUtils.ShareTypeCallback() {
                                    @Override
                                    public void getShareType(String type) {
                                        startActivity(new Intent(mActivity,HomeActivity.class).putExtra("fromCart",true));
                                    }
                                });
                            } else {
                                OrderFailEntity failEntity=JSON.parseObject(msg.obj.toString(),OrderFailEntity.class);
                                ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());

                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }
}
