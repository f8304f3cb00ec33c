/*
 * Shows the about screen: the app version, links to the privacy and service pages, a
 * password-change entry and a version check. onCreate fills the views and posts a settings request
 * whose handler stores the reply body in bean. onClick reads bean for the two web-page links, so
 * those taps do nothing until a successful reply has arrived. The version check needs
 * external-storage write permission: onClick either runs it directly or asks for the permission,
 * and onRequestPermissionsResult runs it once the grant comes back.
 */
package com.briterel.mgmerchant.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.SettingBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.util.CheckVersion;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    private Activity mActivity;

    @ViewInject(R.id.xiugaiTv)
    TextView xiugaiTv;
    @ViewInject(R.id.updateTv)
    TextView updateTv;
    @ViewInject(R.id.serviceTv)
    TextView serviceTv;
    @ViewInject(R.id.yinshiTv)
    TextView yinshiTv;
    @ViewInject(R.id.phoneRl)
    RelativeLayout phoneRl;
    @ViewInject(R.id.verSionTv)
    TextView verSionTv;
    /**
     * Settings reply body holding the page URLs. It stays null until the setup request succeeds
     * with a success status, and a failed or unsuccessful reply leaves it null.
     */
    private SettingBean.BodyBean bean = null;
    /**
     * Request code that ties the storage-permission request in onClick to its result in
     * onRequestPermissionsResult.
     */
    private final static int PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must run after setContentView so the annotated view fields are found in the
        // inflated layout; every field use below depends on it.
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("关于示例商城");
        leftIv.setOnClickListener(this);
        xiugaiTv.setOnClickListener(this);
        updateTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        yinshiTv.setOnClickListener(this);
        verSionTv.setText(Utils.getVersionName(mContext));
        // The request is sent once per creation. The handler is built on the main thread's looper,
        // so setting bean here and reading it in onClick happen on the same thread.
        NetUtils.postRequest("https://api.shop.example/app/user/setup", RequestParams.purSetting(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //联网请求服务器成功
                    case Constant.NET_REQUEST_SUCCESS:
                        SettingBean settingBean = JSON.parseObject(msg.obj.toString(), SettingBean.class);
                        if (settingBean.getStatus() == Constant.RESULT_SUCCESS) {
                            bean = settingBean.getBody();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //返回
            case R.id.leftIv:
                finish();
                break;
            case R.id.updateTv:
                // Without the permission the check waits for the permission result and then runs
                // with false. With the permission it runs at once with true.
                if (ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION
                    );
                } else {
                    //调用检测版本更新方法
                    CheckVersion.checkVersion(mActivity, true);
                }
                break;
            case R.id.yinshiTv:
                //设置信息尚未加载
                if (bean == null) {
                    break;
                }
                intent = new Intent(mActivity, H5Activity.class);
                intent.putExtra("url", bean.getDeclare_url());
                startActivity(intent);
                break;
            case R.id.serviceTv:
                if (bean == null) {
                    break;
                }
                intent = new Intent(mActivity, H5Activity.class);
                intent.putExtra("url", bean.getService_url());
                startActivity(intent);
                break;
            case R.id.xiugaiTv:
                intent = new Intent(mActivity, BackPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION:
                // An empty grantResults array, as when the request is interrupted, or a denial
                // leaves the version check unrun and shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限申请成功

                    CheckVersion.checkVersion(mActivity, false);
                }
                break;
            default:
                // Other request codes go to the superclass so its own permission requests still
                // get their results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
