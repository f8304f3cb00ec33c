/*
 * Shares a fixed web page through WeChat. Each of the two buttons calls shareGift with its scene.
 * shareGift checks that the app is installed and new enough, then sends a webpage message titled
 * with typeName through AFApplication.iwxapi.
 */
package com.briterel.mgmerchant.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.util.Urls;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：礼包领取页(首页快捷入口 property 为 "3")。把分享页以网页形式分享给微信好友或朋友圈，
 * 标题为入口名称 "type_name"；分享结果由 wxapi.WXEntryActivity 提示。
 */
public class ShareGiftActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.weixinBt)
    Button weixinBt;
    @ViewInject(R.id.pyqBt)
    Button pyqBt;
    /**
     * Set from the intent in onCreate and used as both the bar title and the shared message title;
     * it is null when the extra is missing.
     */
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_gift);
        x.view().inject(this);
        typeName = getIntent().getStringExtra("type_name");
        centerTv.setText(typeName);
        leftIv.setOnClickListener(this);
        weixinBt.setOnClickListener(this);
        pyqBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.weixinBt:
                shareGift(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.pyqBt:
                shareGift(SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                break;
        }
    }

    private void shareGift(int scene) {
        // Both checks return early with a long toast, so nothing is sent when either one fails.
        if (!AFApplication.iwxapi.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        if (!AFApplication.iwxapi.isWXAppSupportAPI()) {
            Toast.makeText(mContext, "微信版本过低，请安装最新的客户端", Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // The link is always Urls.V2_APP_SHARE; only the title changes with the entry.
        webpage.webpageUrl = Urls.V2_APP_SHARE;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = typeName;
        msg.description = "分享给好友，一起领取礼包";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "webpage" plus the current millis, so a time of 1000 gives "webpage1000" and
        // each request gets its own tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // The scene picks the target: WXSceneSession for weixinBt and WXSceneTimeline for pyqBt.
        req.scene = scene;
        AFApplication.iwxapi.sendReq(req);
    }
}
