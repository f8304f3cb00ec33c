/*
 * Runs the launch screen. It records the screen size, clears the login flag and reads an optional
 * "key" from the launch link. It then calls the hello endpoint and waits for it. Only a successful
 * hello reply stores the secret key and hello token in UserSp and continues to firstJudge.
 * firstJudge either schedules the guide, logs in again with a stored password or WeChat union id,
 * or schedules the ad splash. All of these paths end on the shared `handler`, which either opens
 * the guide or calls JumpToSplash. A successful login also stores the profile and sends the user
 * id to `mHandler`, which sets it as the JPush alias.
 */
package com.briterel.mgmerchant.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.FirstInfoEntity;
import com.briterel.mgmerchant.bean.LoginBean;
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.utility.SharedPre;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * app 欢迎页
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
    /**
     * This class declares its own mContext and sharedPre, which hide any inherited fields of the
     * same name; the methods here use these two.
     */
    private Context mContext;

    /**
     * The delay is in milliseconds and applies to both the guide and splash jumps; neither waits
     * for the network.
     */
    public static final int DELAYTIME = 1500;
    public static final int GOGUIDE = 0;
    public static final int GOHOME = 1;
    /**
     * This value is read from the application's shared preferences in onCreate, with a default of
     * true, so a missing entry counts as a first launch.
     */
    private boolean firstOpen = true;
    private SharedPre sharedPre;
    private ImageView imageView;
    /**
     * This value is passed on to AdSplashActivity and stays null if the launch had no data URI.
     */
    private String keyValue;

    /**
     * JumpToSplash is the single exit to the ad splash, and it finishes this activity so Back
     * cannot return to it.
     */
    private void JumpToSplash(){
        Intent intent = new Intent(mContext,AdSplashActivity.class);
        intent.putExtra("keyValue", keyValue);
        startActivity(intent);
        finish();
    }

    /**
     * The delayed jump messages and the login replies share this one handler. GOGUIDE (0) and
     * GOHOME (1) cannot equal Constant.NET_REQUEST_SUCCESS, because duplicate case labels would
     * not compile.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent it;
            switch (msg.what) {
                case GOGUIDE:
                    //打开引导页
                    it = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(it);
                    finish();
                    break;
                case GOHOME:
                    JumpToSplash();
                    break;
                // Other login reply codes fall through to default and trigger no jump.
                case Constant.NET_REQUEST_SUCCESS:
                    LoginBean entity = JSON.parseObject(msg.obj.toString(),LoginBean.class);
                    // A failed auto-login still goes to the splash after showing the server's
                    // message, so launch never stops on a rejected login.
                    if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                        AFApplication.getmApplication().bindAliTS(entity.getBody().getUser_id());
                        String userId = entity.getBody().getUser_id();
                        // The alias is set through the separate mHandler, using message
                        // MSG_SET_ALIAS with the user id as msg.obj.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userId));
                        // These keys match the ones WXInputPwdActivity writes after a password
                        // login, so later screens find the same session either way.
                        sharedPre.saveString("is_login", "1");
                        sharedPre.saveString("login_success_token", entity.getBody().getToken());
                        sharedPre.saveString("phone_number", entity.getBody().getMobile_phone());
                        sharedPre.saveString("user_namephone_number", entity.getBody().getUser_name());
                        sharedPre.saveString("userid", entity.getBody().getUser_id());
                        sharedPre.saveString("email", entity.getBody().getEmail());
                        sharedPre.saveString("is_surplus_open", entity.getBody().getIs_surplus_open());
                        sharedPre.saveString("surplus_password", entity.getBody().getSurplus_password());
                        sharedPre.saveString("birthday", entity.getBody().getBirthday());
                        sharedPre.saveString("qq", entity.getBody().getQq());
                        sharedPre.saveString("sav_supplier_id", entity.getBody().getSupplier_id());
                        sharedPre.saveString("WX_UNION_ID", entity.getBody().getWx_union_id());
                        sharedPre.saveString("role", entity.getBody().getRole());
                        // Rank name and expiry go into UserSp, not sharedPre.
                        UserSp.setRankname(entity.getBody().getRank_name());
                        UserSp.setRankExpiraton(entity.getBody().getRank_expiration());
                        JumpToSplash();
                    } else {
                        VerificationCodeEntity errorEntity = JSON.parseObject(msg.obj.toString(),VerificationCodeEntity.class);
                        Toast.makeText(mContext,errorEntity.getBody().getMessage(),Toast.LENGTH_SHORT).show();
                        JumpToSplash();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set directly here as well as named in @ContentView.
        setContentView(R.layout.activity_welcome);
        mContext = this;
        //获取屏幕的宽高
        Point outSize = new Point();
        // The display size in pixels is saved in static fields on AFApplication for other screens
        // to read.
        getWindowManager().getDefaultDisplay().getSize(outSize);
        AFApplication.screenWidth = outSize.x;
        AFApplication.screenHeight = outSize.y;

        // Preference file "userbitmap" holds the login data that firstJudge reads and the login
        // reply writes.
        sharedPre = new SharedPre(WelcomeActivity.this, "userbitmap");
        // "-1" marks the app as not logged in until an auto-login succeeds and writes "1".
        sharedPre.saveString("is_login", "-1");
        imageView = (ImageView) findViewById(R.id.img);
        // 检查用户是否已经开启过
        firstOpen = AFApplication.getmApplication().getmSharedPre().getBoolean("first_open", true);
        /**读取启动链接中的 key 参数*/
        Uri uri = getIntent().getData();
        // getIntent().getData() is null on a normal launch; the exception that follows is
        // swallowed, and keyValue stays null.
        try {
        keyValue = uri.getQueryParameter("key");
        }catch (Exception e){}
        // The hello call must finish before any login, because it supplies the secret key and
        // token saved in UserSp.
        helloMG();
    }

    private void helloMG() {
        // Only a success reply moves on; on any other code the screen does nothing further.
        NetUtils.postRequestNoEncryPtion("https://api.merchant.example/app/default/Hello?protocol=0",null,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        FirstInfoEntity entity = JSON.parseObject(msg.obj.toString(),FirstInfoEntity.class);
                        UserSp.setEncryPtion(entity.getBody().getSecret_key());
                        UserSp.setHelloToken(entity.getBody().getToken());
                        // firstJudge tries three login choices in order: the guide if this is a
                        // first launch, then a password login, then a union-id login, and
                        // otherwise the splash after DELAYTIME.
                        firstJudge();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 启动页判读1.是否第一次打开APP
     */
    private void firstJudge() {
        //# 应用初次安装 ，打开引导页 运行引导页后 finish

        if (!firstOpen) {
            //用户密码登录
            if (!TextUtils.isEmpty(UserSp.getPsd())) {
                // A stored UserSp password takes priority over a stored WeChat union id; both
                // requests send their replies to `handler`.
                NetUtils.postRequest("https://api.merchant.example/app/user/login", RequestParams.loginMap(UserSp.getPhone(), UserSp.getPsd(),
                        Utils.getImel(this), "Android", Utils.getVersionName(getApplicationContext())), handler);
            }else if(!TextUtils.isEmpty(sharedPre.getString(mContext,"WX_UNION_ID", ""))){
                //微信闪电登陆
                NetUtils.postRequest("https://api.merchant.example/app/user/unionidlogin", RequestParams.loginWXAutoMap(sharedPre.getString(mContext,"WX_UNION_ID",""),
                        Utils.getImel(this), "Android", Utils.getVersionName(getApplicationContext())), handler);
            }else{
                //跳转到开屏页
                handler.sendEmptyMessageDelayed(GOHOME,DELAYTIME);
            }
        } else {
            //第一次进入后引导启动
            handler.sendEmptyMessageDelayed(GOGUIDE, DELAYTIME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking are paired here and in onPause under the same page name.
        MobclickAgent.onPageStart("欢迎页");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("欢迎页");
        MobclickAgent.onPause(mContext);
    }

    /**
     * This value only needs to be unique within mHandler.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * mHandler gives the stored user id to JPush as the alias, with null tags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
            }
        }
    };
    /**
     * The callback is empty, so the result of setting the alias is ignored and never retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };
}
