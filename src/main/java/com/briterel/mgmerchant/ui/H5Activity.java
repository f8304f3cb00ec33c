/*
 * Hosts a web page. onCreate reads url, title and type from the intent, turns on JavaScript with
 * an AndroidForJs bridge, and loads the url after passing it through NetUtils.resolve. The flag
 * hasTitle, fixed in onCreate, decides whether the page's own title may later fill the bar. The
 * back arrow and the back key both go through back(), so page history is used up before the screen
 * closes.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.util.AndroidForJs;
import com.briterel.mgmerchant.util.NetUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：网页界面。加载 "url" 指向的页面，"title" 为标题(没有时用网页自己的标题)；
 * "type" 为 "home" 时(开屏广告、首页活动等打开)，返回时先打开 HomeActivity。
 * 网页里的 js 通过 window.android.goodsInfo(goodsId) 打开商品详情。
 */
public class H5Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.webView)
    WebView webView;
    private String type;
    /**
     * Read later by onReceivedTitle, so a title passed in the intent is never overwritten by the
     * page's title.
     */
    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        x.view().inject(this);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        hasTitle = !TextUtils.isEmpty(title);
        if (hasTitle) {
            centerTv.setText(title);
        }
        leftIv.setOnClickListener(this);

        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        // Exposes an AndroidForJs instance to page scripts under the name "android". It is added
        // before loadUrl so that the first page loaded can reach it.
        webView.addJavascriptInterface(new AndroidForJs(this), "android");
        // 页面内的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (!hasTitle) {
                    centerTv.setText(pageTitle);
                }
            }
        });
        // 物流等入口不带地址，此时只显示空白页
        if (!TextUtils.isEmpty(url)) {
            // Goes through NetUtils.resolve first, as image addresses do in
            // CommonUtil.decodeBitmap.
            webView.loadUrl(NetUtils.resolve(url));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /** 网页能后退时先后退，否则关闭本界面 */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Reached only when no page history is left. With type "home", HomeActivity is started
        // before finishing; any other type, or null, just finishes.
        if ("home".equals(type)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down; the WebView must not be used
        // after this.
        webView.destroy();
        super.onDestroy();
    }
}
