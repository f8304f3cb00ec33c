/*
 * Shows the buyer's settings screen: VIP expiry, cache size, and entries for profile, share,
 * download, cache clearing, about and logout. onCreate wires every click, shows the expiry stored
 * in UserSp (or a not-VIP notice), shows the cache size, and fetches the setup data, whose
 * down_code image URL is kept in imgUrl for the share popup. Clearing the cache and logging out
 * each run only after a confirmation dialog. Logout queues a JPush alias reset through mHandler,
 * wipes the stored login values, finishes every activity and reopens HomeActivity with a logout
 * flag.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.SettingBean;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DataCleanManager;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.utility.SharedPre;

import java.util.Set;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @des 采购商 - 设置 界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.baseInfoTv)
    TextView baseInfoTv;
    @ViewInject(R.id.shareTv)
    TextView shareTv;
    @ViewInject(R.id.downTv)
    TextView downTv;
    @ViewInject(R.id.catchSizeTv)
    TextView catchSizeTv;
    @ViewInject(R.id.catcheRl)
    RelativeLayout catcheRl;
    @ViewInject(R.id.aboutTv)
    TextView aboutTv;
    @ViewInject(R.id.logoutTv)
    TextView logoutTv;
    @ViewInject(R.id.vipTimeTv)
    TextView vipTimeTv;
    private Activity mActivity;
    /**
     * Stays null until the setup reply succeeds. dialogPv reads it each time the popup opens.
     */
    private String imgUrl;
    /**
     * The Message.what code that mHandler turns into a JPush alias call.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_setting);
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("设置");
        leftIv.setOnClickListener(this);
        baseInfoTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        downTv.setOnClickListener(this);
        catchSizeTv.setOnClickListener(this);
        aboutTv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        catcheRl.setOnClickListener(this);
        String vipTime = UserSp.getRankExpiration();
        // A null or empty expiry shows the not-VIP notice; otherwise the stored expiry text is
        // shown as is.
        if (TextUtils.isEmpty(vipTime)) {
            vipTimeTv.setText("您还不是VIP");
        } else {
            vipTimeTv.setText(UserSp.getRankExpiration());
        }
        try {
            // Computing the cache size may throw. In that case the stack trace is printed and the
            // label keeps its layout text.
            String cacheSize = DataCleanManager.getTotalCacheSize(mActivity);
            catchSizeTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetUtils.postRequest("https://api-release.merchant.example/app/user/setup", RequestParams.purSetting(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SettingBean bean = JSON.parseObject(msg.obj.toString(), SettingBean.class);
                        if (bean.getStatus() == Constant.RESULT_SUCCESS) {
                            // Only a success status stores the URL, and other replies leave imgUrl
                            // unchanged.
                            imgUrl = bean.getBody().getDown_code();
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baseInfoTv:
                Intent intent = new Intent(mActivity, BasicInforActivity.class);
                startActivity(intent);
                break;
            // Share and download both open the same image popup.
            case R.id.shareTv:
                dialogPv();
                break;
            case R.id.downTv:
                dialogPv();
                break;
            case R.id.catcheRl:
                // The callback runs only when the user confirms. The label is then set to "0K"
                // directly rather than measured again.
                DialogUtils.deleteDemo(mActivity, "确定清除缓存?", "确定", new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        DataCleanManager.clearAllCache(mActivity);
                        catchSizeTv.setText("0K");
                    }
                });
                break;
            case R.id.aboutTv:
                Intent intent1 = new Intent(mActivity, AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.logoutTv:
                DialogUtils.deleteDemo(mActivity, "确定退出登录?", "退出", new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        // logoutAct runs only after the exit button in the confirmation dialog is
                        // pressed.
                        logoutAct();
                    }
                });
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    private void logoutAct() {
        // Queues the alias change with an empty alias on mHandler instead of calling JPush here.
        // The JPush call therefore runs later on the main looper.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
        // These stored login values are overwritten with empty strings rather than removed.
        SharedPre.saveString("is_login", "");
        SharedPre.saveString("password", "");
        SharedPre.saveString("WX_UNION_ID", "");
        UserSp.setRole("5");
        UserSp.setBindWeiXin("");
        // Every open activity is closed before HomeActivity starts. FLAG_ACTIVITY_CLEAR_TOP and
        // the "logout" extra tell the new instance that it was opened by a logout.
        AFApplication.finishAllActivity();
        AFApplication.aliBaiChuanIsLogin = false;
        Intent intent_out = new Intent(mContext, HomeActivity.class);
        intent_out.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent_out.putExtra("logout", true);
        startActivity(intent_out);
    }

    /**
     * Created during field initialisation on the main thread, so its messages run on the UI
     * looper. Any what other than MSG_SET_ALIAS is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // msg.obj must be a String; logoutAct always sends "", and the tags argument
                    // is null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * The JPush result is received but not acted on, so a failed alias change goes unnoticed.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };

    /**
     * Builds a full-screen popup that shows the down_code image loaded from imgUrl. Focus plus a
     * non-null background drawable let the Back key dismiss it, and the close image dismisses it
     * too.
     */
    private void dialogPv() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_share_image, null);
        final PopupWindow sharepop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        sharepop.setFocusable(true);
        sharepop.setBackgroundDrawable(new BitmapDrawable());
        sharepop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        Mlog.debug(imgUrl + "MMMM");
        ImageView imagePv = (ImageView) view.findViewById(R.id.imagePv);
        // If the setup reply has not arrived yet, imgUrl is still null when the image is loaded
        // here.
        GlideUtils.loadImage(mActivity, imgUrl, imagePv);
        ImageView closePv = (ImageView) view.findViewById(R.id.closePv);
        closePv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharepop.dismiss();
            }
        });
    }
}
