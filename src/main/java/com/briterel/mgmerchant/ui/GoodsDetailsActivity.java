/*
 * Shows one product's details and lets the user collect it, share it, open its shop, and add
 * chosen attribute combinations with quantities to a cart from a popup. onCreate reads the intent
 * extras and starts two requests: getAttrStock stores the stock table in stockObj, and initView
 * stores the product in goodBean before building the tabs. Each reply arrives on its own Handler
 * in either order, and the click actions that use goodBean do nothing until that reply is in.
 * addToCart builds numberList, colorStr and finalList from goodBean's attributes on the first
 * open, and later opens reuse them until a successful cart add clears them. Role changes arrive
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.DetailsTabAdapter;
import com.briterel.mgmerchant.adapter.GoodDetailAdapter;
import com.briterel.mgmerchant.adapter.GoodNumberAdapter;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.GoodsViewBean;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.SubmitCarBean;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.fragment.DetailsFragment;
import com.briterel.mgmerchant.fragment.TuiJianFragment;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.widget.MoneyView;
import com.briterel.mgmerchant.widget.MultiLineRadioGroup;
import com.briterel.mgmerchant.widget.MyListView;
import com.briterel.mgmerchant.widget.MyViewpager;
import com.briterel.mgmerchant.widget.RoundImageView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

     @ViewInject(R.id.servicePv)
     ImageView servicePv;
     @ViewInject(R.id.collectPv)
     ImageView collectPv;
     @ViewInject(R.id.shopCartTv)
     TextView shopCartTv;
     @ViewInject(R.id.detailTab)
     TabLayout mDetailTab;
     @ViewInject(R.id.detailVp)
     MyViewpager mDetailVp;
     @ViewInject(R.id.shopFl)
     FrameLayout shopFl;
     @ViewInject(R.id.shopPv)
     ImageView shopPv;
     @ViewInject(R.id.toCartPv)
     ImageView toCartPv;
     @ViewInject(R.id.returnPv)
     ImageView returnPv;
     @ViewInject(R.id.sharePv)
     ImageView sharePv;
    @ViewInject(R.id.bottomLl)
    LinearLayout bottomLl;

    /**
     * Holds this activity so anonymous handlers and listeners can use it as a Context.
     */
    private Activity mActivity;
    private String goodsId;
    private GoodNumberAdapter mAdapter;
    private GoodsViewBean.BodyBean.DatasBean goodBean;
    /**
     * Mirrors the server's is_collect flag. It decides whether a click on the collect icon calls
     * the add or the delete endpoint, and after loading it changes only in collectHandler.
     */
    private boolean hasCollect;
    /**
     * Set to false when the status extra is "2" or "3"; the cart button then shows a toast instead
     * of opening the popup.
     */
    private boolean buyAble = true;
    /**
     * When this is "home", the back button starts HomeActivity before finishing.
     */
    private String returnHome;
    /**
     * Both views are reassigned on every popup open; goodNumberChange reads morenView, so it
     * relies on a popup having been opened.
     */
    private LinearLayout numLl;
    private View morenView;


    /**
     * A 301 reply with status 200 flips the local collect state; any other status shows the
     * server's message and leaves it. The flip assumes the request sent matched hasCollect at
     * click time.
     */
    private Handler collectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    // The reply is parsed twice: once as LogOutEntity for the status, and once as
                    // OrderFailEntity for the message when the status is not success.
                    if (JSON.parseObject(msg.obj.toString(), LogOutEntity.class).getStatus() != Constant.RESULT_SUCCESS) {
                        ToastUtil.getShortToastByString(mActivity, JSON.parseObject(msg.obj.toString(), OrderFailEntity.class).getBody().getMessage());
                    } else if (hasCollect) {
                        ToastUtil.getShortToastByString(mActivity, "已取消收藏");
                        hasCollect = false;
                        collectPv.setImageResource(R.mipmap.xq_sc_icon_up);
                    } else {
                        ToastUtil.getShortToastByString(mActivity, "已收藏");
                        hasCollect = true;
                        collectPv.setImageResource(R.mipmap.xq_sc_icon_down);
                    }
                    break;
            }
        }
    };
    /**
     * The details reply overwrites this before initTabLayout runs; its default only matters if
     * that code path changes.
     */
    private boolean isRecommend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        mActivity = this;
        // The intent must carry extras with goods_id, because getExtras returns null when there
        // are none.
        goodsId = getIntent().getExtras().getString("goods_id");
        returnHome = getIntent().getStringExtra("type");
        // status is declared further down; initView reads it to decide whether buying is allowed.
        status = getIntent().getStringExtra("status");
        // The stock request starts before the details request in initView, but their replies can
        // come back in either order; addToCart returns quietly until stockObj is filled.
        getAttrStock();
        // Role "1" hides the bottom bar and the cart button; onEventMainThread applies the same
        // toggle when the role changes later.
        if (UserSp.getRole().equals("1")){
            bottomLl.setVisibility(View.GONE);
            toCartPv.setVisibility(View.GONE);
        }else {
            bottomLl.setVisibility(View.VISIBLE);
            toCartPv.setVisibility(View.VISIBLE);
        }
        initView();
    }

    /**
     * Runs only from the details reply, because it needs isRecommend from that reply. The details
     * tab is always present, and the recommend tab is added only when isRecommend is true, giving
     * one or two pages.
     */
    private void initTabLayout() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        fragmentList.add(DetailsFragment.newInstance(goodsId));
        stringList.add("详情");
        mDetailTab.addTab(mDetailTab.newTab().setText(stringList.get(0)));
        if (isRecommend) {
            fragmentList.add(TuiJianFragment.newInstance(goodsId));
            stringList.add("推荐");
            mDetailTab.addTab(mDetailTab.newTab().setText(stringList.get(1)));
        }

        DetailsTabAdapter adapter = new DetailsTabAdapter(getSupportFragmentManager(), fragmentList, stringList);
        mDetailVp.setAdapter(adapter);
        // Links the tabs to the pager so that swiping and tab selection stay in step.
        mDetailTab.setupWithViewPager(mDetailVp);
    }

    private void initView() {
        shopCartTv.setOnClickListener(this);
        collectPv.setOnClickListener(this);
        servicePv.setOnClickListener(this);
        shopPv.setOnClickListener(this);
        toCartPv.setOnClickListener(this);
        returnPv.setOnClickListener(this);
        sharePv.setOnClickListener(this);

        Mlog.debug(status + "MMMM");
        // Statuses "2" and "3" differ only in background colour. Both replace the button text with
        // the "time" extra and turn buying off; any other status, or none, leaves buyAble true.
        if (status != null && status.equals("2")) {
            shopCartTv.setBackgroundColor(getResources().getColor(R.color.themes));
            String time = getIntent().getStringExtra("time");
            shopCartTv.setText(time);
            buyAble = false;
        } else if (status != null && status.equals("3")) {
            shopCartTv.setBackgroundColor(getResources().getColor(R.color.themesOut));
            String time = getIntent().getStringExtra("time");
            shopCartTv.setText(time);
            buyAble = false;
        }
        // The details reply fills goodBean, the collect state, the shop entry visibility and
        // finalPrice, and then builds the tabs. A non-success status leaves goodBean null, so the
        // guarded click actions stay inert.
        NetUtils.postRequest("https://api.shop.example/app/goods/view", RequestParams.goodsView(UserSp.getToken(), goodsId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                Mlog.debug(msg.obj.toString());
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        GoodsViewBean goodsViewBean = JSON.parseObject(msg.obj.toString(), GoodsViewBean.class);
                        if (goodsViewBean.getStatus() == Constant.RESULT_SUCCESS) {
                            goodBean = goodsViewBean.getBody().getDatas();
                            // is_collect values other than "1" and "0" leave hasCollect false and
                            // keep the icon from the layout.
                            if (goodBean.getIs_collect().equals("1")) {
                                hasCollect = true;
                                collectPv.setImageResource(R.mipmap.xq_sc_icon_down);
                            } else if (goodBean.getIs_collect().equals("0")) {
                                hasCollect = false;
                                collectPv.setImageResource(R.mipmap.xq_sc_icon_up);
                            }
                            // The shop entry is hidden when shop_id is empty, so shopPv can only
                            // be clicked for a product that has a shop.
                            if (TextUtils.isEmpty(goodBean.getShop_id())) {
                                shopFl.setVisibility(View.GONE);
                            } else {
                                shopFl.setVisibility(View.VISIBLE);
                            }

                            // Price order: is_show "0" takes shop_price; otherwise is_vip "1"
                            // takes vip_price; otherwise original_price is used. For example,
                            // is_show "1" with is_vip "0" gives original_price.
                            if (goodBean.getIs_show().equals("0")) {
                                finalPrice = goodBean.getShop_price();
                            } else if (goodBean.getIs_vip().equals("1")) {
                                finalPrice = goodBean.getVip_price();
                            } else {
                                finalPrice = goodBean.getOriginal_price();
                            }
                            // limit_act is read from the raw reply with org.json, not from
                            // goodBean. If the key is missing, the exception keeps it as "", so no
                            // override happens.
                            String limit_act = "";
                            try {
                                String body = new JSONObject(msg.obj.toString()).getString("body");
                                JSONObject bodyJson = new JSONObject(body);
                                 limit_act = new JSONObject(bodyJson.getString("datas")).getString("limit_act");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only a limit_act string longer than three characters switches the
                            // price back to shop_price. A value such as "[]" (length 2) keeps the
                            // price chosen above.
                            if (limit_act.length() > 3){
                                finalPrice = goodBean.getShop_price();
                            }

                            // is_recommend "0" shows the recommend tab; any other value hides it.
                            if (goodBean.getIs_recommend().equals("0")) {
                                isRecommend = true;
                            } else {
                                isRecommend = false;
                            }
                            initTabLayout();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.servicePv:
                // checkLogin returns true after opening the login screen, so the negation runs the
                // action only for a logged-in user.
                if (goodBean != null && !checkLogin()){
                    Utils.contactService(mActivity, 0);
                }
                break;
            case R.id.shopPv:
                if (goodBean != null) {
                    startActivity(new Intent(mActivity, ShopDetailsActivity.class).putExtra("shopId", goodBean.getShop_id()));
                }
                break;
            case R.id.collectPv:
                if (goodBean != null && !checkLogin()){
                    // Both endpoints send the same parameters. collectHandler flips hasCollect on
                    // success, so a second tap before the reply still sends the same request
                    // again.
                    if (hasCollect) {
                        NetUtils.postRequest("https://api.shop.example/app/goodsCollect/delete", RequestParams.addOrDelCollect(UserSp.getToken(), goodsId), collectHandler);
                    } else {
                        NetUtils.postRequest("https://api.shop.example/app/goodsCollect/add", RequestParams.addOrDelCollect(UserSp.getToken(), goodsId), collectHandler);
                    }
                }
                break;
            case R.id.shopCartTv:
                // The cart popup opens only when details are loaded and buying was not turned off
                // by the status extra.
                if (goodBean != null) {
                    if (!buyAble) {
                        ToastUtil.getShortToastByString(mActivity, "暂时不能购买");
                    } else {
                        addToCart();
                    }
                }
                break;
            case R.id.returnPv:
                // Without type "home" this only finishes, returning to whatever started this
                // screen.
                if (returnHome != null && returnHome.equals("home")) {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                }
                finish();
                break;
            case R.id.toCartPv:
                // Opens HomeActivity with fromCart set and closes this screen, but only for a
                // logged-in user.
                if (goodBean != null && !checkLogin()) {
                    startActivity(new Intent(mActivity, HomeActivity.class).putExtra("fromCart", true));
                    finish();
                }
                break;
            case R.id.sharePv:
                if (goodBean != null) {
                    // The dialog reports the tapped option as a string, which shareFriend matches
                    // against "copyPv", "weixinPv" and "pyqPv".
                    DialogUtils.shareTypeSelect(mActivity, new DialogUtils.ShareTypeCallback() {
                        @Override
                        public void getShareType(String type) {
                            shareFriend(type);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns true, not false, when the user is not logged in, after launching LoginActivity.
     * Callers treat true as "stop here".
     */
    private boolean checkLogin(){
        if (!UserSp.getIsLogin().equals("1")) {
            startActivity(new Intent(mActivity, LoginActivity.class).putExtra("login_type","login_from_goods_detail"));
            return true;
        }
        return false;
    }

    private void addToCart() {
        // Does nothing until the stock reply has stored a non-empty stocks object, because every
        // row's stock comes from getStoreNum.
        if (stockObj == null || stockObj.length() == 0) {
            return;
        }
        if (goodBean.getOnly_show().equals("1")){
            ToastUtil.getShortToastByString(mActivity, "该商品暂未开放购买");
            return;
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_good_details, null);
        // The popup is held in a one-element array so the anonymous listeners below can read it
        // and clear it.
        final PopupWindow[] cartPopup = new PopupWindow[1];
        cartPopup[0] = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        cartPopup[0].setFocusable(true);
        cartPopup[0].setAnimationStyle(R.style.popuStyle);
        cartPopup[0].setBackgroundDrawable(new BitmapDrawable());
        cartPopup[0].showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Any touch on the popup's root view dismisses it and clears the reference. Returning
        // false lets the touch continue to the views beneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cartPopup[0] != null && cartPopup[0].isShowing()) {
                    cartPopup[0].dismiss();
                    cartPopup[0] = null;
                }
                return false;
            }
        });
        view.findViewById(R.id.closeFl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartPopup[0].dismiss();
            }
        });
        RoundImageView goodPv = (RoundImageView) view.findViewById(R.id.goodPv);
        TextView goodName = (TextView) view.findViewById(R.id.goodName);
        MoneyView goodPrice = (MoneyView) view.findViewById(R.id.goodPriceTv);
        MultiLineRadioGroup colorMrg = (MultiLineRadioGroup) view.findViewById(R.id.colorMrg);
        MyListView qualityRv = (MyListView) view.findViewById(R.id.qualityRv);
        final TextView twoNameTv = (TextView) view.findViewById(R.id.twoNameTv);
        numLl = (LinearLayout) view.findViewById(R.id.numLl);
        morenView = view.findViewById(R.id.moren_view);
        x.image().bind(goodPv,goodBean.getGoods_thumb(), AFApplication.getImageOptions());
        goodName.setText(goodBean.getGoods_name());
        // A price that parses to zero, such as "0" or "0.0", is shown as "0.00"; any other value
        // is passed through as received. finalPrice must be numeric here or parseDouble throws.
        if (Double.parseDouble(finalPrice) == 0.0){
            goodPrice.setMoneyText("0.00");
        }else {
            goodPrice.setMoneyText(finalPrice);
        }
        // Held in an array so the radio listener can update it. It carries the goods_attr_id of
        // the checked first-attribute value.
        final Integer[] checkId = {0};

        // On a reopen before a successful add, numberList still holds the earlier rows, so the
        // placeholder is hidden. On a first open it keeps its layout visibility.
        if (numberList.size()>0){
            morenView.setVisibility(View.GONE);
        }
        // First open only: every value of the first attribute gets a radio label in colorStr and a
        // SubmitNumber row with an empty summary.
        if (showSecond && goodBean.getAttributes()!=null && goodBean.getAttributes().size() > 0) {
            final List<GoodsViewBean.BodyBean.DatasBean.AttributesBean.AttrsBean> attrBean = goodBean.getAttributes().get(0).getAttrs();
            for (int i = 0; i < attrBean.size(); i++) {
                    colorStr.add(attrBean.get(i).getAttr_value());
                SubmitCarBean.SubmitNumber number = new SubmitCarBean.SubmitNumber();
                number.setColorName(attrBean.get(i).getAttr_value());
                number.setColorValue("");
                numberList.add(number);

            }
        }
        // The radio group is filled from colorStr on every open, with the first value checked and
        // its id stored in checkId. A later selection updates the id by position in the same
        // first-attribute list.
        if (goodBean.getAttributes()!=null && goodBean.getAttributes().size() > 0) {
            final List<GoodsViewBean.BodyBean.DatasBean.AttributesBean.AttrsBean> attrBean = goodBean.getAttributes().get(0).getAttrs();
            colorMrg.addAll(colorStr);
            colorMrg.setItemChecked(0);
            checkId[0] = Integer.parseInt(attrBean.get(0).getGoods_attr_id());
            colorMrg.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
                @Override
                public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                    checkId[0] = Integer.valueOf(attrBean.get(position).getGoods_attr_id());
                    // goods with one attribute have no quantity rows, so no adapter
                    if (adapter != null) {
                        adapter.setCheck(checkId[0]);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // On the first open, rows are built as the cross product of the first two attributes'
        // values. With fewer than two attributes, list stays empty.
        if (showSecond){
            List<SubmitCarBean.SubmitInfo> list = new ArrayList<SubmitCarBean.SubmitInfo>();
            // For example, 2 colours by 3 sizes gives 6 SubmitInfo rows, each carrying both ids,
            // its stock and a quantity of "0".
            if (goodBean.getAttributes()!=null && goodBean.getAttributes().size() >= 2) {
                twoNameTv.setText(goodBean.getAttributes().get(1).getAttr_name());
                List<GoodsViewBean.BodyBean.DatasBean.AttributesBean.AttrsBean> oneAttri = goodBean.getAttributes().get(0).getAttrs();
                List<GoodsViewBean.BodyBean.DatasBean.AttributesBean.AttrsBean> twoAttri = goodBean.getAttributes().get(1).getAttrs();

                for (int i = 0; i < oneAttri.size(); i++) {
                    for (int j = 0; j < twoAttri.size(); j++) {
                        SubmitCarBean.SubmitInfo carBean = new SubmitCarBean.SubmitInfo();
                        Integer oneId = Integer.parseInt(oneAttri.get(i).getGoods_attr_id());
                        Integer twoId = Integer.parseInt(twoAttri.get(j).getGoods_attr_id());
                        carBean.setColorId(Integer.parseInt(oneAttri.get(i).getGoods_attr_id()));
                        carBean.setColorName(oneAttri.get(i).getAttr_value());
                        carBean.setTwoName(twoAttri.get(j).getAttr_value());
                        List<Integer> idStr = new ArrayList<>();
                        idStr.add(oneId);
                        idStr.add(twoId);
                        // Sorting makes the stock key independent of attribute order. Ids 12 and 5
                        // become [5, 12], which is looked up as "5|12".
                        Collections.sort(idStr);
                        carBean.setAttributes(idStr);

                        String storeNum = getStoreNum(idStr);
                        carBean.setStoreNum(storeNum);
                        carBean.setGoods_number("0");
                        list.add(carBean);
                    }

                }
            }
            // A third attribute multiplies the rows. The outer loop runs over the third values, so
            // the 6 rows above with 2 third values become 12 rows, grouped by third value.
            if (goodBean.getAttributes()!=null && goodBean.getAttributes().size() >= 3) {
                List<GoodsViewBean.BodyBean.DatasBean.AttributesBean.AttrsBean> threeAttri = goodBean.getAttributes().get(2).getAttrs();
                if (threeAttri.size() > 0) {
                    for (int j = 0; j < threeAttri.size(); j++) {
                        for (int i = 0; i < list.size(); i++) {
                            SubmitCarBean.SubmitInfo carBean = new SubmitCarBean.SubmitInfo();
                            carBean.setColorId(list.get(i).getColorId());
                            carBean.setColorName(list.get(i).getColorName());
                            carBean.setTwoName(list.get(i).getTwoName());
                            carBean.setThreeName(threeAttri.get(j).getAttr_value());
                            List<Integer> attri = new ArrayList<>();
                            attri.addAll(list.get(i).getAttributes());
                            attri.add(Integer.parseInt(threeAttri.get(j).getGoods_attr_id()));
                            Collections.sort(attri);
                            carBean.setAttributes(attri);

                            String storeNum = getStoreNum(attri);
                            carBean.setStoreNum(storeNum);
                            carBean.setGoods_number("0");
                            finalList.add(carBean);
                        }
                    }
                }
            }else {
                // Without a third attribute, the two-attribute rows are used as they are. With a
                // single attribute that list is empty, so no quantity rows appear.
                finalList.addAll(list);
            }
        }
        // Later opens skip the rebuild and reuse finalList with any quantities already entered. A
        // successful cart add sets this back to true.
        showSecond=false;
        // Both adapters are created only when there are quantity rows. Until then adapter and
        // mAdapter stay null, which the radio listener and goodNumberChange rely on.
        if (finalList.size() > 0){
            adapter = new GoodDetailAdapter(mActivity,finalList, R.layout.item_good_detail);
            qualityRv.setAdapter(adapter);
            // The checked first-attribute id is passed to the row adapter here, and again from the
            // radio listener on each change.
            adapter.setCheck(checkId[0]);

            MyListView numberLv = (MyListView) view.findViewById(R.id.numberLv);
            mAdapter = new GoodNumberAdapter(mActivity, numberList,R.layout.item_good_number);
            numberLv.setAdapter(mAdapter);
        }

        final TextView submitCar =(TextView) view.findViewById(R.id.submitCar);
        submitCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows whose goods_number is above zero are sent. With none chosen, the user
                // gets a prompt and no request is made.
                if (!checkLogin()){
                        List<SubmitCarBean.SubmitInfo> submitList = new ArrayList<SubmitCarBean.SubmitInfo>();
                        for (int i = 0; i < finalList.size(); i++) {
                            SubmitCarBean.SubmitInfo carBean = finalList.get(i);
                            if (Integer.parseInt(carBean.getGoods_number()) > 0) {
                                submitList.add(carBean);
                            }
                        }
                        if (submitList.size() == 0) {
                            ToastUtil.getShortToastByString(mActivity, "请选择数量");
                        } else {
                            // The request body is the goods id plus the chosen rows, serialized to
                            // JSON with fastjson.
                            SubmitCarBean.SubmitCar car = new SubmitCarBean.SubmitCar();
                            car.setGoods_id(goodBean.getGoods_id());
                            car.setAttr(submitList);
                            NetUtils.postRequest("https://api.shop.example/app/cart/add2", RequestParams.postCart(JSON.toJSONString(car)), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case Constant.NET_REQUEST_SUCCESS:
                                            // The popup closes on any 301 reply, whether or not
                                            // the cart add succeeded, unless a touch on its
                                            // background closed it already.
                                            if (cartPopup[0] != null) {
                                                cartPopup[0].dismiss();
                                            }
                                            LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                            if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                                // On success the three lists are cleared and
                                                // showSecond is reset, so the next open rebuilds
                                                // rows from goodBean with zero quantities. A
                                                // CartEvent of type "5" is posted.
                                                showSecond = true;
                                                finalList.clear();
                                                numberList.clear();
                                                colorStr.clear();
                                                CartEvent event = new CartEvent();
                                                event.setType("5");
                                                EventBus.getDefault().post(event);
                                                ToastUtil.getShortToastByString(mActivity, "加入购物车成功");
                                            } else {
                                                OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                                ToastUtil.getShortToastByString(mActivity, failEntity.getBody().getMessage());
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                }
            }
        });
    }

    /**
     * Stays null until a popup is built with quantity rows.
     */
    private GoodDetailAdapter adapter;
    private String status;
    /**
     * Set by the details reply and read by addToCart. It stays null if the reply never succeeds,
     * but addToCart cannot run then because goodBean is also null.
     */
    private String finalPrice;
    /**
     * Takes an index into finalList. It rebuilds the summary text of the numberList row for that
     * row's first-attribute value, then shows the placeholder only when no value has a summary.
     */
    public void goodNumberChange(int posi) {
        String colorName = finalList.get(posi).getColorName();

        // The last numberList row with the same name wins; if none matches, row 0 is used.
        int numePosition=0;
        for(int i=0;i<numberList.size();i++){
            String name = numberList.get(i).getColorName();
            if (colorName.equals(name)){
                numePosition = i;
            }
        }
       final SubmitCarBean.SubmitNumber numberBean = numberList.get(numePosition);
        String colorValue = "";
       // Each chosen row of that value is put in front of the text so far. Rows M with 2 and L
       // with 1, in that order, give "L/1件,M/2件,".
       for(int i=0;i<finalList.size();i++) {
           SubmitCarBean.SubmitInfo carBean = finalList.get(i);
           String name = carBean.getColorName();
           int selectNum = Integer.parseInt(carBean.getGoods_number());
           if (colorName.equals(name) && (selectNum > 0)) {
               if (TextUtils.isEmpty(carBean.getThreeName())){
                   colorValue = carBean.getTwoName() + "/" + selectNum + "件,"+colorValue;
               }else {
                   colorValue = carBean.getTwoName() + "/" + carBean.getThreeName() + "/" + selectNum + "件,"+colorValue;
               }
           }
       }
        numberBean.setColorValue(colorValue);
        mAdapter.notifyDataSetChanged();
        // The placeholder is hidden as soon as any first-attribute value has at least one chosen
        // quantity.
        boolean tag = false;
        for (int i=0;i<numberList.size();i++) {
            if (numberList.get(i).getColorValue().length() > 0) {
                tag = true;
                break;
            }
        }
        if (tag){
            morenView.setVisibility(View.GONE);
        }else {
            morenView.setVisibility(View.VISIBLE);
        }
    }

    // Stock key is the attribute ids joined by "|"; missing keys count as "0"
    private String getStoreNum(List<Integer> attri) {
        // Ids [5, 12] give the key "5|12", and a single id 7 gives "7". The caller must pass
        // sorted ids so the key matches the server's.
        String stockKey = "";
        for (int k = 0; k < attri.size(); k++) {
            stockKey += String.valueOf(attri.get(k));
            if (k != attri.size() - 1) {
                stockKey += "|";
            }
        }
        String storeNum;
        try {
            storeNum = stockObj.getString(stockKey);
        } catch (JSONException e) {
            e.printStackTrace();
            storeNum = "0";
        }
        return storeNum;
    }

    /**
     * Filled only by a success reply to getAttrStock; addToCart checks it before calling
     * getStoreNum.
     */
    private JSONObject stockObj;
    /**
     * numberList, finalList and colorStr persist across popup opens and are cleared only after a
     * successful cart add.
     */
    private List<SubmitCarBean.SubmitNumber> numberList = new ArrayList<SubmitCarBean.SubmitNumber>();
    final List<SubmitCarBean.SubmitInfo> finalList = new ArrayList<SubmitCarBean.SubmitInfo>();
    /**
     * True means the next popup open rebuilds the rows from goodBean.
     */
    private boolean showSecond=true;
    final List<String> colorStr = new ArrayList<>();

    private void getAttrStock() {
        // Uses the same parameters as the details request. A non-success status or a parse error
        // leaves stockObj unchanged, so the cart popup never opens.
        NetUtils.postRequest("https://api.shop.example/app/goods/attrStock", RequestParams.goodsView(UserSp.getToken(), goodsId), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug("MMM" + msg.obj.toString());
            switch (msg.what){
                case Constant.NET_REQUEST_SUCCESS:
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getInt("status") == Constant.RESULT_SUCCESS) {
                            stockObj = object.getJSONObject("body").getJSONObject("datas").getJSONObject("stocks");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                        }
            }
        });
    }

    /**
     * "copyPv" copies the share link to the clipboard. Any other type first checks that WeChat is
     * installed and supports the API, then shares the link as a video object titled with the goods
     * name.
     */
    private void shareFriend(String type) {
        if (type.equals("copyPv")) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(goodBean.getShare_url());
            ToastUtil.getShortToastByString(mActivity, "复制成功");
        } else if (!AFApplication.iwxapi.isWXAppInstalled()){
            Toast.makeText(mContext, "未安装微信客户端", Toast.LENGTH_LONG).show();
        }else if(!AFApplication.iwxapi.isWXAppSupportAPI()){
            Toast.makeText(mContext, "微信版本过低，请安装最新的客户端", Toast.LENGTH_LONG).show();
        }else {
            WXVideoObject  videoObject = new WXVideoObject();
            videoObject.videoUrl = goodBean.getShare_url();
            final WXMediaMessage msg = new WXMediaMessage(videoObject);
            msg.mediaObject = videoObject;
            msg.title = goodBean.getGoods_name();
            msg.description = "";
            // The thumbnail is decoded off the main thread and attached to msg in onPostExecute,
            // which then sends the request.
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    return CommonUtil.decodeBitmap(params[0]);
                }
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap != null){
                        msg.thumbData = Utils.bmpToByteArray(bitmap, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("video");
                    req.message = msg;
                    // Only "weixinPv" and "pyqPv" set a scene; any other type sends the request
                    // with the scene left unset.
                    if (type.equals("weixinPv")) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }else if (type.equals("pyqPv")){
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    AFApplication.iwxapi.sendReq(req);
                }
            }.execute(goodBean.getGoods_thumb());
        }
    }
    /**
     * Appends the current time in milliseconds to the type, for example "video" followed by the
     * time, so each request gets its own transaction string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * greenrobot EventBus calls this method on the main thread because of its name, so the views
     * can be changed directly here.
     */
    public void onEventMainThread(EventBusUtils event) {
        int msg = event.getMsg();
        switch (msg){
            case EventBusUtils.CHANGEROLE:
                bottomLl.setVisibility(View.GONE);
                toCartPv.setVisibility(View.GONE);
                break;
            case EventBusUtils.ORDINARYROLE:
                bottomLl.setVisibility(View.VISIBLE);
                toCartPv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the bus stops delivering role events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
