/*
 * Shows the purchase cart: it loads cart items from the server, groups them by shop into cartList
 * for PurCartAdapter, and keeps a running total in the totalMoney text as checkboxes and
 * quantities change. Adapter rows report changes as CartEvent posts on EventBus, and
 * onEventMainThread applies them to the shared item objects and to the total. The rightTv label
 * switches between checkout mode and edit mode, and the submitAct label decides whether a click
 * checks out or deletes. Delete and update requests call initData again on success, and a
 * recommended-goods list is fetched once when the view is built. The total is parsed back from the
 * TextView on every change, so that text must stay a number Double.parseDouble accepts.
 */
package com.briterel.mgmerchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.HomeTwoColumnAdapter;
import com.briterel.mgmerchant.adapter.PurCartAdapter;
import com.briterel.mgmerchant.bean.CartListBean;
import com.briterel.mgmerchant.bean.CartSubmitBean;
import com.briterel.mgmerchant.bean.GetGoodsBean;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.CartSubmitActivity;
import com.briterel.mgmerchant.ui.HomeActivity;
import com.briterel.mgmerchant.util.ArithUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MyListView;
import com.briterel.mgmerchant.widget.XScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Handles clicks for the submit, empty-cart and edit buttons, and pull-to-refresh callbacks from
 * the scroll view.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener, XScrollView.IXScrollViewListener {

    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTitle;
    @ViewInject(R.id.rightTv)
    TextView rightTv;
    @ViewInject(R.id.cartScroll)
    XScrollView mCartScroll;

    /**
     * These five views are not injected; initView finds them in the cart_add layout, which it
     * hands to mCartScroll as its content.
     */
    MyListView goodsCarLv;
    LinearLayout ll_no;
    ListView tuijianLv;
    LinearLayout tuijianLl;
    ImageView bt_no;

    @ViewInject(R.id.cartBottom)
    View cartBottom;
    @ViewInject(R.id.submitAct)
    Button submitAct;
    @ViewInject(R.id.cartInfo)
    LinearLayout cartInfo;

    @ViewInject(R.id.cb_all)
    CheckBox checkAll;

    @ViewInject(R.id.totalMoney)
    TextView totalMoney;

    private PurCartAdapter adapter;//购物车列表适配器
    HomeTwoColumnAdapter shopAdapter;//推荐商品

    /**
     * Holds one entry per distinct shop_id, and each entry's goods list holds the same item
     * objects as cartGoods, so a flag set through either list shows in both.
     */
    private List<CartSubmitBean.CartDemoBean> cartList = new ArrayList<>();//按店铺分组的列表
    /**
     * Replaced by the server's list on each successful load; deleteAct, submitEdit and
     * settlementAct read the check flags of its cart_attrs.
     */
    private List<CartListBean.BodyBean.DatasBean> cartGoods = new ArrayList<>();//获取到购物车的列表
    /**
     * Filled by parseData with the rec_id of every attr of a status "0" item, then sent as its
     * toString form, such as "[7, 9]", to delecteInfoFromInt.
     */
    List<String> oneDelect = new ArrayList<>();//根下架删除
    /**
     * Set to false after the clear-delisted prompt is shown, which stops both the collecting and
     * the prompt for this fragment object.
     */
    private boolean remindDelisted = true;
    private Activity mActivity;

    public static CartFragment instance;

    /**
     * Creates the shared instance on first call; synchronized so that callers on different threads
     * get the same object. Nothing shown here resets the field.
     */
    public static synchronized CartFragment getInstance() {
        if (instance == null)
            instance = new CartFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pur_message, container, false);
        x.view().inject(this, view);
        // The guard keeps a second onCreateView on the same fragment object from registering
        // again, since EventBus rejects a subscriber that is already registered; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Kept so the network callbacks and toasts below can use the activity.
        mActivity = getActivity();
        initView();
        return view;
    }

    private void initView() {

        mCartScroll.setPullRefreshEnable(true);
        mCartScroll.setPullLoadEnable(true);
        mCartScroll.setAutoLoadEnable(true);
        mCartScroll.setIXScrollViewListener(this);

        // Inflated with no parent, so the root's layout params come from setView rather than from
        // a container.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.cart_add, null);
        if (v != null) {
            goodsCarLv = (MyListView) v.findViewById(R.id.goodsCarLv);
            tuijianLv = (ListView) v.findViewById(R.id.tuijianLv);
            ll_no = (LinearLayout) v.findViewById(R.id.ll_no);
            bt_no = (ImageView) v.findViewById(R.id.bt_no);
            tuijianLl = (LinearLayout) v.findViewById(R.id.tuijianLl);
        }

        mCartScroll.setView(v);

        leftIv.setVisibility(View.GONE);
        centerTitle.setText("进货单");

        rightTv.setText("编辑");

        submitAct.setOnClickListener(this);
        bt_no.setOnClickListener(this);
        shopAdapter = new HomeTwoColumnAdapter(getActivity());
        tuijianLv.setAdapter(shopAdapter);

        // The adapter keeps the cartList reference, which is why parseData refills that list in
        // place instead of assigning a new one.
        adapter = new PurCartAdapter(mActivity, cartList, R.layout.cart_item_top);
        goodsCarLv.setAdapter(adapter);

        rightTv.setOnClickListener(this);

        // The recommendation request and the cart request run at the same time; each updates only
        // its own views.
        initShopCarData();
        initData();

        totalMoney.setText("0.00");

        checkAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // By the time the listener runs, the click has already toggled the box, so this is
                // the new state.
                boolean check = ((CheckBox) view).isChecked();
                allCheckAct(check);
            }
        });
    }

    /**
     * In edit mode it sets the flag on every item and attr, including delisted ones, and sums
     * nothing. In checkout mode it skips status "0" items and, when checking, adds goods_number
     * times shop_price per attr. Example: price 12.5 with attrs of 2 and 3 gives 62.50; unchecking
     * leaves 0.00.
     */
    private void allCheckAct(boolean check) {
        Double totalPeice = 0.00;

        for (int i = 0; i < cartList.size(); i++) {
            List<CartListBean.BodyBean.DatasBean> goodList = cartList.get(i).getGoods();
            for (int j = 0; j < goodList.size(); j++) {

                // The mode is read from the rightTv label, which onClick and initData set.
                if (rightTv.getText().toString().equals("完成")) {
                    goodList.get(j).setCheck(check);
                    List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrList = goodList.get(j).getCart_attrs();
                    for (int m = 0; m < attrList.size(); m++) {
                        attrList.get(m).setCheck(check);
                    }
                } else {
                    if (!goodList.get(j).getStatus().equals("0")) {
                        goodList.get(j).setCheck(check);
                        Double price = Double.parseDouble(goodList.get(j).getShop_price());
                        List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrList = goodList.get(j).getCart_attrs();
                        for (int k = 0; k < attrList.size(); k++) {
                            attrList.get(k).setCheck(check);
                            if (check) {
                                totalPeice += Integer.parseInt(attrList.get(k).getGoods_number()) * price;
                            }
                        }
                    }
                }
            }
        }
        totalMoney.setText(ArithUtil.getDTwoDecimal(totalPeice));
        adapter.notifyDataSetChanged();
    }

    //接收数据
    public void onEventMainThread(CartEvent event) {
        // EventBus runs this on the main thread because of its name. Type 1 is an item box, 2 an
        // item flag only, 3 one attr, 4 a quantity change and 5 a full reload.
        String type = event.getType();
        Mlog.debug(type + "LL");
        if (type.equals("1")) {
            //子操作
            int position = event.getPosition();
            int Tposi = event.getTposi();
            // goodPosi and good are the same object; the adapter has already set its new check
            // value before posting.
            CartListBean.BodyBean.DatasBean goodPosi = cartList.get(Tposi).getGoods().get(position);
            boolean check = goodPosi.getCheck();
            CartListBean.BodyBean.DatasBean good = cartList.get(Tposi).getGoods().get(position);
            Double price = Double.parseDouble(good.getShop_price());

            for (int i = 0; i < goodPosi.getCart_attrs().size(); i++) {
                // Only attrs whose flag differs from the item's are counted, so an attr already in
                // the chosen state does not change the total twice. Example: total 10.00, price 5,
                // attrs of 2 (unchecked) and 1 (checked), item checked: only the first adds 10,
                // giving 20.00.
                if (goodPosi.getCart_attrs().get(i).isCheck() != check) {
                    Double moneyD = Double.parseDouble(totalMoney.getText().toString());
                    int number = Integer.parseInt(good.getCart_attrs().get(i).getGoods_number());

                    if (check) {
                        moneyD = moneyD + (price * number);
                    } else {
                        moneyD = moneyD - (price * number);
                    }

                    totalMoney.setText(ArithUtil.getDTwoDecimal(moneyD));
                    goodPosi.getCart_attrs().get(i).setCheck(check);
                }
            }

            adapter.notifyDataSetChanged();
            checkIsAll();
        } else if (type.equals("2")) {
            //父操作
            int position = event.getPosition();
            int Tposi = event.getTposi();
            boolean check = event.isCheck();

            // Only the item flag changes here; the total and the attr flags stay as they were.
            cartList.get(Tposi).getGoods().get(position).setCheck(check);

            adapter.notifyDataSetChanged();
            checkIsAll();
        } else if (type.equals("3")) {
            //第3级操作
            int position = event.getPosition();
            int Tposi = event.getTposi();
            int Nposi = event.getnPosi();
            boolean check = event.isCheck();

            // Adds or subtracts this attr's price times goods_number; this branch does not change
            // the attr's own flag.
            Double moneyD = Double.parseDouble(totalMoney.getText().toString());
            CartListBean.BodyBean.DatasBean good = cartList.get(Tposi).getGoods().get(position);
            Double price = Double.parseDouble(good.getShop_price());
            int number = Integer.parseInt(good.getCart_attrs().get(Nposi).getGoods_number());
            if (check) {
                moneyD = moneyD + (price * number);
            } else {
                moneyD = moneyD - (price * number);
            }

            totalMoney.setText(ArithUtil.getDTwoDecimal(moneyD));
        } else if (type.equals("4")) {
            //点击加减数字
            Double moneyD = Double.parseDouble(totalMoney.getText().toString());
            // The amount is added as given, so a decrease comes through as a negative amount.
            moneyD = moneyD + event.getOnePrince();
            totalMoney.setText(ArithUtil.getDTwoDecimal(moneyD));
        } else if (type.equals("5")) {
            initData();
            totalMoney.setText("0.00");
        }
    }

    /**
     * cartGoods holds the same item objects that parseData puts into cartList, so flags set
     * through cartList are seen here. With no items the box ends up checked.
     */
    private void checkIsAll() {
        boolean isAllCheck = true;
        for (int i = 0; i < cartGoods.size(); i++) {
            if (!cartGoods.get(i).getCheck()) {
                isAllCheck = false;
            }
        }
        if (isAllCheck) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    /**
     * Puts the bar back into checkout mode and clears the total before requesting. The dialog
     * closes at once on an empty list, a non-200 status or a failed request, and after parseData's
     * delay otherwise.
     */
    private void initData() {
        totalMoney.setText("0.00");
        checkAll.setChecked(false);
        rightTv.setText("编辑");

        cartBottom.setVisibility(View.VISIBLE);
        submitAct.setText("结算");
        cartInfo.setVisibility(View.VISIBLE);
        adapter.setStatus(false);

        showLoadingDialog(getActivity());
        // The no-argument Handler binds to the looper of the calling thread, so when initData runs
        // on the UI thread the callbacks below can touch views.
        NetUtils.postRequest("https://api.shop.example/app/cart/list", RequestParams.startAd(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        CartListBean cartBean = JSON.parseObject(msg.obj.toString(), CartListBean.class);
                        if (cartBean.getStatus() == Constant.RESULT_SUCCESS) {
                            // Cleared before the size check so an empty cart also leaves the
                            // adapter with no rows.
                            cartList.clear();
                            if (cartBean.getBody().getDatas().size() > 0) {

                                ll_no.setVisibility(View.GONE);

                                // A fresh list from the parser, so earlier check flags do not
                                // carry over; parseData then sets every flag to false.
                                cartGoods = cartBean.getBody().getDatas();
                                parseData(cartGoods);

                                cartBottom.setVisibility(View.VISIBLE);
                            } else {
                                ll_no.setVisibility(View.VISIBLE);

                                dismissLoadingDialog();
                                adapter.notifyDataSetChanged();
                                cartBottom.setVisibility(View.GONE);
                            }
                        } else {
                            dismissLoadingDialog();
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        dismissLoadingDialog();
                        break;
                }
            }
        });
    }

    private void parseData(List<CartListBean.BodyBean.DatasBean> datas) {
        oneDelect.clear();

        // Used only as a set of shop ids. HashMap iteration order decides the shop group order,
        // while items inside a group keep the server order.
        Map<String, String> suppMap = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            //保证每条数据都有check属性
            datas.get(i).setCheck(false);

            String shopId = datas.get(i).getShop_id();
            suppMap.put(shopId, shopId);

            List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrList = datas.get(i).getCart_attrs();
            for (int j = 0; j < attrList.size(); j++) {
                attrList.get(j).setCheck(false);
            }

            // Delisted rec_ids are collected only while remindDelisted is true. It is cleared once
            // the prompt is shown, so it appears at most once per fragment instance.
            if (remindDelisted) {//只提醒一次
                if (datas.get(i).getStatus().equals("0")) {
                    for (int k = 0; k < attrList.size(); k++) {
                        oneDelect.add(attrList.get(k).getRec_id());
                    }
                }
            }
        }

        // For each shop the whole item list is scanned again, so the work grows with shops times
        // items.
        cartList.clear();
        for (String in : suppMap.keySet()) {
            CartSubmitBean.CartDemoBean cartBean = new CartSubmitBean.CartDemoBean();
            cartBean.setShop_id(suppMap.get(in));
            List<CartListBean.BodyBean.DatasBean> goodList = new ArrayList<>();

            for (int i = 0; i < datas.size(); i++) {
                CartListBean.BodyBean.DatasBean goodBean = datas.get(i);
                if (goodBean.getShop_id().equals(suppMap.get(in))) {
                    // Each matching item overwrites the name, so the group shows the name of the
                    // last item with that shop_id.
                    cartBean.setShop_name(goodBean.getShop_name());
                    goodList.add(goodBean);
                }
            }
            cartBean.setGoods(goodList);
            cartList.add(cartBean);
        }
        adapter.notifyDataSetChanged();

        // Closes the loading dialog one second after the rows are set, whatever happens
        // afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 1000);

        //相同的内容加载网络后只显示一次弹窗
        if (oneDelect.size() > 0 && remindDelisted) {
            Mlog.debug(oneDelect.toString() + "MMMKKK");
            // Cleared before the dialog opens, so a reload from another path cannot show the
            // prompt again.
            remindDelisted = false;
            DialogUtils.deleteDemo(getActivity(), "清空下架商品?", "清空", new DialogUtils.ShareTypeCallback() {
                @Override
                public void getShareType(String type) {
                    // Deleting reloads the cart on success, which brings the delisted rows out of
                    // the list.
                    delecteInfoFromInt(oneDelect.toString());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to the Umeng analytics agent.
        MobclickAgent.onPageStart("购物车");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitAct:
                // The label is the mode flag: "结算" means checkout mode, any other text means
                // delete.
                String s = submitAct.getText().toString().trim();
                if (s.equals("结算")) {
                    settlementAct();
                } else {
                    deleteAct();
                }
                break;
            case R.id.bt_no:
                // Only a HomeActivity host can switch to its home tab; in any other host the click
                // does nothing.
                if (getActivity() instanceof HomeActivity) {
                    HomeActivity ha = (HomeActivity) getActivity();
                    ha.performHomeClicked();
                }
                break;
            case R.id.rightTv:
                String text = rightTv.getText().toString().trim();

                // Entering edit mode hides the second bar row and turns the button into delete;
                // leaving it restores checkout mode and sends the quantities of checked attrs to
                // the server.
                if (text.equals("编辑")) {
                    rightTv.setText("完成");
                    adapter.setStatus(true);

                    submitAct.setText("删除");
                    cartInfo.setVisibility(View.INVISIBLE);//隐藏第二行
                } else if (text.equals("完成")) {
                    rightTv.setText("编辑");
                    adapter.setStatus(false);
                    submitAct.setText("结算");
                    cartInfo.setVisibility(View.VISIBLE);//显示第二行

                    // Runs after the labels are reset; a successful update calls initData, which
                    // also resets the total and the check boxes.
                    submitEdit();
                }

                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Collects the rec_id of each checked attr across all items and asks for confirmation before
     * sending them.
     */
    private void deleteAct() {
        final List<String> deleteAct = new ArrayList<>();
        //选择数据添加到接口拼接
        for (int i = 0; i < cartGoods.size(); i++) {
            List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrsBeen = cartGoods.get(i).getCart_attrs();
            for (int j = 0; j < attrsBeen.size(); j++) {
                if (attrsBeen.get(j).isCheck()) {
                    deleteAct.add(attrsBeen.get(j).getRec_id());
                }
            }
        }
        // An empty list prints as "[]", so a length above 2 means at least one rec_id was checked;
        // ["12","15"] is sent as "[12, 15]".
        if (deleteAct.toString().length() > 2) {
            DialogUtils.deleteDemo(getActivity(), "确认删除已选中商品?", "删除", new DialogUtils.ShareTypeCallback() {
                @Override
                public void getShareType(String type) {
                    delecteInfoFromInt(deleteAct.toString());
                }
            });
        }
    }

    /**
     * Success reloads the cart through initData; a failed status shows a toast and leaves the list
     * unchanged.
     */
    public void delecteInfoFromInt(String info) {
        NetUtils.postRequest("https://api.shop.example/app/cart/delete", RequestParams.deleteCart(info), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);

                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                            ToastUtil.getShortToastByString(mActivity, "删除成功");
                            initData();
                        } else {
                            ToastUtil.getShortToastByString(mActivity, "删除失败");
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        showText("网络请求失败");
                        break;
                }
            }
        });
    }

    /**
     * Sends a JSON array of rec_id and goods_number for each checked attr. With nothing checked no
     * request is made, but the mode has already been switched back by onClick.
     */
    private void submitEdit() {
        List<CartSubmitBean.EditSubmit> editList = new ArrayList<>();
        //选择数据添加到接口拼接
        for (int i = 0; i < cartGoods.size(); i++) {
            List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrsBeen = cartGoods.get(i).getCart_attrs();
            for (int j = 0; j < attrsBeen.size(); j++) {
                if (attrsBeen.get(j).isCheck()) {
                    CartSubmitBean.EditSubmit editSubmit = new CartSubmitBean.EditSubmit();
                    editSubmit.setGoods_number(attrsBeen.get(j).getGoods_number());
                    editSubmit.setRec_id(attrsBeen.get(j).getRec_id());
                    editList.add(editSubmit);
                }
            }
        }

        if (editList.size() > 0) {
            NetUtils.postRequest("https://api.shop.example/app/cart/update", RequestParams.editCart(JSON.toJSONString(editList)), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case Constant.NET_REQUEST_SUCCESS:

                            LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);

                            if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                ToastUtil.getShortToastByString(mActivity, "编辑成功");
                                initData();
                            } else {
                                ToastUtil.getShortToastByString(mActivity, "编辑失败");
                            }
                            break;
                        case Constant.NET_REQUEST_FAIL:
                            showText("网络请求失败");
                            break;
                    }
                }
            });
        } else {
            ToastUtil.getShortToastByString(mActivity, "请勾选要修改的商品");
        }
    }

    /**
     * Only the success case is handled; if the request fails the recommendation list keeps
     * whatever it showed before.
     */
    private void initShopCarData() {
        NetUtils.postRequest("https://api.shop.example/app/goods/shoppingCartGoods", RequestParams.startAd(UserSp.getToken()), new
                Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {

                            case Constant.NET_REQUEST_SUCCESS:

                                GetGoodsBean goodsBean = JSON.parseObject(msg.obj.toString(), GetGoodsBean.class);

                                if (goodsBean.getBody().getDatas().size() != 0) {
                                    shopAdapter.refresh(goodsBean.getBody().getDatas());
                                } else {//没有数据时，影藏推荐布局
                                    // With no recommended goods the whole section is hidden, not
                                    // just the list.
                                    tuijianLl.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * toConfirm is a copy of cartGoods, so step 1 removes unchecked attrs and emptied items
     * from the copy only and the cart keeps them. When checkout does not open, the else branch
     * calls initData to reload the full cart. The j-- and i-- keep the index on the element that
     * moved into the removed slot.
     */
    private void settlementAct() {
        //去下单
        List<CartListBean.BodyBean.DatasBean> toConfirm = JSON.parseArray(JSON.toJSONString(cartGoods), CartListBean.BodyBean.DatasBean.class);//完整列表的副本

        //1.先去掉未选中的商品
        for (int i = 0; i < toConfirm.size(); i++) {
            for (int j = 0; j < toConfirm.get(i).getCart_attrs().size(); j++) {
                if (!toConfirm.get(i).getCart_attrs().get(j).isCheck()) {
                    toConfirm.get(i).getCart_attrs().remove(j);
                    j--;
                }
            }
            if (toConfirm.get(i).getCart_attrs().size() == 0) {
                toConfirm.remove(i);
                i--;
            }
        }

        boolean standard = false;

        //2.判断起订量
        for (int i = 0; i < toConfirm.size(); i++) {
            CartListBean.BodyBean.DatasBean goodBean = toConfirm.get(i);
            // A max_limit of 0 is skipped below; min_limit is always compared.
            int max = Integer.parseInt(goodBean.getMax_limit());
            int min = Integer.parseInt(goodBean.getMin_limit());

            List<CartListBean.BodyBean.DatasBean.CartAttrsBean> attrList = goodBean.getCart_attrs();
            // Limits apply to the item's total over its checked attrs. Example: min 10 with attrs
            // of 4 and 5 gives 9, so a toast names the item and checkout stops.
            int allNumber = 0;
            for (int j = 0; j < attrList.size(); j++) {
                allNumber += Integer.parseInt(attrList.get(j).getGoods_number());
            }

            // The first item that breaks a limit ends the loop, so later items are not checked or
            // reported.
            if (allNumber < min) {
                ToastUtil.getLongToastByString(mActivity, goodBean.getGoods_name() + "不能低于" + min + "件");
                standard = true;
                break;
            } else if (allNumber > max && max != 0) {
                // max 为 0 表示不限购
                ToastUtil.getLongToastByString(mActivity, goodBean.getGoods_name() + "不能超过" + max + "件");
                standard = true;
                break;
            }

            // Limits are checked before status, so a delisted item under its minimum stops
            // checkout; one inside its limits is only dropped from the copy with a toast.
            if (goodBean.getStatus().equals("0")) {
                ToastUtil.getLongToastByString(mActivity, goodBean.getGoods_name() + "已下架");
                toConfirm.remove(i);
                i--;
            }
        }

        // Opens checkout only when some checked, listed item is left and no limit was broken; the
        // confirm screen gets the filtered copy as the "submit" extra.
        if (toConfirm.size() > 0 && !standard) {
            Intent intent = new Intent(mActivity, CartSubmitActivity.class);
            intent.putExtra("submit", (Serializable) toConfirm);
            mActivity.startActivity(intent);
        } else {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; without it the EventBus would keep posting to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);//解除注册
    }

    @Override
    public void onRefresh() {
        // The refresh indicator stops right away; the loading dialog from initData shows while the
        // request runs.
        initData();
        mCartScroll.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The cart has no paging, so load-more only stops its indicator.
        mCartScroll.stopLoadMore();
    }
}
