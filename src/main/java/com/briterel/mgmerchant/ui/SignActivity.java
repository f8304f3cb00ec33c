/*
 * Shows the daily sign-in screen and lets the user check in for points. On creation it injects the
 * views, wires the back icon and the check-in frame, then posts the sign-info request. The success
 * handler fills the point total, the streak, the rules and a six-cell day strip from the returned
 * signs list. Today's status from that response is kept in signStatus, which the check-in tap
 * reads to choose between a toast and the check-in request. A successful check-in calls initData
 * again, so the whole screen is redrawn from fresh server data.
 */
package com.briterel.mgmerchant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.RegisterResultEntity;
import com.briterel.mgmerchant.bean.SignBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 作用：签到领积分
 */

public class SignActivity extends BaseActivity implements View.OnClickListener {
    private String TAG="signActivity";
    @ViewInject(R.id.common_title_center_name)
    TextView titleTv;
    @ViewInject(R.id.common_title_left_icon)
    ImageView backIv;
    @ViewInject(R.id.havaFl)
    FrameLayout havaFl;
    @ViewInject(R.id.getTv)
    TextView getTv;
    @ViewInject(R.id.haveDay)
    TextView haveDay;
    @ViewInject(R.id.haveTv)
    TextView haveTv;
    @ViewInject(R.id.jiejiaTv)
    TextView jiejiaTv;
    @ViewInject(R.id.ruleTv)
    TextView ruleTv;
    @ViewInject(R.id.moneyRl)
    FrameLayout moneyRl;
    @ViewInject(R.id.yesGtv)
    TextView yesGtv;//昨天积分
    @ViewInject(R.id.tomaGtv)
    TextView tomaGtv;//明天积分
    @ViewInject(R.id.oneGtv)
    TextView oneGtv;
    @ViewInject(R.id.twoGtv)
    TextView twoGtv;
    @ViewInject(R.id.threeGtv)
    TextView threeGtv;
    @ViewInject(R.id.yestaryTv)
    TextView yestaryTv;//昨天日期
    @ViewInject(R.id.todayGtv)
    TextView todayGtv;//今天积分

    @ViewInject(R.id.oneTv)
    TextView oneTv;
    @ViewInject(R.id.twoTv)
    TextView twoTv;
    @ViewInject(R.id.threeTv)
    TextView threeTv;


    @ViewInject(R.id.oneFl)
    FrameLayout oneFl;
    @ViewInject(R.id.twoFl)
    FrameLayout twoFl;
    @ViewInject(R.id.threeFl)
    FrameLayout threeFl;
    @ViewInject(R.id.tomaryFl)
    FrameLayout tomaryFl;//明天
    @ViewInject(R.id.yestaryFl)
    FrameLayout yestaryFl;//昨天
    @ViewInject(R.id.todayFl)
    FrameLayout todayFl;//今天

    boolean dataLoaded =false;
    /**
     * Status string of today's entry (signs index 1) from the last successful load. It starts
     * empty, so a tap before any load has finished does not hit the already-signed branch and
     * sends the check-in request.
     */
    String signStatus="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Injection must run after setContentView and before any @ViewInject field is used below;
        // until then those fields are still null.
        x.view().inject(this);
        titleTv.setText("商城签到有礼");
        backIv.setImageResource(R.mipmap.iconfont_return);
        backIv.setOnClickListener(this);
        havaFl.setOnClickListener(this);
        initData();
    }

    /**
     * Posts the user token to the sign-info endpoint and handles the reply on an anonymous
     * Handler. Only NET_REQUEST_SUCCESS with a body status of RESULT_SUCCESS changes the screen;
     * any other message or status leaves the views as they are. Called from onCreate and again
     * after every successful check-in.
     */
    private void initData() {
        String url = "https://api-release.merchant.example/app/sign";
        NetUtils.postRequest(url, RequestParams.infotMap(UserSp.getToken()), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SignBean signBean = JSON.parseObject(msg.obj.toString(), SignBean.class);
                        if (signBean.getStatus()==Constant.RESULT_SUCCESS){
                            // Index 1 of signs is today. The code below expects at least six
                            // entries (indexes 0 to 5), with yesterday at 0 and tomorrow at 2.
                            signStatus = signBean.getBody().getSigns().get(1).getStatus();
                            // "0" selects the not-yet-signed background; any other value shows the
                            // signed one.
                            if (signStatus.equals("0")){//未签到
                                havaFl.setBackgroundResource(R.mipmap.sign_goale);
                            }else {//已签到
                                havaFl.setBackgroundResource(R.mipmap.sign_wei);
                            }
                            haveTv.setText(signBean.getBody().getTotal_points());//拥有积分
                            getTv.setText("签到领"+signBean.getBody().getIntegral()+"积分");//签到领积分
                            // Html.fromHtml renders the font colour tag. The &nbsp; entities keep
                            // the spaces around the highlighted number.
                            haveDay.setText(Html.fromHtml("连续签到&nbsp;<font color='#ffd84a'>"+signBean.getBody().getSign_days()+"</font>&nbsp;天"));
                            jiejiaTv.setText(Html.fromHtml("节假日签到可获得&nbsp;<font color='#ffd84a'>2-3</font>&nbsp;倍的倍数积分"));
                            ruleTv.setText("    "+signBean.getBody().getRule());

                            // Yesterday and today each pick a background and a matching text
                            // colour, black on the unsigned image and white on the signed one, so
                            // the point label stays readable against it.
                            if (signBean.getBody().getSigns().get(0).getStatus().equals("0")){//昨天未签
                                yestaryFl.setBackgroundResource(R.mipmap.sign_1);
                                yesGtv.setTextColor(getResources().getColor(R.color.black));
                            }else {
                                yestaryFl.setBackgroundResource(R.mipmap.sign_2);
                                yesGtv.setTextColor(getResources().getColor(R.color.white));
                            }

                            if (signBean.getBody().getSigns().get(1).getStatus().equals("0")){//今天未签
                                todayFl.setBackgroundResource(R.mipmap.sign_1);
                                todayGtv.setTextColor(getResources().getColor(R.color.black));
                            }else {//今天已签
                                todayFl.setBackgroundResource(R.mipmap.sign_2);
                                todayGtv.setTextColor(getResources().getColor(R.color.white));
                            }

                            // Every point label gets a leading plus sign, so an integral of 5
                            // shows as +5. Entries 0 to 5 map to yesterday, today, tomorrow and
                            // the three following cells.
                            yesGtv.setText("+"+signBean.getBody().getSigns().get(0).getIntegral());
                            todayGtv.setText("+"+signBean.getBody().getSigns().get(1).getIntegral());
                            tomaGtv.setText("+"+signBean.getBody().getSigns().get(2).getIntegral());
                            oneGtv.setText("+"+signBean.getBody().getSigns().get(3).getIntegral());
                            twoGtv.setText("+"+signBean.getBody().getSigns().get(4).getIntegral());
                            threeGtv.setText("+"+signBean.getBody().getSigns().get(5).getIntegral());
                            // Only yesterday and cells 3 to 5 receive dates from the response; the
                            // today and tomorrow cells keep whatever text the layout gives them.
                            yestaryTv.setText(signBean.getBody().getSigns().get(0).getDate());
                            oneTv.setText(signBean.getBody().getSigns().get(3).getDate());
                            twoTv.setText(signBean.getBody().getSigns().get(4).getDate());
                            threeTv.setText(signBean.getBody().getSigns().get(5).getDate());

                            dataLoaded = true;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.havaFl:
                signGlodal();//签到领积分
                break;
            case R.id.common_title_left_icon:
                finish();
                break;
        }
    }

    /**
     * Handles a tap on the check-in frame. When the last load reported today's status as "1", it
     * only shows a toast. Otherwise it posts the token to the check-in endpoint, and on
     * RESULT_SUCCESS it shows a toast and reloads through initData. That reload also refreshes
     * signStatus, so a later tap is caught by the first branch.
     */
    private void signGlodal() {
        if (signStatus.equals("1")){
            showText("亲,您已签到");
        }else {
            String url = "https://api-release.merchant.example/app/sign/checkIn";
            NetUtils.postRequest(url, RequestParams.infotMap(UserSp.getToken()), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case Constant.NET_REQUEST_SUCCESS:
                            RegisterResultEntity resultEntity = JSON.parseObject(msg.obj.toString(), RegisterResultEntity.class);
                            if (resultEntity.getStatus()==Constant.RESULT_SUCCESS){
                                showText("签到成功");
                                initData();
                            }
                            break;
                    }
                }
            });
        }
    }
}
