/*
 * Shows a start-up advertisement before the home screen. onCreate asks the server for the ad. The
 * reply handler either goes straight to HomeActivity (failure, no ad, or no ad URL) or binds the
 * ad image, starts the countdown and makes the image tappable. The timer's end, the skip text and
 * the failure cases all open HomeActivity and finish this screen. The skip and ad taps cancel the
 * timer first so its onFinish does not also open the home screen.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.AdSplashBean;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动图广告
 *
 */

public class AdSplashActivity extends BaseActivity {
    private Activity mActivity;
    @ViewInject(R.id.adsplash_iv)
    private ImageView adsplash_iv;
    @ViewInject(R.id.tv_jump)
    private TextView tv_jump;


    //倒计时结束后进入首页
    private CountDownTimer timer = new CountDownTimer(3200, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            // Long division truncates, e.g. 2180 ms left shows "2" followed by a tab and the
            // seconds character.
            tv_jump.setText((millisUntilFinished/1000) + "\t秒");
        }

        @Override
        public void onFinish() {

            // Reached only when no tap cancelled the timer. finish removes the splash so going
            // back from home does not return here.
            Intent intent = new Intent(mActivity, HomeActivity.class);
            startActivity(intent);
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_splash);
        mActivity = this;
        x.view().inject(this);
        initData();

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before leaving stops a running countdown from opening a second
                // HomeActivity. It does no harm if no ad loaded and the timer never started.
                timer.cancel();
                startActivity(new Intent(mActivity, HomeActivity.class));
                finish();
            }
        });

    }

    private void initData() {
        NetUtils.postRequest("https://api.shop.example/app/home/startAd", RequestParams.startAd(""), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        //错误数据
                        String result = "";
                        try {
                            JSONObject njson = new JSONObject(msg.obj.toString());
                            String body = njson.getString("body");
                            JSONObject mjson = new JSONObject(body);
                            // getString returns start_ad's JSON text whatever its type, so an
                            // empty array comes back as "[]".
                            result = mjson.getString("start_ad");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Two characters or fewer covers "" from a parse failure and "[]" or "{}"
                        // for an empty ad. Only longer text is parsed into AdSplashBean.
                        if (result.length() <= 2) {
                            //没有广告或回复中没有广告数据: 脱离加载页面
                            startActivity(new Intent(mActivity, HomeActivity.class));
                            finish();
                        } else {
                            //网络加载
                            final AdSplashBean splashBean = JSON.parseObject(msg.obj.toString(), AdSplashBean.class);
                            //判断图片的url是否存在 如果不存在跳转home页面
                            if (!TextUtils.isEmpty(splashBean.getBody().getStart_ad().getAd_url())) {
                                String adUrl = splashBean.getBody().getStart_ad().getAd_url();
                                String ad_img = splashBean.getBody().getStart_ad().getAd_img();
                                String goods_name = splashBean.getBody().getStart_ad().getAd_name();
                                String goods_id = splashBean.getBody().getStart_ad().getGoods_id();
                                //获取图片的类型 1:H5   2:商品
                                final String type = splashBean.getBody().getStart_ad().getAd_type();
                                x.image().bind(adsplash_iv, ad_img, AFApplication.getImageOptions());
                                // The countdown starts only on this path, so its three seconds
                                // begin after the ad reply, not at launch.
                                timer.start();
                                //判断不同类型 跳转不同页面
                                adsplash_iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type "1" opens the ad URL in H5Activity and "2" opens
                                        // GoodsDetailsActivity by goods_id. Both pass "home" as
                                        // type and stop the timer, and this screen stays
                                        // underneath. Any other type, including "3", does nothing
                                        // and the countdown continues.
                                        if (type.equals("1")) {
                                            Intent intent = new Intent(mActivity, H5Activity.class);
                                            intent.putExtra("url", adUrl);
                                            intent.putExtra("title", goods_name);
                                            intent.putExtra("type", "home");
                                            startActivity(intent);
                                            timer.cancel();
                                        } else if (type.equals("2")) {
                                            Intent intent = new Intent(mActivity, GoodsDetailsActivity.class);
                                            intent.putExtra("goods_id", goods_id);
                                            intent.putExtra("type", "home");
                                            startActivity(intent);
                                            timer.cancel();
                                        } else if (type.equals("3")) {//3:不可点击

                                        }
                                    }
                                });


                            } else {
                                //没有数据时跳转
                                startActivity(new Intent(mActivity, HomeActivity.class));
                                finish();
                            }
                        }
                        break;
                    //网络请求失败
                    case Constant.NET_REQUEST_FAIL:
                        //跳转页面
                        startActivity(new Intent(mActivity, HomeActivity.class));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Models a reply whose start_ad is a list, such as the empty "[]" form, alongside a token and
     * a status.
     */
    class ErrorBean {

        private int status;
        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public class BodyBean {
            /**
             * start_ad : []
             */

            private String token;
            private List<?> start_ad;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public List<?> getStart_ad() {
                return start_ad;
            }

            public void setStart_ad(List<?> start_ad) {
                this.start_ad = start_ad;
            }
        }
    }
}
