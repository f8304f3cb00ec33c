/*
 * Bridge object for WebView JavaScript: when a page calls goodsInfo, it opens GoodsDetailsActivity
 * with the given id in a Bundle under "goods_id", started from the Context kept at construction.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.briterel.mgmerchant.ui.GoodsDetailsActivity;

/**
 * 以下为js回调代码
 */
public class AndroidForJs {

    private Context mContext;

    public AndroidForJs(Context mContext) {
        this.mContext = mContext;
    }

    // js通过goodsInfo方法来调用安卓打开商品详情
    @JavascriptInterface
    public void goodsInfo(String goodID) {
        Intent it = new Intent(mContext, GoodsDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("goods_id", goodID);
        it.putExtras(b);
        mContext.startActivity(it);
    }


}
