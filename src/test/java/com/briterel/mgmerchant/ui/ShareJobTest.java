/*
 * Shares a goods video and the gift page with no WeChat client present. The goods details share
 * button opens a popup. Its WeChat entry is refused with a toast, and its copy entry puts the
 * share link on the clipboard. The gift page's moments button gets the same refusal.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J30: a goods video and the gift page shared to WeChat, which is not installed here. */
public class ShareJobTest extends AppHarness {

    @Test
    public void shareTheGoodsVideoAndTheGift() {
        signIn("13800000001");
        Intent goods = new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", "103");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, goods).setup().get();
        // The share tap is repeated inside waitFor until a popup window exists.
        waitFor(() -> {
            details.findViewById(R.id.sharePv).performClick();
            return shadowOf(app).getLatestPopupWindow() != null;
        });
        View share = shadowOf(app).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.weixinPv).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.copyPv).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the backend's video share address carrying the goods id 103 this page
        // was opened with.
        assertEquals(backend.root() + "/site/shareVideo?goods_id=103", clipboard.getText().toString());

        Intent gift = new Intent(app, ShareGiftActivity.class).putExtra("type_name", "新人礼包");
        ShareGiftActivity page = Robolectric.buildActivity(ShareGiftActivity.class, gift).setup().get();
        // The page title comes from the type_name extra.
        assertEquals("新人礼包\n", texts(page.findViewById(R.id.centerTv)));
        page.findViewById(R.id.pyqBt).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
