/*
 * Second step of an exchange request. It shows the chosen goods read-only and builds a
 * BackInfoEntity from the order id, order sn and per-item counts and attribute ids, and it shows
 * the kind, piece and money totals. Two requests load the return warehouse's contact details and
 * the list of shipping companies. The first company becomes the default carrier. A popup lets the
 * user pick another carrier, and choosing "其他" reveals a field for a typed company name. On
 * submit, the carrier name and tracking number are checked and stored, infoEntity is posted as
 * JSON, and success opens CommitOrderActivity. infoEntity is shared by initView, the shipping
 * callback, the popup and submitAct, so initView must create it before initData starts the
 * requests.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.ExGoodAdapter;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.bean.BackInfoEntity;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.ReplaceInfoBean;
import com.briterel.mgmerchant.bean.ShippingInfoBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.ArithUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExGoodNextActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.listView)
    ListView mListView;
    @ViewInject(R.id.spinner)
    TextView spinnerTv;
    @ViewInject(R.id.spinnerEt)
    EditText spinnerEt;
    @ViewInject(R.id.wuliuEt)
    EditText wuliuEt;

    @ViewInject(R.id.confirmTv)
    TextView confirmTv;

    @ViewInject(R.id.centerTv)
    TextView centerTv;

    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    private Activity mActivity;

    private PopupWindow popupWindow;

    @ViewInject(R.id.rootRl)
    RelativeLayout rootRl;
    /**
     * Index of the last picked carrier in shipList and shipBeanList. It starts at 0, matching the
     * default carrier set by the shipping response.
     */
    private int currentPosition;

    /**
     * shipBeanList and shipList are parallel lists filled only by the shipping callback, in the
     * same order. The popup and submitAct use one index for both.
     */
    List<ShippingInfoBean.BodyBean.ShippingsBean> shipBeanList = new ArrayList<>();
    List<String> shipList = new ArrayList<>();
    @ViewInject(R.id.goodNumber)
    TextView goodNumberTv;
    @ViewInject(R.id.totalMoney)
    TextView totalMoneyTv;

    @ViewInject(R.id.addressTv)
    TextView addressTv;
    @ViewInject(R.id.addPhone)
    TextView addPhone;
    @ViewInject(R.id.addName)
    TextView addName;


    // 申请换货的所有信息
    BackInfoEntity infoEntity;

    private List<BackGoodsBean> mGoodList;

    private String orderSn;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_goods_next);
        x.view().inject(this);

        leftIv.setOnClickListener(this);
        mActivity = this;

        mGoodList = (List<BackGoodsBean>) getIntent().getSerializableExtra("goods");

        ExGoodAdapter mAdapter = new ExGoodAdapter(mActivity, mGoodList, R.layout.item_backgood_item);
        // True puts the adapter in its read-only display mode for this summary screen.
        mAdapter.setStatus(true);
        mListView.setAdapter(mAdapter);
        confirmTv.setOnClickListener(this);
        spinnerTv.setOnClickListener(this);
        orderSn = getIntent().getStringExtra("orderSn");
        orderId = getIntent().getStringExtra("orderId");
        centerTv.setText("换货列表");

        initView();
    }

    private void initView() {
        infoEntity = new BackInfoEntity();
        // orderId must be a decimal integer string. parseInt throws on anything else, including
        // null.
        infoEntity.setOrder_id(Integer.parseInt(orderId));
        infoEntity.setOrder_sn(orderSn);
        List<BackInfoEntity.BackGoodsBean> goodList = new ArrayList<>();
        int totalNumber = 0;
        Double totalMon = 0.0;
        for (int i = 0; i < mGoodList.size(); i++) {
            BackGoodsBean backGood = mGoodList.get(i);
            BackInfoEntity.BackGoodsBean goodBean = new BackInfoEntity.BackGoodsBean();
            // The goods id, the count and each attribute id are strings on the bean and must each
            // parse as an int for the request body.
            goodBean.setGoods_id(Integer.parseInt(backGood.getGoods_id()));
            goodBean.setGoods_number(Integer.parseInt(backGood.getInputNumber()));
            List<Integer> intList = new ArrayList<>();
            for (int j = 0; j < backGood.getGoods_attr().size(); j++) {
                intList.add(Integer.parseInt(backGood.getGoods_attr().get(j).getGoods_attr_id()));
            }
            goodBean.setGoods_attr(intList);
            goodList.add(goodBean);
            // Example: prices "12.5" and "3" with counts 2 and 1 give totalNumber 3 and totalMon
            // 28.0. The summary then reads "共2种3件" and "¥ 28.00". The kind count uses the list
            // size, so zero-count goods are included.
            Double price = Double.parseDouble(backGood.getGoods_price());
            int number = Integer.parseInt(backGood.getInputNumber());
            totalNumber += number;
            totalMon += (number * price);
        }

        infoEntity.setBack_goods(goodList);

        goodNumberTv.setText("共" + mGoodList.size() + "种" + totalNumber + "件");
        totalMoneyTv.setText("¥ " + ArithUtil.getDTwoDecimal(totalMon));

        initData();
    }


    /**
     * 获取地址和物流
     */
    private void initData() {
        // Both requests are sent with the user's token. The no-argument Handlers are created on
        // the main thread during onCreate, so handleMessage runs there and can update views
        // directly.
        NetUtils.postRequest("https://api-release.example/app/common/replaceInfo", RequestParams
                .getShippingInfo(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Only the success code is handled. On any other code the contact fields keep
                // their layout text.
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ReplaceInfoBean replace = JSON.parseObject(msg.obj.toString(), ReplaceInfoBean.class);
                        if (replace.getStatus() == Constant.RESULT_SUCCESS) {
                            addPhone.setText("联系电话: " + replace.getBody().getMobile());
                            addressTv.setText("仓库地址: " + replace.getBody().getAddress());
                            addName.setText("收货人: " + replace.getBody().getConsignee());
                        }
                        break;
                }
            }
        });


        NetUtils.postRequest("https://api-release.example/app/common/shippingInfo", RequestParams
                .getShippingInfo(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ShippingInfoBean bean = JSON.parseObject(msg.obj.toString(), ShippingInfoBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            // At least one carrier is needed, because the first entry is read
                            // below as the default.
                            shipBeanList.addAll(bean.getBody().getShippings());
                            List<String> stringList = new ArrayList<>();
                            for (int i = 0; i < shipBeanList.size(); i++) {
                                stringList.add(shipBeanList.get(i).getShipping_name());
                            }
                            // Sets the default carrier's id and name in infoEntity, so submitting
                            // works even if the popup is never opened.
                            spinnerTv.setText(stringList.get(0));
                            shipList.addAll(stringList);

                            infoEntity.setShipping_id(Integer.parseInt(shipBeanList.get(0).getShipping_id()));
                            infoEntity.setShipping_name(stringList.get(0));
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmTv:
                submitAct();
                break;
            case R.id.spinner:
                // getPopupWindow either dismisses an existing window and returns, or builds a new
                // one. showAtLocation then shows whichever window the field holds. A window that
                // was only dismissed by an item click is therefore shown again.
                getPopupWindow();
                popupWindow.showAtLocation(rootRl, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * Builds the popup only when none exists. An existing one is left in the field, so the caller
     * reuses it.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.poplistview, null, false);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.listView);
        ArrayAdapter<String> adapterspin = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, shipList);
        listView.setAdapter(adapterspin);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The carrier id is updated on every pick. For "其他", the name is left for
                // submitAct to take from spinnerEt. For any other carrier, the name is stored
                // here.
                infoEntity.setShipping_id(Integer.parseInt(shipBeanList.get(position).getShipping_id()));
                spinnerTv.setText(shipList.get(position));
                currentPosition = position;
                if (shipList.get(position).equals("其他")) {
                    spinnerEt.setVisibility(View.VISIBLE);
                } else {
                    spinnerEt.setVisibility(View.GONE);
                    infoEntity.setShipping_name(shipList.get(position));
                }
                popupWindow.dismiss();
            }
        });
        // Height is a fixed 450 pixels. Focusable is true, so the popup receives touch and key
        // input while shown.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, 450, true);
        popupWindow.setAnimationStyle(R.style.popuStyle);
        // A touch on the popup's content view dismisses it and clears the field, so the next
        // spinner tap builds a fresh popup. Returning false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }


    private void submitAct() {
        // The typed-name branch applies only when currentPosition is within shipList and names
        // "其他". An empty field then stops submission with a prompt. Otherwise, the typed text
        // replaces the shipping name.
        if (shipList != null && TextUtils.isEmpty("" + currentPosition) == false && currentPosition < shipList.size()
                && (shipList.get(currentPosition).equals("其他"))) {
            if (TextUtils.isEmpty(spinnerEt.getText().toString())) {
                showText("请填写其他物流公司名称");
                return;
            } else {
                infoEntity.setShipping_name(spinnerEt.getText().toString());
            }
        }
        String wuliu = wuliuEt.getText().toString();
        // The tracking number is required. An empty field stops submission before any request is
        // sent.
        if (TextUtils.isEmpty(wuliu)) {
            ToastUtil.getShortToastByString(mActivity, "请填写物流单号");
            return;
        } else {
            infoEntity.setInvoice_no(wuliu);
        }

        // The JSON carries everything gathered on this screen: order id and sn, goods with counts
        // and attribute ids, shipping id and name, and the tracking number.
        String submitInfo = JSON.toJSONString(infoEntity);

        NetUtils.postRequest("https://api-release.example/app/backOrder/replacement", RequestParams.getReplacement(UserSp.getToken(),submitInfo), new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        LogOutEntity bean = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                        // On success, opens the confirmation screen and finishes this one.
                        // Otherwise, the same body is parsed again as OrderFailEntity so that the
                        // server's message can be shown.
                        if(bean.getStatus()==Constant.RESULT_SUCCESS){
                            Intent intent  = new Intent(mActivity,CommitOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                            ToastUtil.getShortToastByString(mActivity,failEntity.getBody().getMessage());
                        }
                        break;

                }
            }
        });




    }


}
