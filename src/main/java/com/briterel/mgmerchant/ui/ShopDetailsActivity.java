/*
 * Shows one supplier's shop page: a header with banner, logo, name, follower count and a follow
 * button, above three tabbed fragments that all get the shop id from the launching intent.
 * onCreate injects the views, hides the cart and follow icons for role "1", registers with
 * EventBus and calls initData. initData posts the detail request and then builds the tabs through
 * initView. Follow and unfollow share collectHandle, which flips hasCollect, adjusts collectNum
 * and posts a CAREREFER event that this activity also receives, so it reloads the header. The more
 * icon opens a popup whose items are handled by the same onClick.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.DetailsTabAdapter;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.ShopHeadBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.fragment.shopdetails.AllFragment;
import com.briterel.mgmerchant.fragment.shopdetails.HeaderFragment;
import com.briterel.mgmerchant.fragment.shopdetails.NewTimeFragment;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These annotated fields stay null until x.view().inject runs in onCreate, so nothing may
     * touch them before that call.
     */
    @ViewInject(R.id.returnIv)
    private ImageView returnIv;
    @ViewInject(R.id.shopIcon)
    ImageView mShopIcon;
    @ViewInject(R.id.shopBanner)
    ImageView mShopBanner;
    @ViewInject(R.id.id_stickynavlayout_indicator)
    private TabLayout mTabLayout;
    @ViewInject(R.id.id_stickynavlayout_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.shopName)
    TextView mShopName;
    @ViewInject(R.id.shopCare)
    TextView mShopCare;
    @ViewInject(R.id.toCarIv)
    ImageView mToCarIv;
    @ViewInject(R.id.careShopIv)
    ImageView mCareShopIv;
    @ViewInject(R.id.moreIcon)
    FrameLayout mMoreIcon;
    @ViewInject(R.id.searchLl)
    LinearLayout mSearchLl;

    private Activity mActivity;
    private String shopId;
    /**
     * Mirrors the server's follow state; it picks the follow icon, decides which request
     * careShopIv sends, and tells collectHandle which way the request went.
     */
    private boolean hasCollect;
    private PopupWindow mPopWindow;
    /**
     * Follower count shown in mShopCare; after a follow change it is moved by one locally rather
     * than refetched at once.
     */
    private int collectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // Every request and all three fragments use this id; getStringExtra gives null if the
        // extra was not set.
        shopId = getIntent().getStringExtra("shopId");
        // Must run after setContentView, since injection looks the annotated ids up in the
        // inflated layout.
        x.view().inject(this);
        mActivity = this;
        // Role "1" hides the cart and follow icons; INVISIBLE rather than GONE keeps their space
        // in the header.
        if (UserSp.getRole().equals("1")) {
            mToCarIv.setVisibility(View.INVISIBLE);
            mCareShopIv.setVisibility(View.INVISIBLE);
        } else {
            mToCarIv.setVisibility(View.VISIBLE);
            mCareShopIv.setVisibility(View.VISIBLE);
        }
        // Registered here and unregistered in onDestroy; onEventMainThread only gets events while
        // registered.
        EventBus.getDefault().register(this);
        mCareShopIv.setOnClickListener(this);
        mMoreIcon.setOnClickListener(this);
        mToCarIv.setOnClickListener(this);
        initData();

    }

    private void initData() {
        // Fetches the header for this shop; the anonymous Handler acts only on NET_REQUEST_SUCCESS
        // and ignores every other message code.
        NetUtils.postRequest("https://api.merchant.example/app/supplier/detail", RequestParams.tokenAndpage(1, "2", shopId, ""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ShopHeadBean shopHeadBean = JSON.parseObject(msg.obj.toString(), ShopHeadBean.class);
                        // On a non-success status the same body is parsed again as
                        // VerificationCodeEntity only to pull out its message for a toast.
                        if (shopHeadBean.getStatus() == Constant.RESULT_SUCCESS) {
                            ShopHeadBean.BodyBean shopBean = shopHeadBean.getBody();
                            if (!TextUtils.isEmpty(shopBean.getSupplier_banner())) {
                                x.image().bind(mShopBanner, shopBean.getSupplier_banner(), AFApplication.getImageOptions());
                            }
                            if (!TextUtils.isEmpty(shopBean.getSupplier_logo())) {
                                x.image().bind(mShopIcon, shopBean.getSupplier_logo(), AFApplication.getImageOptions());
                            }
                            // parseInt throws NumberFormatException if collect_count is null or
                            // not a whole number.
                            collectNum = Integer.parseInt(shopBean.getCollect_count());
                            mShopName.setText(shopBean.getSupplier_name());
                            mShopCare.setText(collectNum + "人关注");
                            // Is_collect "1" means the user already follows this shop; any other
                            // value counts as not following.
                            if (shopBean.getIs_collect().equals("1")) {
                                //已收藏
                                hasCollect = true;
                                mCareShopIv.setImageResource(R.mipmap.shop_guanzu_btn);
                            } else {
                                hasCollect = false;
                                mCareShopIv.setImageResource(R.mipmap.shop_follow_btn);
                            }
                        } else {
                            VerificationCodeEntity ve = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                            ToastUtil.getLongToastByString(mActivity, ve.getBody().getMessage());
                        }
                        break;
                }
            }
        });
        // Runs as soon as the request is posted, not when it answers, so the tabs are built
        // without waiting for the header data.
        initView();
    }


    private void initView() {
        returnIv.setOnClickListener(this);
        mSearchLl.setOnClickListener(this);

        // Titles and fragments are matched by index, so both lists and the tabs below must keep
        // the same order.
        ArrayList<Fragment> listFragment = new ArrayList<>();
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("店铺首页");
        mTitleList.add("全部宝贝");
        mTitleList.add("新品上架");

        listFragment.add(HeaderFragment.newInstance(shopId));
        listFragment.add(AllFragment.newInstance(shopId));
        listFragment.add(NewTimeFragment.newInstance(shopId));

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

        // Fixed mode spreads the three tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        DetailsTabAdapter tabAdapter = new DetailsTabAdapter(getSupportFragmentManager(), listFragment, mTitleList);
        mViewPager.setAdapter(tabAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps tab
        // selection and swipes in step with the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Handles the header buttons and, once showMoreDialog has wired them, the popup items; every
     * login check treats getIsLogin() equal to "1" as logged in.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.returnIv:
                finish();
                break;
            case R.id.moreIcon:
                // menuClosed is true when this toggle has not opened the menu. The first tap opens
                // the popup, and the next tap closes it and resets the flag.
                if (menuClosed) {
                    showMoreDialog();
                } else {
                    menuClosed = true;
                    mPopWindow.dismiss();
                }
                break;
            case R.id.toCarIv:
                // Logged-out users go to login and this page stays open; logged-in users go back
                // to HomeActivity with fromCart set, and this page closes.
                if (!UserSp.getIsLogin().equals("1")) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    intent = new Intent(mActivity, HomeActivity.class);
                    startActivity(intent.putExtra("fromCart", true));
                    finish();
                }
                break;
            case R.id.searchLl:
                intent = new Intent(mActivity, SearchActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.careShopIv:
                // Followed means unfollow, otherwise follow; both report to collectHandle. A
                // logged-out tap opens login and also closes this page.
                if (UserSp.getIsLogin().equals("1")) {
                    if (hasCollect) {
                        //点击取消关注
                        unFollow();
                    } else {
                        //点击关注
                        follow();
                    }
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    finish();
                }
                break;
            case R.id.infoTv:
                // For the popup entries a logged-out tap starts login and then calls
                // AFApplication.finishAllActivity.
                if (!UserSp.getIsLogin().equals("1")) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    AFApplication.finishAllActivity();
                } else {
                    intent = new Intent(mActivity, SystemMessageActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
                break;
            case R.id.kefuTv:
                if (!UserSp.getIsLogin().equals("1")) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    AFApplication.finishAllActivity();
                } else {
                    Utils.contactService(mActivity,1);
                    mPopWindow.dismiss();
                }
                break;
            case R.id.collectTv:
                // The popup is dismissed before the login check here, so it closes on both paths.
                mPopWindow.dismiss();
                if (!UserSp.getIsLogin().equals("1")) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    AFApplication.finishAllActivity();
                } else {
                    intent = new Intent(mActivity, CollectionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.homeTv:
                mPopWindow.dismiss();
                // Finishes the open activities first, then opens HomeActivity with fromPaySuccess
                // set.
                AFApplication.finishAllActivity();
                intent = new Intent(mActivity, HomeActivity.class);
                startActivity(intent.putExtra("fromPaySuccess", true));
                break;
            default:
                break;
        }
    }

    /**
     * Follow and unfollow both send the shop id through tokenAndSupplier to different endpoints
     * and share collectHandle for the reply.
     */
    private void unFollow() {
        NetUtils.postRequest("https://api.merchant.example/app/supplier/unsubscribe", RequestParams.tokenAndSupplier(shopId), collectHandle);
    }

    private void follow() {
        NetUtils.postRequest("https://api.merchant.example/app/supplier/attention", RequestParams.tokenAndSupplier(shopId), collectHandle);
    }

    /**
     * Updates the header without waiting for a refetch: hasCollect still holds the state from
     * before the request, so it shows which request succeeded. Example: followed with collectNum
     * 12, an unfollow success shows its text, sets hasCollect false and the label to 11. The
     * CAREREFER event reaches this activity too, and the initData it triggers later overwrites
     * these values with the server's.
     */
    private Handler collectHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS:
                    LogOutEntity outEntity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    if (outEntity.getStatus() == Constant.RESULT_SUCCESS) {
                        EventBus.getDefault().post(new EventBusUtils(EventBusUtils.CAREREFER));
                        if (hasCollect) {
                            showText("已取消关注");
                            hasCollect = false;
                            collectNum = collectNum - 1;
                            mShopCare.setText(collectNum + "人关注");
                            mCareShopIv.setImageResource(R.mipmap.shop_follow_btn);

                        } else {
                            showText("已关注");
                            hasCollect = true;
                            collectNum = collectNum + 1;
                            mShopCare.setText(collectNum + "人关注");
                            mCareShopIv.setImageResource(R.mipmap.shop_guanzu_btn);
                        }
                    } else {
                        // A failure body is parsed as OrderFailEntity only for its message.
                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                        showText(failEntity.getBody().getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Starts true so the first tap on the more icon opens the popup.
     */
    private boolean menuClosed = true;

    private void showMoreDialog() {
        // A new content view and PopupWindow are built on each open, replacing the previous
        // mPopWindow.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_shop, null);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(false);
        // With outside touch enabled and no focus, a tap outside closes the popup but menuClosed
        // stays false.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below the more icon; menuClosed flips only after the popup is shown.
        mPopWindow.showAsDropDown(mMoreIcon);
        menuClosed = false;

        TextView mInfoTv = (TextView) contentView.findViewById(R.id.infoTv);
        TextView mKefu = (TextView) contentView.findViewById(R.id.kefuTv);
        TextView mHomeTv = (TextView) contentView.findViewById(R.id.homeTv);
        TextView collectTv = (TextView) contentView.findViewById(R.id.collectTv);

        // The popup items reuse this activity's onClick, whose cases match these ids.
        mInfoTv.setOnClickListener(this);
        mKefu.setOnClickListener(this);
        mHomeTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
    }


    /**
     * EventBus calls this on the main thread for each posted EventBusUtils; only CAREREFER does
     * anything, reloading the shop details.
     */
    public void onEventMainThread(EventBusUtils event) {
        int msg = event.getMsg();
        switch (msg) {
            case EventBusUtils.CAREREFER:
                initData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
