/*
 * Acts as the process-wide Application: onCreate initializes the WeChat API, Alibaba OneSDK,
 * Baichuan IM, xUtils, a crash handler, Umeng analytics and JPush, and fills static fields that
 * the rest of the app reads directly, such as the context, DownloadManager, image options and
 * preferences. Push setup runs in two async stages, because the cloud channel is registered only
 * from the OneSDK success callback. A static activity list serves as a stack: addToActivityStack
 * pushes, the finish methods pop, and every lookup scans from the end so the newest entry wins.
 */
package com.briterel.mgmerchant.application;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ui.alibaichuan.ConversationList;
import com.briterel.mgmerchant.util.CrashHandler;
import com.briterel.mgmerchant.utility.SharedPre;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AFApplication extends Application {

    public static long downloadId = 0;
    public static final String AliBaiChuanAppKey = "YOUR_ALIBAICHUAN_APP_KEY";
    public static final String AliBaiChuanAppSecret = "YOUR_ALIBAICHUAN_APP_SECRET";

    public static IWXAPI iwxapi;
    public static Context mContext;
    public static DownloadManager downloadManager;
    public static int screenWidth ;
    public static int screenHeight;

    /**
     * Built once when the class loads, from the current time in milliseconds, so the file name
     * stays the same for the life of the process.
     */
    public static String downloadFileName = System.currentTimeMillis()+"_sijiweihuo.apk";


    private static SharedPreferences mSharedPre;
    private static ImageOptions imageOptions ;
    /**
     * Newest activity is at the end, which is why every lookup loops from size()-1 down to 0.
     */
    private static ArrayList<Activity> mActivities = new ArrayList<>();// activity 栈
    private static AFApplication mApplication = null;
    // 全局单例模式
    public static AFApplication getmApplication() {
        if (mApplication == null) {
            synchronized (AFApplication.class) {
                if (mApplication == null) {
                    mApplication = new AFApplication();
                }
            }
        }
        return mApplication;
    }

    public static YWIMKit mIMKit;
    /*阿里百川*/
    public static boolean aliBaiChuanIsLogin;
    public static String aliBaiChuanUserID;
    public static String aliBaiChuanEServiceID;
    /**
     * Created at class load, so callers can add to it without a null check.
     */
    public static  List<String> aliBaiChuanEServiceGROUPID = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getmApplication and getIsLogin use this instance rather than building a new
        // one.
        mApplication = this;
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);


        // Returns at once; registration of the cloud push channel happens later, from the init
        // success callback.
        initOneSDK(this);
        // Initializes the xUtils library whose ImageOptions are built a few lines below.
        x.Ext.init(this);

        mContext = getApplicationContext();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // getIsLogin also constructs SharedPre with this same "userbitmap" name.
        mSharedPre = SharedPre.getSharedPreferences(getApplicationContext(), "userbitmap");
        initImageOptions();
        initAliBaiChuan();

        // 异常捕获
        CrashHandler.getInstance().init(this);

        //启动页不计入
        MobclickAgent.openActivityDurationTrack(false);
        // Registers ConversationList as the advice for the IM kit's conversation-fragment UI
        // pointcut.
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationList.class);

        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so classes from secondary dex files can load
        // before any SDK initialization touches them.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    private static final String TAG = "AFApplication";
    private void initOneSDK(final Context applicationContext) {
        // A failure is only logged, with no retry, and push registration then never happens for
        // this process.
        AlibabaSDK.asyncInit(applicationContext, new InitResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "init onesdk success");
                //OneSDK初始化成功后，初始化CloudChannel
                initCloudChannel(applicationContext);
            }
            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "init onesdk failed : " + message);
            }
        });
    }
    private void initCloudChannel(final Context applicationContext) {
        // A null service is logged at info level and registration is skipped, not retried.
        CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
        if (cloudPushService != null) {
            cloudPushService.register(applicationContext, new CommonCallback(){
                @Override
                public void onSuccess() {
                    Log.e(TAG, "init cloudchannel success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e(TAG, "init cloudchannel failerr:" + errorCode + " - message:" + errorMessage);
                }
            });
        }else{
            Log.i(TAG, "CloudPushService is null");
        }

    }

    /**
     * Binds userID as the account on the cloud push service; a null service makes this a silent
     * no-op, and success or failure shows only in the log.
     */
    public void bindAliTS(String userID){
        CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
        if (cloudPushService != null) {
            cloudPushService.bindAccount(userID,new CommonCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "bind cloudchannel success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e(TAG, "bind cloudchannel fail"+errorCode+"=========="+errorMessage);

                }
            });
        }
    }
    /**
     * @Description 初始化阿里 百川
     */
    private void initAliBaiChuan() {
        //百川sdk初始化
        SysUtil.setApplication(getApplicationContext());

        //判断如果是 "service:tcm" 进程或非主进程, 返回
        if (SysUtil.isTCMSServiceProcess(getApplicationContext()) || !SysUtil.isMainProcess(getApplicationContext())) {
            // Application.onCreate runs once in every process of the app, so this guard keeps IM
            // init out of the TCMS service process and any other non-main process, while
            // setApplication above still runs in all of them.
            return;
        }
        //只在主进程执行
        YWAPI.init(this, AliBaiChuanAppKey);
    }
    // 初始化图片显示选项
    private void initImageOptions() {

        // The same drawable is used for loading and failure; built once, so every caller of
        // getImageOptions shares one object.
        imageOptions = new ImageOptions.Builder()
                //加载中默认显示图片
                .setLoadingDrawableId(R.mipmap.zw_icon)
                //加载失败后默认显示图片
                .setFailureDrawableId(R.mipmap.zw_icon)
                //使用内存缓存
                .setUseMemCache(true)
                //设置是否忽略gif图片
                .setIgnoreGif(false)
                .build();
    }

    // 对外提供的获取更改后的图片参数选项
    public static ImageOptions getImageOptions() {
        // Null until onCreate has run initImageOptions.
        return imageOptions;
    }

    public SharedPreferences getmSharedPre() {
        // Instance getter over a static field, so any instance returns the same preferences, and
        // null before onCreate.
        return mSharedPre;
    }

    /**
     * If every push goes through here, at most one entry per class is kept: the newest earlier
     * entry of the same class is removed and finished (unless already finishing) before the new
     * one is appended. Example: [Main, Detail] plus a new Detail becomes [Main, Detail2], and the
     * old Detail is finished.
     */
    public static synchronized void addToActivityStack(Activity activity) {
        Activity ac = getActivity(activity.getClass().getName());
        if (null != ac) {
            // 中间含有就移除最上面的并关掉
            mActivities.remove(ac);
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
        mActivities.add(activity);
    }

    /** 根据activity名获取Activity */
    public static Activity getActivity(String activityName) {
        Activity activity = null;
        // With several entries of one class, the most recently added is returned; null when none
        // matches.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity ac = mActivities.get(i);
            String name = ac.getClass().getName();
            if (activityName.equals(name)) {
                activity = ac;
                break;
            }
        }

        return activity;
    }

    /**
     * 根据activity获取Activity
     */
    public static Activity getActivity(Activity activity1) {
        Activity activity = null;
        // Matches by class name only, so the result may be the given instance or another one of
        // its class; unlike the add and finish methods it is not synchronized.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity ac = mActivities.get(i);
            if (activity1.getClass().getName()
                    .equals(ac.getClass().getName())) {
                activity = ac;
                break;
            }
        }
        return activity;
    }

    /** 移除activity */
    public static synchronized void finishActivity(Activity activity) {
        // A null activity or an empty list is a no-op; otherwise this exact instance is removed if
        // tracked and finished even when it was not in the list.
        if (activity != null && mActivities != null
                && mActivities.size() != 0) {
            mActivities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 根据class name移除最上面的指定Activity */
    public static void finishActivityOfClassName(String name) {
        // Only the topmost match is removed and finished; the break right after the remove keeps
        // the loop from reading the shifted indices.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity ac = mActivities.get(i);
            if (name.equals(ac.getClass().getName())) {
                mActivities.remove(ac);
                if (!ac.isFinishing()) {
                    ac.finish();
                }
                break;
            }
        }
    }

    /** 移除所有activity */
    public static void finishAllActivity() {
        // Finishes every tracked activity not already finishing but removes none, so the list
        // keeps all its entries.
        if (mActivities != null && mActivities.size() != 0) {
            for (Activity ac : mActivities) {
                if (!ac.isFinishing()) {
                    ac.finish();
                }
            }
        }
    }

    /***
     * 获取当前用户是否登陆
     */
    public static boolean getIsLogin() {
        // True only when the stored is_login value is exactly "1"; a missing value falls back to
        // "-1" and gives false. Relies on mApplication, so it needs onCreate to have run.
        new SharedPre(mApplication, "userbitmap");
        return SharedPre.getString(mApplication, "is_login", "-1")
                .equals("1");
    }

}
