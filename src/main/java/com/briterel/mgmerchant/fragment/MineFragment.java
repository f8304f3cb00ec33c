/*
 * Builds the personal-center screen, which is a list whose header shows the avatar, the name and a
 * VIP badge, plus menu rows and order-status badges that open other screens. Each time the
 * fragment resumes or is shown again, refresh() sends four independent NetUtils requests, and
 * their Handler callbacks write either into widgets or into the shared fields status and
 * supperStatus. The supplier audit status in auditStatus is fetched when the view is created and
 * again on an EventBus event. onClick reads status and auditStatus to pick a screen or a toast, so
 * a tap made before the replies arrive sees the defaults, {-1, -1} and null. WeChat binding starts
 * in wxBind, and success comes back as a broadcast that hides the bind button.
 */
package com.briterel.mgmerchant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.AuditStatusBean;
import com.briterel.mgmerchant.bean.EachOrderNumBean;
import com.briterel.mgmerchant.bean.JstatusBean;
import com.briterel.mgmerchant.bean.PurMyInfo;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.bean.SupplierBean;
import com.briterel.mgmerchant.ui.AddressActivity;
import com.briterel.mgmerchant.ui.BasicInforActivity;
import com.briterel.mgmerchant.ui.BillActivity;
import com.briterel.mgmerchant.ui.CollectionActivity;
import com.briterel.mgmerchant.ui.FranchiseStoreActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.IamFranchiseStoreActivity;
import com.briterel.mgmerchant.ui.MineOrderActivity;
import com.briterel.mgmerchant.ui.MyWalletActivity;
import com.briterel.mgmerchant.ui.RedPacketActivity;
import com.briterel.mgmerchant.ui.SettingActivity;
import com.briterel.mgmerchant.ui.SupperOneActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.widget.CircleImageView;
import com.briterel.mgmerchant.widget.MgProfileListView;
import com.briterel.mgmerchant.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The annotated fields are bound by x.view().inject in onCreateView and stay null until it
     * runs.
     */
    @ViewInject(R.id.moneyRl)
    private RelativeLayout moneyRl;
    @ViewInject(R.id.couponRl)//优惠券
    private RelativeLayout couponRl;
    @ViewInject(R.id.favoriteRl)
    private RelativeLayout favoriteRl;
    @ViewInject(R.id.billRl)
    private RelativeLayout billRl;
    @ViewInject(R.id.bellyRl)
    private RelativeLayout bellyRl;
    @ViewInject(R.id.addressRl)
    private RelativeLayout addressRl;
    @ViewInject(R.id.helpRl)
    private RelativeLayout helpRl;
    @ViewInject(R.id.mineLv)
    private MgProfileListView mineLv;
    @ViewInject(R.id.supperRl)
    RelativeLayout supperRl;

    /**
     * The header widgets are looked up by hand because the header layout is inflated on its own
     * and added to the list, outside the injected view.
     */
    private ImageView tvBindWX;

    private TextView nameTv;
    private TextView settingTv;
    private CircleImageView headCi;
    /**
     * This holds the supplier audit status string from the supplier/status reply. onClick acts
     * only on "0", "1", "-1" or "2", so while it is null or holds any other value the supplier row
     * does nothing.
     */
    private String auditStatus;
    private ImageView vipIv;
    //底部商品状态
    @ViewInject(R.id.rl_mine_order)
    private RelativeLayout mineOrder; //我的订单
    @ViewInject(R.id.ll_daifukuan)
    private FrameLayout lldaifukuan; //待付款订单
    @ViewInject(R.id.ll_daifahuo)
    private FrameLayout lldaifahuo; //待发货订单
    @ViewInject(R.id.ll_daishouhuo)
    private FrameLayout lldaishouhuo; //待收货订单
    @ViewInject(R.id.ll_yishouhuo)
    private FrameLayout llyishouhuo; //已收货订单
    @ViewInject(R.id.ll_exchangegoods)
    private FrameLayout ll_exchangegoods; //退换货订单
    @ViewInject(R.id.tv_daifukuan)
    private TextView daifukuanTv; //待付款订单
    @ViewInject(R.id.tv_daifahuo)
    private TextView daifahuoTv; //待发货订单
    @ViewInject(R.id.tv_daishouhuo)
    private TextView daishouhuoTv; //待收货订单
    @ViewInject(R.id.tv_yishouhuo)
    private TextView yishouhuoTv; //已收货订单
    @ViewInject(R.id.tv_exchangegoods)
    private TextView exchangeTv; //退换货订单

    private LinearLayout mineInfo; //个人中心
    /**
     * getInstance lazily creates this shared instance, so every caller that goes through it gets
     * the same fragment.
     */
    public static MineFragment instance;
    /**
     * The receiver is registered on the host activity in onCreate and unregistered in onDestroy.
     */
    private MyBroadcastReciver receiver;

    /**
     * Being synchronized on the class keeps two threads from both seeing null and each creating a
     * fragment.
     */
    public static synchronized MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    //重新显示时刷新
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Requests are sent only when the fragment becomes visible. Hiding it triggers nothing.
        if(!hidden){
            refresh();
        }
    }

    /**
     * The token is posted to the profile endpoint. The Handler binds to the looper of the calling
     * thread, which is the main thread when called from onResume or onHiddenChanged, so the widget
     * updates run on the UI thread.
     */
    private void getPerssonInfo() {
        NetUtils.postRequest("https://api.merchant.example/app/user/info", RequestParams.infotMap(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        PurMyInfo info=JSON.parseObject(msg.obj.toString(),PurMyInfo.class);
                        // On a successful result, the avatar, name, rank and rank expiration are
                        // cached in UserSp, so the next onCreateView can set the VIP badge before
                        // any reply arrives.
                        if(info.getStatus()==Constant.RESULT_SUCCESS){
                            String headerimg=info.getBody().getHeadimg();
                            // An empty head image leaves both the current avatar and the cached
                            // URL unchanged.
                            if(!TextUtils.isEmpty(headerimg)){
                                UserSp.setUserHeading(headerimg);
                                x.image().bind(headCi,headerimg, AFApplication.getImageOptions());
                            }
                            UserSp.setUsername(info.getBody().getUser_name());
                            UserSp.setRankname(info.getBody().getRank_name());
                            UserSp.setRankExpiraton(info.getBody().getRank_expiration());
                            // The badge shows only for the exact rank "VIP". Any other rank hides
                            // it.
                            if(info.getBody().getRank_name().equals("VIP")){
                                vipIv.setVisibility(View.VISIBLE);
                            }else{
                                vipIv.setVisibility(View.GONE);
                            }
                            nameTv.setText(info.getBody().getUser_name());
                        }else{
                            // If the server answers but not with RESULT_SUCCESS, the avatar falls
                            // back to the cached URL and the name keeps the cached value set in
                            // refresh.
                            String urlheader=UserSp.getUserHeading();
                            if(!TextUtils.isEmpty(urlheader)){
                                x.image().bind(headCi,urlheader,AFApplication.getImageOptions());
                            }
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        // A network failure takes the same fallback to the cached avatar.
                        String urlheader=UserSp.getUserHeading();
                        if(!TextUtils.isEmpty(urlheader)){
                            x.image().bind(headCi,urlheader,AFApplication.getImageOptions());
                        }
                        break;
                }
            }
        });
    }

    /**
     * The cached name is shown at once, and then four requests go out. Their replies can arrive in
     * any order, and each one writes only its own widgets or fields.
     */
    private void refresh() {
        // nameTv is null until onCreateView has run, so this guard covers a refresh that comes
        // before the view exists.
        if(nameTv!=null) {
            String name = UserSp.getUserName();
            nameTv.setText(name);
        }
        getPerssonInfo();
        getEachOrder();
        getFranchiseStatus();
        getSupperView();
    }

    /**
     * This stores the body status of the supplier view reply in supperStatus. Only a successful
     * result changes it, so a failure keeps the previous value.
     */
    private void getSupperView() {
        NetUtils.postRequest("https://api.merchant.example/app/supplier/view", RequestParams.startAd(UserSp.getToken()), new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Every reply is logged before the switch, whatever its what code.
                Mlog.debug(msg.obj.toString()+"xiangqing");
                switch (msg.what)
                {
                    case Constant.NET_REQUEST_SUCCESS:
                        SupplierBean supplierBean = JSON.parseObject(msg.obj.toString(), SupplierBean.class);
                        if(supplierBean.getStatus()==Constant.RESULT_SUCCESS){
                            supperStatus=supplierBean.getBody().getStatus();
                        }
                        break;
                }
            }
        });
    }

    //获取加盟店状态
    private void getFranchiseStatus() {
        // On success, the identity status goes into status[0] and the shop status into status[1].
        // For example, the replies "2" and "2" give {2, 2}, which onClick treats as an existing
        // franchise store.
        NetUtils.postRequest("https://api.merchant.example/app/franchise/getStatus", RequestParams.statusMap(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        JstatusBean bean=JSON.parseObject(msg.obj.toString(),JstatusBean.class);
                        if(bean.getStatus()==Constant.RESULT_SUCCESS){
                            // Both strings go straight to Integer.parseInt, so each must be a
                            // plain decimal integer.
                            status[0]=Integer.parseInt(bean.getBody().getIdentity_status());
                            status[1]=Integer.parseInt(bean.getBody().getShop_status());
                        }
                        break;
                }
            }
        });
    }

    //每种订单状态的个数
    private void getEachOrder() {
        // This uses the same token map as the profile request and returns five order counts, one
        // per badge.
        NetUtils.postRequest("https://api.merchant.example/app/orders/status", RequestParams.infotMap(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        EachOrderNumBean bean=JSON.parseObject(msg.obj.toString(),EachOrderNumBean.class);
                        if(bean.getStatus()==Constant.RESULT_SUCCESS){
                            // Each badge applies the same rule: it shows the server text only when
                            // that text is non-empty and parses to more than zero. For example,
                            // "3" displays 3, while "0" or "" sets the badge to GONE. The raw
                            // string is displayed as it is, so "03" would display as "03".
                            if(!TextUtils.isEmpty(bean.getBody().getPendPayCount())&&Integer.parseInt(bean.getBody().getPendPayCount())>0){
                                daifukuanTv.setText(bean.getBody().getPendPayCount());
                                daifukuanTv.setVisibility(View.VISIBLE);
                            }else{
                                daifukuanTv.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(bean.getBody().getShippedCount())&&Integer.parseInt(bean.getBody().getShippedCount())>0){
                                daifahuoTv.setText(bean.getBody().getShippedCount());
                                daifahuoTv.setVisibility(View.VISIBLE);
                            }else{
                                daifahuoTv.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(bean.getBody().getInboundCount())&&Integer.parseInt(bean.getBody().getInboundCount())>0){
                                daishouhuoTv.setText(bean.getBody().getInboundCount());
                                daishouhuoTv.setVisibility(View.VISIBLE);
                            }else{
                                daishouhuoTv.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(bean.getBody().getReceiptCount())&&Integer.parseInt(bean.getBody().getReceiptCount())>0){
                                yishouhuoTv.setText(bean.getBody().getReceiptCount());
                                yishouhuoTv.setVisibility(View.VISIBLE);
                            }else{
                                yishouhuoTv.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(bean.getBody().getBackCount())&&Integer.parseInt(bean.getBody().getBackCount())>0){
                                exchangeTv.setText(bean.getBody().getBackCount());
                                exchangeTv.setVisibility(View.VISIBLE);
                            }else{
                                exchangeTv.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and inject then binds
        // every @ViewInject field to this view tree.
        View view = inflater.inflate(R.layout.fragment_pur_mine, container, false);
        x.view().inject(this, view);
        // The header is inflated with no parent, and its widgets are found in it directly.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_top, null);
        settingTv = (TextView) headerView.findViewById(R.id.settingTv);
        headCi = (CircleImageView) headerView.findViewById(R.id.headCi);
        nameTv = (TextView) headerView.findViewById(R.id.nameTv);
        mineInfo = (LinearLayout) headerView.findViewById(R.id.ll_mine_info);
        tvBindWX = (ImageView) headerView.findViewById(R.id.tv_bind_wx);
        // The header is added before the adapter is set, and setAdapter(null) supplies no data
        // rows of its own.
        mineLv.addHeaderView(headerView);
        mineLv.setAdapter(null);
        vipIv= (ImageView) headerView.findViewById(R.id.vipIv);
        // The VIP badge is first set from the cached rank, so it appears right away and is
        // corrected later by getPerssonInfo.
        String rankname=UserSp.getRankName();
        Mlog.debug(rankname+"LL"+UserSp.getRankExpiration());
        if(rankname.equals("VIP")){
            vipIv.setVisibility(View.VISIBLE);
        }else {
            vipIv.setVisibility(View.GONE);
        }
        // The isRegistered check keeps a recreated view from registering this fragment with
        // EventBus a second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    /**
     * This wires every clickable view to onClick, decides the WeChat prompt and fetches the
     * supplier audit status once per view creation.
     */
    private void initView() {
        moneyRl.setOnClickListener(this);
        couponRl.setOnClickListener(this);
        favoriteRl.setOnClickListener(this);
        billRl.setOnClickListener(this);
        bellyRl.setOnClickListener(this);
        addressRl.setOnClickListener(this);
        helpRl.setOnClickListener(this);
        settingTv.setOnClickListener(this);
        mineInfo.setOnClickListener(this);
        mineOrder.setOnClickListener(this);
        tvBindWX.setOnClickListener(this);
        supperRl.setOnClickListener(this);
        lldaifahuo.setOnClickListener(this);
        lldaifukuan.setOnClickListener(this);
        ll_exchangegoods.setOnClickListener(this);
        lldaishouhuo.setOnClickListener(this);
        llyishouhuo.setOnClickListener(this);
        // A cached WeChat id hides the bind button. Otherwise the BindWeiXin flag is set before
        // the dialog opens, so the prompt appears only once for as long as UserSp keeps the flag,
        // whether or not the user binds.
        if(!TextUtils.isEmpty(UserSp.getWeiXin())){
            tvBindWX.setVisibility(View.GONE);
        }else{
            if(TextUtils.isEmpty(UserSp.getBindWeiXin())){
                UserSp.setBindWeiXin("true");
                bindWXTip();
            }

        }
        // The audit status is not part of refresh(). It is fetched here and again when a CartEvent
        // of type "19" arrives.
        NetUtils.postRequest("https://api.merchant.example/app/supplier/status", RequestParams.getSupplierStatus(UserSp.getToken()), new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString()+"状态");
                switch (msg.what)
                {
                    case Constant.NET_REQUEST_SUCCESS:
                        AuditStatusBean statusBean = JSON.parseObject(msg.obj.toString(), AuditStatusBean.class);
                        if(statusBean.getStatus()==Constant.RESULT_SUCCESS){
                            auditStatus=statusBean.getBody().getStatus();
                        }
                        break;

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The routing depends only on the view id. Ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.moneyRl:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.rl_mine_order: //我的订单
                startActivity(new Intent(getActivity(),MineOrderActivity.class));
                break;
            case R.id.ll_daifukuan: // 待付款订单
                // The "index" extras 1 to 5 tell MineOrderActivity which order group to open. The
                // plain order row sends no index.
                startActivity(new Intent(getActivity(),MineOrderActivity.class).putExtra("index",1));
                break;

            case R.id.ll_daifahuo: // 待发货订单
                startActivity(new Intent(getActivity(),MineOrderActivity.class).putExtra("index",2));
                break;

            case R.id.ll_daishouhuo: //待收货订单
                startActivity(new Intent(getActivity(),MineOrderActivity.class).putExtra("index",3));
                break;

            case R.id.ll_exchangegoods:       //退换货
                startActivity(new Intent(getActivity(),MineOrderActivity.class).putExtra("index",4));

                break;
            case R.id.ll_yishouhuo:
                startActivity(new Intent(getActivity(),MineOrderActivity.class).putExtra("index",5));
                break;
            case R.id.couponRl:
                startActivity(new Intent(getActivity(), RedPacketActivity.class));
                break;
            case R.id.favoriteRl:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.billRl:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            case R.id.supperRl:
                // An existing franchise store, with both statuses at 2, is blocked from becoming a
                // supplier. Otherwise auditStatus decides: for example, with status {2, 1} and
                // auditStatus "0" the user gets the "under review" toast, and only "2" opens
                // SupperOneActivity.
                if(status[0]==2&&status[1]==2){
                    ToastUtil.getShortToastByString(getActivity(), "亲，您已经是加盟店，不能成为供货商");
                }else{
                    if("0".equals(auditStatus)){
                        ToastUtil.getShortToastByString(getActivity(), "亲，您的申请在审核中");
                    }else if("1".equals(auditStatus)){
                        ToastUtil.getShortToastByString(getActivity(), "审核通过，请重新登录");
                    }else if("-1".equals(auditStatus)){
                        ToastUtil.getShortToastByString(getActivity(), "审核未通过");
                    }else if("2".equals(auditStatus)){
                        startActivity(new Intent(getActivity(),SupperOneActivity.class));
                    }
                }
                break;
            case R.id.bellyRl:
                // A full franchise store, {2, 2}, opens its own store screen. Any other pair,
                // including {-1, -1} before the reply arrives, is passed as the whole int array in
                // the "status" extra.
                if(status[0]==2&&status[1]==2){
                    startActivity(new Intent(getActivity(),IamFranchiseStoreActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), FranchiseStoreActivity.class).putExtra("status",status));
                }
                break;
            case R.id.addressRl:
                Intent intent1 = new Intent(getActivity(), AddressActivity.class);
                // The "type" extra "my" is the only extra the address screen gets from here.
                intent1.putExtra("type","my");
                startActivity(intent1);
                break;
            case R.id.helpRl:
                Intent intent=new Intent(getActivity(), H5Activity.class);
                // The help page is opened in H5Activity with its URL, a title and the type "home".
                intent.putExtra("url","https://api.merchant.example/site/help");
                intent.putExtra("title","帮助中心");
                intent.putExtra("type", "home");
                getActivity().startActivity(intent);
                break;
            case R.id.settingTv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_mine_info:
                startActivity(new Intent(getActivity(),BasicInforActivity.class));
                break;
            case R.id.tv_bind_wx:
                wxBind();
                break;
        }
    }

    /**
     * The value -1 means no successful franchise reply has arrived yet. Only getFranchiseStatus
     * overwrites it.
     */
    private int[] status = {-1, -1};
    /**
     * This holds the supplier view status written by getSupperView.
     */
    private String supperStatus;

    private void wxBind() {
        // The static flag on WXEntryActivity is set to 1 before any check, so it is set even when
        // the request is never sent.
        WXEntryActivity.WXFLAG = 1;
        AFApplication.iwxapi.registerApp("YOUR_WX_APP_ID");
        // The app is registered first, and the request is sent only if WeChat is installed and its
        // API is supported. Otherwise the user sees a long toast.
        if(!AFApplication.iwxapi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "未安装微信客户端", Toast.LENGTH_LONG).show();
        } else if(!AFApplication.iwxapi.isWXAppSupportAPI()) {
            Toast.makeText(getActivity(), "微信版本过低，请安装最新的客户端", Toast.LENGTH_LONG).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for user info authorization. The state includes the
            // current time in milliseconds, so each request carries a different value.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login_" + System.currentTimeMillis();
            AFApplication.iwxapi.sendReq(req);
        }
    }

    private void bindWXTip() {
        // The dialog callback ignores the type string it receives, so confirming the dialog always
        // calls wxBind.
        DialogUtils.deleteDemo(getActivity(), "是否绑定微信账号？", "绑定", new DialogUtils.ShareTypeCallback() {
            @Override
            public void getShareType(String type) {
                wxBind();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is tied to the fragment's lifetime rather than its view: it is registered
        // on the activity here and removed in onDestroy.
        receiver=new MyBroadcastReciver();
        IntentFilter itf=new IntentFilter();
        itf.addAction("com.miaogougroups.ACTION_WX_BIND_SUCCESS");
        getActivity().registerReceiver(receiver,itf);
    }

    private class MyBroadcastReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching action hides the bind button, shows a confirmation and saves the marker
            // "have" under WX_UNION_ID in SharedPre.
            if(intent.getAction().equals("com.miaogougroups.ACTION_WX_BIND_SUCCESS")){
                tvBindWX.setVisibility(View.GONE);
                showText("微信绑定成功");
                SharedPre.saveString("WX_UNION_ID","have");
            }
        }
    }

    /**
     * Following the EventBus naming convention, this method runs on the main thread. Only type
     * "19" triggers it, and it repeats the audit status request from initView so auditStatus is
     * current for the supplier row.
     */
    public void onEventMainThread(CartEvent event) {
        if(event.getType().equals("19")){
            NetUtils.postRequest("https://api.merchant.example/app/supplier/status", RequestParams.getSupplierStatus(UserSp.getToken()), new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    switch (msg.what)
                    {
                        case Constant.NET_REQUEST_SUCCESS:
                            AuditStatusBean statusBean = JSON.parseObject(msg.obj.toString(), AuditStatusBean.class);
                            if(statusBean.getStatus()==Constant.RESULT_SUCCESS){
                                auditStatus=statusBean.getBody().getStatus();
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreateView and the receiver registration in
        // onCreate.
        EventBus.getDefault().unregister(this);
        if(receiver!=null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics page tracking ends here and starts again in onResume.
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs refresh(), so the profile, the order counts, the franchise status and
        // the supplier view are all refetched whenever the screen comes back.
        refresh();
        MobclickAgent.onPageStart("个人中心");
    }

}
