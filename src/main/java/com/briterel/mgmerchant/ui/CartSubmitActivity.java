/*
 * Runs the checkout screen for cart items handed over in the "submit" intent extra. The items are
 * grouped by supplier into two parallel lists: display rows for the adapter (coupon state,
 * shipping fee, note) and request beans sent to the server. initData builds both lists and then
 * starts independent requests: per-supplier coupons, the first saved address (which then triggers
 * the shipping-fee request), and the platform coupon. Each response writes into the shared lists
 * or fields and calls getTotalMon, which reprices the order from whatever has arrived so far.
 * Submitting posts the beans to a verify endpoint, then to a create endpoint, then opens the
 * payment screen.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.CartSubmitAdapter;
import com.briterel.mgmerchant.bean.AddressEntity;
import com.briterel.mgmerchant.bean.BoundsListEntity;
import com.briterel.mgmerchant.bean.CartListBean;
import com.briterel.mgmerchant.bean.CartSubmitBean;
import com.briterel.mgmerchant.bean.FreeBean;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.OrderResultEntity;
import com.briterel.mgmerchant.bean.ShippingFeeBean;
import com.briterel.mgmerchant.bean.VerifyOrderEntity;
import com.briterel.mgmerchant.bean.VerifyOrderFailEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.ArithUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.NumberUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MyListView;
import com.briterel.mgmerchant.widget.SlideSwitch;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also receives the platform-coupon switch callbacks (open/close) and adapter callbacks
 * (checkChange, selectBind) that change coupon state.
 */
public class CartSubmitActivity extends BaseActivity implements View.OnClickListener, SlideSwitch.SlideListener {

    /**
     * Request and result code of the platform coupon picker (RedPacketActivity answers with 123).
     */
    private static final int CODE = 123;
    /**
     * Same object as this; kept so that anonymous Handler and Runnable bodies can pass the
     * activity as a Context.
     */
    private Activity mActivity;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.addressName)
    TextView addressName;
    @ViewInject(R.id.addressPhone)
    TextView addressPhone;
    @ViewInject(R.id.addressInfo)
    TextView addressInfo;
    @ViewInject(R.id.selectAddress)
    RelativeLayout selectAddress;
    @ViewInject(R.id.confirmLv)
    MyListView confirmLv;
    @ViewInject(R.id.orderNum)
    TextView orderNum;
    @ViewInject(R.id.orderPrice)
    TextView orderPrice;
    @ViewInject(R.id.submitOrder)
    Button submitOrder;
    /**
     * Id of the shipping address. It stays unset until the address-list request returns, so the
     * beans built in getCommitBean start without a usable id until initAddress fills it in.
     */
    private String addressId;

    /**
     * Raw cart lines from the previous screen. Each line holds one goods id and a list of
     * attribute rows, and each row carries its own quantity.
     */
    private List<CartListBean.BodyBean.DatasBean> fromCartList;
    /**
     * One display row per supplier. Index i must match index i of submitInfoList, because several
     * methods pair the two lists by position.
     */
    private List<CartSubmitBean.CartDemoBean> cartList = new ArrayList<>();
    /**
     * One request bean per supplier, holding goods, address, bonus id, amounts and note. It is
     * serialized whole for the shipping-fee, verify and create requests.
     */
    private List<ShippingFeeBean> submitInfoList = new ArrayList<>();

    @ViewInject(R.id.pingtaiInfo)
    TextView pingtaiInfo;
    @ViewInject(R.id.pingtaiSw)
    SlideSwitch pingtaiSw;
    @ViewInject(R.id.pingtaiRl)
    RelativeLayout pingtaiRl;


    /**
     * Discount of the selected platform coupon. It is subtracted only while pingtaiB is true, and
     * close() keeps it so that reopening the switch applies it again.
     */
    private Double pingtaiMon = 0.0;
    /**
     * Goods subtotal over all suppliers before any coupon is taken off. It is summed once in
     * initPingtai and sent to the platform coupon picker as the order amount.
     */
    private Double totalMonPingtai = 0.0;

    /**
     * True while a platform coupon is applied. It decides both the deduction in getTotalMon and
     * whether pingtaiId is sent on submit.
     */
    private boolean pingtaiB = false;
    /**
     * Bonus id of the chosen platform coupon; it is sent as the order-level bonus id only while
     * pingtaiB is true.
     */
    private String pingtaiId;

    private CartSubmitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_submit);
        mActivity = this;
        // Views must be injected before initView runs, because initView and initData touch them
        // immediately.
        x.view().inject(this);
        // Read before initView, because initData groups these items. The data depends on the extra
        // being a serializable list of cart lines.
        fromCartList = (List<CartListBean.BodyBean.DatasBean>) getIntent().getSerializableExtra("submit");
        initView();
        // Re-enabled here because onClick disables the button for the length of a submit round
        // trip.
        submitOrder.setEnabled(true);
        // Registered after initData has started its requests. Only events of type "14" are acted
        // on, in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the click and switch listeners, then starts all data loading through initData.
     */
    private void initView() {
        centerTv.setText("确认订单");
        leftIv.setOnClickListener(this);
        submitOrder.setOnClickListener(this);
        selectAddress.setOnClickListener(this);
        pingtaiSw.setSlideListener(this);
        pingtaiRl.setOnClickListener(this);
        initData();
    }

    /**
     * Fetches the saved addresses and always uses the first one. A shipping fee can only be
     * requested after an address id is known, so this request chains into initShippingFee.
     */
    private void initAddress() {
        NetUtils.postRequest("https://api.shop.example/app/userAddress/list", RequestParams.startAd(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString());
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS: {
                        AddressEntity addressBean = JSON.parseObject(msg.obj.toString(), AddressEntity.class);
                        if (addressBean.getStatus() == Constant.RESULT_SUCCESS) {
                            // The count arrives as a string. Zero means no saved address, and the
                            // user is sent to create one.
                            if (Integer.parseInt(addressBean.getBody().getCount()) > 0) {
                                List<AddressEntity.BodyBean.DatasBean> datas = addressBean.getBody().getDatas();
                                addressName.setText(datas.get(0).getConsignee());
                                addressPhone.setText(datas.get(0).getMobile());
                                addressInfo.setText(datas.get(0).getAddress());
                                addressId = datas.get(0).getAddress_id();
                                // Copies the id into every supplier bean, because the shipping-fee
                                // and order requests read address_id from each bean.
                                for (int i = 0; i < submitInfoList.size(); i++) {
                                    submitInfoList.get(i).setAddress_id(addressId);
                                }
                                initShippingFee();

                            }else {
                                showText("创建收货地址");
                                // Shows the prompt, then opens the address screen after 1000 ms so
                                // the text can be read. A returned address is handled in
                                // onActivityResult under UPDATE_ADDRESS_RERQUESTCODE.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mActivity, AddressActivity.class);
                                        startActivityForResult(intent, Constant.UPDATE_ADDRESS_RERQUESTCODE);
                                    }
                                },1000);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }


    /**
     * Puts supplier ids into a map to remove duplicates. Cart lines A1, B1, A2 give supplier rows
     * A with [A1, A2] and B with [B1]. getCommitBean repeats the same grouping so that the display
     * rows and request beans line up.
     */
    private void initData() {
        Map<String, String> suppMap = new HashMap<>();
        for (int i = 0; i < fromCartList.size(); i++) {
            String supplierId = fromCartList.get(i).getSupplier_id();
            suppMap.put(supplierId, supplierId);
        }
        // Cleared so that calling initData again cannot append a second copy of every supplier
        // row.
        cartList.clear();
        for (String supplierKey : suppMap.keySet()) {
            CartSubmitBean.CartDemoBean cartBean = new CartSubmitBean.CartDemoBean();
            cartBean.setSupplier_id(suppMap.get(supplierKey));
            List<CartListBean.BodyBean.DatasBean> goodList = new ArrayList<>();
            for (int i = 0; i < fromCartList.size(); i++) {
                CartListBean.BodyBean.DatasBean goodBean = fromCartList.get(i);
                if (goodBean.getSupplier_id().equals(suppMap.get(supplierKey))) {
                    cartBean.setSupplier_name(goodBean.getSupplier_name());
                    goodList.add(goodBean);
                }
            }
            cartBean.setGoods(goodList);
            cartList.add(cartBean);
        }
        // The adapter shares cartList itself, so later changes to rows appear after
        // notifyDataSetChanged without building a new adapter.
        adapter = new CartSubmitAdapter(mActivity, cartList);
        confirmLv.setAdapter(adapter);
        // Must run before getTotalMon and getBoundList, because both walk submitInfoList and use
        // its index to reach cartList.
        submitInfoList = getCommitBean();
        getTotalMon();
        getBoundList();
        initAddress();
        initPingtai();
    }

    //获取红包信息
    public void getBoundList() {
        // For each supplier, computes the goods subtotal from price times quantity of every
        // attribute row, stores it on the display row, and asks the server for that supplier's
        // coupons. Example: rows 2×10.00 and 1×5.00 give 25.0.
        for (int i = 0; i < submitInfoList.size(); i++) {
            Double suppMon = 0.0;
            List<ShippingFeeBean.GoodsEntity> goodsEntities = submitInfoList.get(i).getGoods();
            for (int j = 0; j < goodsEntities.size(); j++) {
                Double price = Double.parseDouble(goodsEntities.get(j).getGoods_price());
                int number = Integer.parseInt(goodsEntities.get(j).getGoods_number());
                suppMon = suppMon + price * number;
            }
            // Stored as text for selectBind, which sends it to the coupon picker as the supplier's
            // order amount.
            cartList.get(i).setSuppMon(suppMon + "");
            // Copies into effectively final locals, because the anonymous Handler runs after the
            // loop has moved on and cannot capture the changing loop variable.
            int finalI = i;
            Double finalSuppMon = suppMon;
            NetUtils.postRequest("https://api.shop.example/app/bonus/listNew", RequestParams.getBonusList(UserSp.getToken(), submitInfoList.get(i).getSupplier_id(), ""), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case Constant.NET_REQUEST_SUCCESS: {
                            try {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                List<BoundsListEntity> bounds = JSON.parseArray(jsonObject.getJSONObject("body").getJSONArray("datas").toString(), BoundsListEntity.class);
                                try {
                                    if (bounds.size() > 0) {
                                        for (int i = 0; i < bounds.size(); i++) {
                                            // Takes the first type "1" coupon whose minimum spend
                                            // fits the subtotal. With a subtotal of 25.0, minimums
                                            // of 30 and 20 in that order pick the second coupon.
                                            // The chosen coupon marks the row checked and puts its
                                            // bonus id in the request bean.
                                            if (Double.parseDouble(bounds.get(i).getMin_goods_amount()) <= finalSuppMon && bounds.get(i).getType().equals("1")) {
                                                BoundsListEntity boundBean = bounds.get(i);
                                                cartList.get(finalI).setBindsId(boundBean.getBonus_id());
                                                cartList.get(finalI).setBindsMon(boundBean.getType_money());
                                                cartList.get(finalI).setBindCb(true);
                                                cartList.get(finalI).setBindsInfo(boundBean.getSupplier_name() + boundBean.getType_money() + "优惠券");
                                                submitInfoList.get(finalI).setBonus_id(boundBean.getBonus_id());
                                                break;
                                            }
                                        }
                                        // Repricing runs whenever the list is non-empty, even when
                                        // no coupon matched; an empty list changes nothing.
                                        getTotalMon();
                                        adapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Builds one request bean per supplier. Each attribute row of each cart line becomes its own
     * goods entry, carrying the line's id, price and sn plus that row's quantity and attributes.
     */
    private List<ShippingFeeBean> getCommitBean() {
        // This also clears the field that is returned. The caller assigns the result back to that
        // same field, so both names refer to one list.
        submitInfoList.clear();
        Map<String, String> suppMap = new HashMap<>();
        for (int i = 0; i < fromCartList.size(); i++) {
            String supplierId = fromCartList.get(i).getSupplier_id();
            suppMap.put(supplierId, supplierId);
        }

        for (String supplierKey : suppMap.keySet()) {
            ShippingFeeBean shippingBean = new ShippingFeeBean();
            shippingBean.setSupplier_id(suppMap.get(supplierKey));
            // addressId is usually still unset at this point; initAddress or the address result
            // overwrites it on every bean.
            shippingBean.setAddress_id(addressId);
            List<ShippingFeeBean.GoodsEntity> shippgoodList = new ArrayList<>();
            for (int i = 0; i < fromCartList.size(); i++) {
                CartListBean.BodyBean.DatasBean goodBean = fromCartList.get(i);
                if (goodBean.getSupplier_id().equals(suppMap.get(supplierKey))) {
                    List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrList = goodBean.getCart_attrs();
                    // One cart line with two attribute rows, such as two sizes, becomes two goods
                    // entries with the same goods id.
                    for (int j = 0; j < attrList.size(); j++) {
                        ShippingFeeBean.GoodsEntity shipGood = new ShippingFeeBean.GoodsEntity();
                        shipGood.setGoods_id(goodBean.getGoods_id());
                        shipGood.setGoods_price(goodBean.getShop_price());
                        shipGood.setGoods_sn(goodBean.getGoods_sn());
                        shipGood.setGoods_number(attrList.get(j).getGoods_number());
                        shipGood.setAttributes(attrList.get(j).getAttributes());
                        shippgoodList.add(shipGood);
                    }
                }
            }
            shippingBean.setGoods(shippgoodList);
            submitInfoList.add(shippingBean);
        }
        return submitInfoList;
    }


    /**
     * Sends every supplier bean, including its address, and receives one fee string per supplier.
     * Fees are matched to display rows by position.
     */
    private void initShippingFee() {
        String suppliers = JSON.toJSONString(submitInfoList);
        NetUtils.postRequest("https://api.shop.example/app/orders/shippingFee", RequestParams.getShippingFee(UserSp.getToken(), suppliers), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS: {
                        FreeBean freeBean = JSON.parseObject(msg.obj.toString(), FreeBean.class);
                        if (freeBean.getStatus() == Constant.RESULT_SUCCESS) {
                            if (freeBean.getBody().getShipping_fee().size() > 0) {
                                List<String> shippFeeList = freeBean.getBody().getShipping_fee();
                                for (int i = 0; i < shippFeeList.size(); i++) {
                                    // Assumes the response keeps the order of submitInfoList,
                                    // which matches cartList index for index.
                                    cartList.get(i).setShipFee(shippFeeList.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                getTotalMon();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitOrder:
                // Disabled until a response says verification or creation failed, or the
                // verification request fails, so a second tap cannot send a second order.
                submitOrder.setEnabled(false);
                subMitOrder();
                break;
            case R.id.selectAddress:
                // Picking an address returns through onActivityResult with
                // UPDATE_ADDRESS_RERQUESTCODE, which updates the labels and requests shipping fees
                // again.
                Intent intent = new Intent(mActivity, AddressActivity.class);
                startActivityForResult(intent, Constant.UPDATE_ADDRESS_RERQUESTCODE);
                break;
            case R.id.pingtaiRl:
                // Opens the coupon picker for the platform. Supplier id "1" is the same id
                // initPingtai uses for platform coupons, and the amount is the pre-coupon goods
                // total.
                Intent pintIntent = new Intent(mActivity, RedPacketActivity.class);
                Bundle keyParams = new Bundle();
                keyParams.putString("use_bound_supplier_id", 1 + "");
                keyParams.putString("current_order_money", totalMonPingtai + "");
                keyParams.putString("type", "pingtai");
                pintIntent.putExtras(keyParams);
                startActivityForResult(pintIntent, CODE);
                break;
            case R.id.leftIv: {
                // Posts the same type "5" cart event as onBackPressed and a successful order
                // before the screen closes.
                CartEvent cartEvent = new CartEvent();
                cartEvent.setType("5");
                EventBus.getDefault().post(cartEvent);
                finish();
            }
        }
    }


    /**
     * Recomputes amounts from the request beans and row state in a fixed order: subtotals, then
     * supplier coupons, then the platform coupon, then a floor at zero, then shipping fees.
     * Example: goods 25.00 with a checked 5 coupon gives order_amount 20.00; a platform coupon of
     * 3 leaves 17, and a fee of 6 makes 23, shown as "23.00".
     */
    public void getTotalMon() {
        Double totalMon = 0.0;
        int totalNumber = 0;
        for (int i = 0; i < submitInfoList.size(); i++) {
            Double suppliMon = 0.0;
            List<ShippingFeeBean.GoodsEntity> goodList = submitInfoList.get(i).getGoods();
            for (int j = 0; j < goodList.size(); j++) {
                Double price = Double.parseDouble(goodList.get(j).getGoods_price());
                int number = Integer.parseInt(goodList.get(j).getGoods_number());
                totalNumber = totalNumber + number;
                totalMon = totalMon + price * number;
                suppliMon = suppliMon + price * number;
            }
            // goods_amount is the supplier subtotal before coupons, rounded to two decimals, and
            // it is sent with the order.
            submitInfoList.get(i).setGoods_amount(ArithUtil.getDTwoDecimal(suppliMon));
            // order_amount is set only while a coupon is checked; otherwise it is cleared, as
            // before any coupon was checked.
            if (cartList.get(i).getBindCb() && cartList.get(i).getBindsMon()!=null) {
                Double goodMon = suppliMon - Double.parseDouble(cartList.get(i).getBindsMon());
                submitInfoList.get(i).setOrder_amount(ArithUtil.getDTwoDecimal(goodMon));
            } else {
                submitInfoList.get(i).setOrder_amount(null);
            }
            if (cartList.get(i).getBindCb() && cartList.get(i).getBindsMon()!=null) {
                totalMon = totalMon - Double.parseDouble(cartList.get(i).getBindsMon());
            }
        }
        // The platform discount comes off the combined total once, not off any single supplier.
        if (pingtaiB) {
            totalMon = totalMon - pingtaiMon;
        }
        // Only goods can be cut to zero. Goods 10 with coupons of 15 give -5, which becomes 0, and
        // a fee of 6 still makes the total 6.
        if (totalMon < 0) {
            totalMon = 0.0;
        }

        // Rows whose fee has not arrived yet add nothing, so the total shown rises when
        // initShippingFee answers.
        for (int i = 0; i < submitInfoList.size(); i++) {
            if(cartList.get(i).getShipFee()!= null) {
                totalMon = totalMon + Double.parseDouble(cartList.get(i).getShipFee());
            }
        }
        if (totalMon > 0) {
            orderPrice.setText(ArithUtil.getDTwoDecimal(totalMon));
        } else {
            orderPrice.setText("0.00");
        }
        // Counts units across all attribute rows, not the number of cart lines.
        orderNum.setText("共" + totalNumber + "件");
    }

    /**
     * Called from the adapter when a supplier's coupon box is toggled. Unchecking clears the bonus
     * id sent to the server but keeps bindsMon; getTotalMon ignores the amount and clears
     * order_amount because bindCb is false.
     */
    public void checkChange(int position, String boundid, boolean check) {
        if (check) {
            submitInfoList.get(position).setBonus_id(boundid);
        } else {
            submitInfoList.get(position).setBonus_id("");
        }
        // Repricing has to follow the flag change, because getTotalMon reads bindCb to decide
        // whether to apply the amount.
        cartList.get(position).setBindCb(check);
        getTotalMon();
    }

    /**
     * Opens the coupon picker for one supplier. The position goes with the request, so the result
     * in onActivityResult is written back to the same row.
     */
    public void selectBind(int position) {
        Intent intent = new Intent(mActivity, RedPacketActivity.class);
        Bundle keyParams = new Bundle();
        keyParams.putString("use_bound_supplier_id", cartList.get(position).getSupplier_id() + "");
        keyParams.putString("current_order_money", cartList.get(position).getSuppMon());
        keyParams.putString("type", "K");
        keyParams.putInt("current_shop_location", position);
        intent.putExtras(keyParams);
        startActivityForResult(intent, Constant.USE_BOUND_REQUEST_CODE);
    }


    /**
     * EventBus delivers this on the main thread because of the method name. Type "14" reloads the
     * address list and with it the shipping fees.
     */
    public void onEventMainThread(CartEvent event) {

        if (event.getType().equals("14")) {
            initAddress();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells other listeners that the cart screen should react, as the back icon does.
        CartEvent cartEvent = new CartEvent();
        cartEvent.setType("5");
        EventBus.getDefault().post(cartEvent);
    }

    /**
     * Handles three pickers: supplier coupon, address and platform coupon. Each result updates
     * both the display state and the request beans before repricing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.USE_BOUND_REQUEST_CODE) {
            if (resultCode == Constant.USE_BOUND_RESULT_CODE) {
                // Expects the picker to return the position it was given in selectBind. A wrong
                // position would change another supplier's row.
                Bundle extras = data.getExtras();
                String supplier_id = extras.getString("supplier_id");
                String useBoundMoney = extras.getString("use_bound_money");
                String boundId = extras.getString("use_bound_id");
                int position = extras.getInt("current_shop_location");
                String boundInfo = extras.getString("boundInfo");
                Mlog.debug(useBoundMoney + "LLLLLLLOP");
                cartList.get(position).setBindCb(true);
                cartList.get(position).setBindsMon(useBoundMoney);
                cartList.get(position).setBindsId(boundId);
                cartList.get(position).setBindsInfo(boundInfo);
                adapter.notifyDataSetChanged();
                submitInfoList.get(position).setBonus_id(boundId);
                getTotalMon();
            }
        } else if (requestCode == Constant.UPDATE_ADDRESS_RERQUESTCODE) {
            if (resultCode == Constant.UPDATE_ADDRESS_RESULTCODE) {
                Bundle extras = data.getExtras();
                // This local hides the addressId field of the same name; the returned id is
                // written only into the supplier beans.
                String addressId = extras.getString("get_good_address_id");
                String goodConsignee = extras.getString("get_good_consignee");
                String goodMobile = extras.getString("get_good_mobile");
                String goodAddress = extras.getString("get_good_address");
                addressName.setText(goodConsignee);
                addressPhone.setText(goodMobile);
                addressInfo.setText(goodAddress);
                for (int i = 0; i < submitInfoList.size(); i++) {
                    submitInfoList.get(i).setAddress_id(addressId);
                }
                // A new address can change the fees, so they are fetched again and the total is
                // repriced when they arrive.
                initShippingFee();
            }

        }
        // A separate check from the chain above, for the platform picker, which returns CODE as
        // both request and result code.
        if (requestCode == CODE) {
            if (resultCode == CODE) {
                Bundle extras = data.getExtras();
                String useBoundMoney = extras.getString("use_bound_money");
                String boundId = extras.getString("use_bound_id");
                String boundInfo = extras.getString("boundInfo");
                pingtaiInfo.setText(boundInfo);
                // Picking a coupon here turns the switch on and makes its amount the platform
                // discount for the next repricing.
                pingtaiMon = Double.parseDouble(useBoundMoney);
                pingtaiId = boundId;
                pingtaiB = true;
                pingtaiRl.setVisibility(View.VISIBLE);
                pingtaiSw.setState(true);
                getTotalMon();
            }
        }
    }

    /**
     * Sums the goods total for the platform coupon check. It adds to a field starting at 0.0, so
     * the sum is correct only on the first call.
     */
    private void initPingtai() {
        for (int i = 0; i < submitInfoList.size(); i++) {
            List<ShippingFeeBean.GoodsEntity> goodList = submitInfoList.get(i).getGoods();
            for (int j = 0; j < goodList.size(); j++) {
                Double price = Double.parseDouble(goodList.get(j).getGoods_price());
                int number = Integer.parseInt(goodList.get(j).getGoods_number());
                totalMonPingtai = totalMonPingtai + price * number;
            }
        }
        // Rounds to two decimals through text before comparing against each coupon's minimum
        // spend.
        Double totalMoney = Double.parseDouble(ArithUtil.getDTwoDecimal(totalMonPingtai));
        // Supplier id "1" asks for platform-wide coupons instead of a single supplier's coupons.
        NetUtils.postRequest("https://api.shop.example/app/bonus/listNew", RequestParams.getBonusList(UserSp.getToken(), "1", ""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS: {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            List<BoundsListEntity> bounds = JSON.parseArray(jsonObject.getJSONObject("body").getJSONArray("datas").toString(), BoundsListEntity.class);
                            if (bounds.size() > 0) {
                                for (int i = 0; i < bounds.size(); i++) {
                                    // Takes the first type "1" coupon whose minimum spend is at or
                                    // below the rounded total. With a total of 80, minimums of 100
                                    // and 50 in that order apply the second coupon.
                                    if (totalMoney >= NumberUtil.stringToDouble(bounds.get(i).getMin_goods_amount()) && bounds.get(i).getType().equals("1")) {
                                        pingtaiB = true;
                                        pingtaiSw.setState(true);
                                        pingtaiRl.setVisibility(View.VISIBLE);
                                        pingtaiInfo.setText(bounds.get(i).getSupplier_name() + "满" + bounds.get(i).getMin_goods_amount() + "元减" + bounds.get(i).getType_money() + "元");
                                        pingtaiMon = Double.parseDouble(bounds.get(i).getType_money());
                                        pingtaiId = bounds.get(i).getBonus_id();
                                        getTotalMon();
                                        break;
                                    } else {

                                        // Runs for each coupon that does not fit and hides the
                                        // row, but a later matching coupon in the same loop shows
                                        // it again.
                                        pingtaiB = false;
                                        pingtaiSw.setState(false);
                                        pingtaiRl.setVisibility(View.GONE);
                                        pingtaiInfo.setText("暂无合适优惠券");
                                    }
                                }

                            } else {
                                // With no coupons at all, the platform row stays hidden and
                                // pingtaiB stays false, so nothing is deducted.
                                pingtaiB = false;
                                pingtaiSw.setState(false);
                                pingtaiRl.setVisibility(View.GONE);
                                pingtaiInfo.setText("暂无合适优惠券");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Switch turned on: the discount in pingtaiMon is applied again, keeping any value set
     * earlier.
     */
    @Override
    public void open() {
        pingtaiB = true;
        pingtaiRl.setVisibility(View.VISIBLE);
        getTotalMon();
    }

    @Override
    public void close() {
        pingtaiB = false;
        // INVISIBLE keeps the row's space in the layout, unlike the GONE used in initPingtai.
        pingtaiRl.setVisibility(View.INVISIBLE);
        getTotalMon();
    }

    /**
     * Copies each row's note into its bean, serializes the beans, and sends them with the platform
     * bonus id to the verify endpoint. The create request is sent only after verification
     * succeeds.
     */
    private void subMitOrder() {
        Mlog.debug("PPPPP");
        // Notes are copied by position, which again depends on cartList and submitInfoList lining
        // up.
        for (int i = 0; i < cartList.size(); i++) {
            submitInfoList.get(i).setMessage(cartList.get(i).getMessage());
        }
        String suppliInfo = JSON.toJSONString(submitInfoList);
        String bindId;
        // An empty id means no platform coupon is applied, including when a coupon is held but the
        // switch is off.
        if (pingtaiB) {
            bindId = pingtaiId;
        } else {
            bindId = "";
        }
        NetUtils.postRequestObj("https://api.shop.example/app/orders/verifyOrder", RequestParams.submitOrders(UserSp.getToken(), suppliInfo, bindId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString());
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS: {

                        VerifyOrderEntity entity = JSON.parseObject(msg.obj.toString(), VerifyOrderEntity.class);
                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                            showLoadingDialog(mContext, "正在提交订单...");
                            Mlog.debug(suppliInfo+"M");
                            // Sends the same payload and bonus id that were verified. The reply
                            // goes to the shared handler field below.
                            NetUtils.postRequestObj("https://api.shop.example/app/orders/create", RequestParams.submitOrders(UserSp.getToken(), suppliInfo, bindId), handler);
                        } else {
                            submitOrder.setEnabled(true);
                            VerifyOrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), VerifyOrderFailEntity.class);
                            // Only a status of 400 shows the server's message; other failure
                            // statuses re-enable the button silently.
                            if (failEntity.getStatus() == 400) {
                                showText(failEntity.getBody().getMessage());
                            }

                        }
                    }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        submitOrder.setEnabled(true);
                        break;
                }
            }
        });

    }

    /**
     * Handles the create-order reply. The loading dialog opened before the request is closed
     * first, whatever the outcome.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Mlog.debug(msg.obj.toString() + "MM");
            dismissLoadingDialog();
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS: {

                    OrderResultEntity entity = JSON.parseObject(msg.obj.toString(), OrderResultEntity.class);
                    if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                        // The cart event of type "5" is posted before the payment screen opens.
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.setType("5");
                        EventBus.getDefault().post(cartEvent);
                        // Passes the new order id along with the address, consignee and total
                        // exactly as the labels show them, so the payment screen shows the same
                        // figures.
                        Intent intent = new Intent(mActivity, SelectPayTypeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", entity.getBody().getOrder_id());
                        bundle.putString("address", addressInfo.getText().toString());
                        bundle.putString("totalMoney", orderPrice.getText().toString());
                        bundle.putString("addressName", addressName.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();

                    } else {
                        // Lets the user try again after the server rejects the order, and shows
                        // the server's reason.
                        submitOrder.setEnabled(true);
                        OrderFailEntity orderFailEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                        showText(orderFailEntity.getBody().getMessage());
                    }

                    break;
                }
                // Shows a generic server-error toast; unlike the verify step, this branch does not
                // change the button state.
                case Constant.NET_REQUEST_FAIL:
                    ToastUtil.getShortToastByString(mActivity, "服务器开小差了");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
