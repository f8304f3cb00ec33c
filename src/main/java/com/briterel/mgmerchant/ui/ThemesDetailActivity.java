/*
 * Shows one themed sale event: header details, a countdown while the event runs, and a
 * non-swipeable ViewPager of ThemeFragment goods lists switched by sort controls. onCreate reads
 * actName, actId and status from the Intent, shows the bottom sort bar only when status is "1",
 * shows a loading dialog and calls initData. initData fetches the event details and fills the
 * header. On success it calls initTabFragment, which builds the fragments and then calls
 * initTabClick to bind the time, volume and price controls to pages. The Intent's status decides
 * the fragments and the bar, while the response's own status decides the countdown. The loading
 * dialog closes on a failed request or status, or one second after the pages are attached.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.ThemeSpAdapter;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.ThemesDetaBean;
import com.briterel.mgmerchant.fragment.allgoods.ThemeFragment;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.widget.CircleImageView;
import com.briterel.mgmerchant.widget.MyViewpager;
import com.briterel.mgmerchant.wxapi.CountdownView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 专场详情
 */
public class ThemesDetailActivity extends BaseActivity {
    /**
     * Title-bar right icon, given a cart image and a login-aware click handler in onCreate.
     */
    @ViewInject(R.id.rightIv)
    ImageView carIv;
    @ViewInject(R.id.themeIcon)
    CircleImageView themeIcon;
    @ViewInject(R.id.themeNemTv)
    TextView themeNemTv;
    @ViewInject(R.id.themeDescTv)
    TextView themeDescTv;
    @ViewInject(R.id.themeTimeTv)
    TextView themeTimeTv;
    @ViewInject(R.id.themeStoreTv)
    TextView themeStoreTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.themePv)
    ImageView themePv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.actTv)
    TextView actTv;
    @ViewInject(R.id.actLimitTv)
    CountdownView actLimitTv;
    @ViewInject(R.id.bottomFl)
    FrameLayout mBottomFl;
    @ViewInject(R.id.timeTv)
    TextView timeTv;
    @ViewInject(R.id.sortIv)
    ImageView sortIv;
    @ViewInject(R.id.sortRl)
    RelativeLayout sortRl;
    @ViewInject(R.id.priceTv)
    TextView priceTv;
    @ViewInject(R.id.volumeTv)
    TextView volumeTv;
    @ViewInject(R.id.viewPager)
    MyViewpager goodVp;
    /**
     * Event id from the Intent; sent in the detail request and given to every ThemeFragment.
     */
    private String actId;
    private Activity mActivity;
    private List<SpannableString> listNames = new ArrayList<>();
    /**
     * Built by initTabFragment; with status "1", indexes 0, 1 and 2 are the pages opened by the
     * time, volume and price controls.
     */
    private ArrayList<ThemeFragment> listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_detail);
        mActivity = this;
        x.view().inject(this);
        carIv.setImageResource(R.mipmap.shop_car_icon);
        carIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than "1" counts as logged out and opens login. A logged-in user
                // goes to HomeActivity with fromCart set, and this screen closes.
                if (!UserSp.getIsLogin().equals("1")) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, HomeActivity.class).putExtra("fromCart", true));
                    finish();
                }
            }
        });
        String actName = getIntent().getStringExtra("actName");
        centerTv.setText(actName);
        actId = getIntent().getStringExtra("actId");//活动id
        // The caller must supply this extra: equals is called on it directly here and in
        // initTabFragment.
        status = getIntent().getStringExtra("status");
        // With swiping off, pages change only through the sort controls.
        goodVp.setPagingEnabled(false);//禁止滑动
        if (status.equals("1")) {
            mBottomFl.setVisibility(View.VISIBLE);
            // Time is highlighted first because page 0, the time-sorted list, is shown first.
            timeTv.setTextColor(mActivity.getResources().getColor(R.color.red));
        } else {
            mBottomFl.setVisibility(View.GONE);
        }
        // Closed later by initData's failure branches or by the delayed runnable in
        // initTabFragment.
        showLoadingDialog(mActivity);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        NetUtils.postRequest("https://api.merchant.example/app/subject/view",
                RequestParams.getThemesDeta(1, actId, ""), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Logs the raw payload for every message type before the switch.
                        Mlog.debug(msg.obj.toString());
                        switch (msg.what) {
                            case Constant.NET_REQUEST_SUCCESS:
                                ThemesDetaBean detaBean = JSON.parseObject(msg.obj.toString(), ThemesDetaBean.class);
                                if (detaBean.getStatus() == Constant.RESULT_SUCCESS) {
                                    ThemesDetaBean.BodyBean.DatasBean datasBean = detaBean.getBody().getDatas();
                                    //活动描述
                                    String desc = datasBean.getDesc();
                                    // The description arrives as HTML and is shown as styled text.
                                    themeDescTv.setText(Html.fromHtml(desc));
                                    //活动时间
                                    themeTimeTv.setText(datasBean.getBuy_time());
                                    //活动名称
                                    themeNemTv.setText(datasBean.getAct_name());
                                    //第几期
                                    actTv.setText("第" + datasBean.getPeriod_id() + "期");
                                    //活动头像
                                    if (!TextUtils.isEmpty(datasBean.getHead_img())) {
                                        x.image().bind(themeIcon, datasBean.getHead_img(), AFApplication.getImageOptions());
                                    }
                                    //活动背景图
                                    GlideUtils.loadImageView(mActivity, datasBean.getBanner_img(), themePv);
                                    // Uses the response's status, not the Intent's: "1" shows a
                                    // running countdown, otherwise the notice time text.
                                    if (datasBean.getStatus().equals("1")) {
                                        themeStoreTv.setText("距截止");
                                        actLimitTv.setVisibility(View.VISIBLE);
                                        // countdown is a string of seconds; for example "3600"
                                        // becomes 3,600,000 ms for CountdownView.start.
                                        long limit = Long.parseLong(datasBean.getCountdown()) * 1000;
                                        actLimitTv.start(limit);
                                    } else {
                                        themeStoreTv.setText(datasBean.getNotice_time());
                                        actLimitTv.setVisibility(View.GONE);
                                    }
                                    // Fragments are created only after a successful detail load,
                                    // so the pager stays empty on failure.
                                    initTabFragment();
                                } else {
                                    dismissLoadingDialog();
                                }
                                break;
                            default:
                                dismissLoadingDialog();
                                break;
                        }
                    }
                });
    }

    //加载fragment
    private void initTabFragment() {
        listFragment = new ArrayList<>();
        // Sort codes "1", "2" and "4" go to pages 0, 1 and 2; any other status gets a single
        // fragment with an empty code.
        if (status.equals("1")) {
            listFragment.add(ThemeFragment.newInstance(actId, "1"));
            listFragment.add(ThemeFragment.newInstance(actId, "2"));
            listFragment.add(ThemeFragment.newInstance(actId, "4"));
        } else {
            listFragment.add(ThemeFragment.newInstance(actId, ""));
        }
        ThemeSpAdapter tabAdapter = new ThemeSpAdapter(getSupportFragmentManager(), listFragment, listNames);
        // A limit of 2 around any of three pages keeps all of them attached, so the fragment held
        // in listFragment is the one on screen.
        goodVp.setOffscreenPageLimit(2);
        goodVp.setAdapter(tabAdapter);
        initTabClick();
        // Closes the loading dialog a fixed second after the adapter is set, not when the
        // fragments report loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 1000);
    }

    /**
     * Copied from the Intent in onCreate and read again in initTabFragment.
     */
    String status;
    /**
     * Price direction toggle: true means the next price tap applies code "4", false means "5";
     * tapping time or volume resets it to true.
     */
    private boolean flag = true;

    private void initTabClick() {
        //时间
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = true;
                timeTv.setTextColor(getResources().getColor(R.color.color_font_price));
                volumeTv.setTextColor(getResources().getColor(R.color.color_bg));
                priceTv.setTextColor(getResources().getColor(R.color.color_bg));
                sortIv.setImageResource(R.mipmap.price_3_icon);
                goodVp.setCurrentItem(0);
            }
        });
        //销量
        volumeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = true;
                sortIv.setImageResource(R.mipmap.price_3_icon);
                volumeTv.setTextColor(getResources().getColor(R.color.color_font_price));
                timeTv.setTextColor(getResources().getColor(R.color.color_bg));
                priceTv.setTextColor(getResources().getColor(R.color.color_bg));
                goodVp.setCurrentItem(1);
            }
        });
        //价格：每次点击在两种排序间切换
        sortRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listFragment.get(2) needs the three-fragment layout, which only status "1"
                // builds.
                goodVp.setCurrentItem(2);
                // Example: the first price tap shows price_1_icon and applies "4", a second shows
                // price_2_icon and applies "5"; a time or volume tap in between makes the next
                // price tap "4" again.
                if (flag) {
                    sortIv.setImageResource(R.mipmap.price_1_icon);
                    flag = false;
                    listFragment.get(2).setSort("4");
                } else {
                    sortIv.setImageResource(R.mipmap.price_2_icon);
                    listFragment.get(2).setSort("5");
                    flag = true;
                }
                priceTv.setTextColor(getResources().getColor(R.color.color_font_price));
                volumeTv.setTextColor(getResources().getColor(R.color.color_bg));
                timeTv.setTextColor(getResources().getColor(R.color.color_bg));
            }
        });
    }
}
