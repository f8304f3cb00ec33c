/*
 * Acts as the supplier's home screen. It loads the account summary (avatar, phone,
 * pending-shipment and goods counts, and two balance figures) from the mineInfo endpoint, and each
 * menu tap opens its own activity. The summary is requested when the view is created and again
 * whenever an EventBus CartEvent of type "7" arrives. getInstance keeps one shared instance in the
 * static field. xUtils injects the view fields from the @ViewInject annotations, so loading and
 * click wiring run only after x.view().inject.
 */
package com.briterel.mgmerchant.supplier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.bean.SupperMyInfoBean;
import com.briterel.mgmerchant.supplier.ui.CashOutActivity;
import com.briterel.mgmerchant.supplier.ui.GoodManageActivity;
import com.briterel.mgmerchant.supplier.ui.SuOrderActivity;
import com.briterel.mgmerchant.supplier.ui.SupplierInfoActivity;
import com.briterel.mgmerchant.supplier.ui.VideoLoadingActivity;
import com.briterel.mgmerchant.ui.SettingActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared instance handed out by getInstance. The field is public, so code outside can also
     * assign it.
     */
    public static CenterFragment instance;
    @ViewInject(R.id.img_head_portrait)
    CircleImageView civHeaderImg;
    @ViewInject(R.id.txt_nickname)
    TextView tvName;
    @ViewInject(R.id.tv_money1)
    TextView tvMoney1;
    @ViewInject(R.id.tv_money2)
    TextView tvMoney2;
    @ViewInject(R.id.ll_setting)
    LinearLayout mSettingLl;
    @ViewInject(R.id.ll_info)
    LinearLayout mInfoLl;
    @ViewInject(R.id.ll_upload_goods)
    LinearLayout mUploadLl;
    @ViewInject(R.id.ll_goods_manage)
    LinearLayout mGoodManageLl;
    @ViewInject(R.id.ll_order_manage)
    LinearLayout mOrderManageLl;
    @ViewInject(R.id.tv_cash_out)
    TextView mCashOutTv;
    @ViewInject(R.id.tv_deliver_num)
    TextView tv_deliver_num;
    @ViewInject(R.id.tv_goods_num)
    TextView tv_goods_num;

    /**
     * Creates the instance on first call and returns the same one afterwards. synchronized stops
     * two threads from each creating one.
     */
    public static synchronized CenterFragment getInstance() {
        if (instance == null) {
            instance = new CenterFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center, container, false);
        // Paired with the unregister in onDestroy; it must be in place before CartEvent reloads
        // are expected. A new view of the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come before initView and the setOnClickListener calls, because every @ViewInject
        // field is null until injection runs.
        x.view().inject(this, view);
        initView();
        mSettingLl.setOnClickListener(this);
        mCashOutTv.setOnClickListener(this);
        mGoodManageLl.setOnClickListener(this);
        mUploadLl.setOnClickListener(this);
        mInfoLl.setOnClickListener(this);
        mOrderManageLl.setOnClickListener(this);
        return view;
    }


    private void initView() {
        // The no-argument Handler binds to the looper of the thread that creates it. That is the
        // main thread, both from onCreateView and from onEventMainThread, so handleMessage may
        // update views.
        NetUtils.postRequest("https://api.shop.example/app/supplier/mineInfo", RequestParams.startAd(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                // Only NET_REQUEST_SUCCESS is handled. Any other message, or a response whose
                // status is not RESULT_SUCCESS, leaves the views as they were.
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SupperMyInfoBean info = JSON.parseObject(msg.obj.toString(), SupperMyInfoBean.class);
                        if (info.getStatus() == Constant.RESULT_SUCCESS) {
                            String headerimg = info.getBody().getHeadimg();
                            // An empty or missing avatar URL skips the load, so the view keeps
                            // whatever image it already shows.
                            if (!TextUtils.isEmpty(headerimg)) {
                                x.image().bind(civHeaderImg, headerimg,AFApplication.getImageOptions());
                            }
                            tvName.setText(info.getBody().getMobile_phone());
                            tv_deliver_num.setText( "待发货:"+info.getBody().getShipped_num()+"单");
                            tv_goods_num.setText("商品数:"+info.getBody().getGoods_num()+"个");
                            // The headline total is frozen money plus user money. For example,
                            // 12.5 + 30 = 42.5 is shown as ￥42.50. parseDouble throws on null or
                            // non-numeric text.
                            double total=Double.parseDouble(info.getBody().getFrozen_money())+Double.parseDouble(info.getBody().getUser_money());
                            // "#.00" always prints two decimals but drops a zero integer part, so
                            // 0.5 is shown as .50.
                            DecimalFormat df=new DecimalFormat("#.00");
                            tvMoney1.setText("￥"+df.format(total));


                            // This second figure is user_money on its own, without the frozen
                            // amount.
                            double userMon=Double.parseDouble(info.getBody().getUser_money());
                            tvMoney2.setText("可结算余额"+df.format(userMon)+"元");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each listed id opens one activity, and any other id does nothing. Only the six views
        // wired in onCreateView send clicks here.
        switch (view.getId()) {
            case R.id.tv_cash_out:
                startActivity(new Intent(getActivity(), CashOutActivity.class));
                break;
            case R.id.ll_info:
                startActivity(new Intent(getActivity(), SupplierInfoActivity.class));
                break;
            case R.id.ll_upload_goods:
                startActivity(new Intent(getActivity(), VideoLoadingActivity.class));
                break;
            case R.id.ll_goods_manage:
                startActivity(new Intent(getActivity(), GoodManageActivity.class));
                break;
            case R.id.ll_order_manage:
                startActivity(new Intent(getActivity(), SuOrderActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name. Only
     * type "7" reloads the summary, and a null type throws.
     */
    public void onEventMainThread(CartEvent event) {
        if (event.getType().equals("7")) {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Without it, EventBus would keep a reference
        // to the fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
