/*
 * Exercises GoodsDetailsActivity against the fake backend: the goods text and spec summary,
 * collecting, the spec popup that adds chosen spec quantities to the cart, the video page, and a
 * limited-time countdown. open builds the detail page from goods_id, supplier_id and a goods_sn of
 * SG plus the id, and returns once a given text is shown. Several tests check that late or
 * repeated answers do no harm: a cart reply after the popup closed, a refused collect tapped
 * twice, and a countdown or slow goods answer after the page is destroyed. routes reaches into the
 * backend's route table so one route can be wrapped and then put back.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.backend.Backend;
import com.briterel.mgmerchant.widget.MultiLineRadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** J9: goods detail: pictures and video, spec and stock, collect, add the chosen specs to the cart. */
public class GoodsDetailJobTest extends AppHarness {

    private GoodsDetailsActivity open(String goodsId, String supplierId, String text) {
        Intent open = new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", goodsId)
                .putExtra("supplier_id", supplierId).putExtra("goods_sn", "SG" + goodsId);
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, open).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(text));
        return detail;
    }

    @Test
    public void showsTheGoodsCollectsItAndAddsTheChosenSpecsToTheCart() {
        signIn("13800000001");
        // 剩余24件 is the sum of the four spec stocks listed below: 10 + 8 + 6 + 0 = 24.
        GoodsDetailsActivity detail = open("201", "2", "剩余24件");
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("纯棉圆领T恤\n颜色: \n白色 / 黑色\n尺码: \nM / L\n潮流衣橱"));

        // The first tap collects the goods and the second removes it again, so no collects row for
        // goods 201 is left.
        detail.findViewById(R.id.collectPv).performClick();
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.collectPv).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.find("collects", "goods_id", "201"));

        detail.findViewById(R.id.shopCartTv).performClick();
        View spec = shadowOf(app).getLatestPopupWindow().getContentView();
        spec.findViewById(R.id.submitCar).performClick();
        assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());
        ViewGroup rows = spec.findViewById(R.id.qualityRv);       // 白色 M (10), 白色 L (8), 黑色 M (6), 黑色 L (0)
        waitFor(() -> rows.getChildCount() == 4);
        // Adds two to white/M and one to white/L. After colour 1 (black) is checked, row 3 is
        // black/L with stock 0, so adding to it is refused with 不能超过最大库存.
        rows.getChildAt(0).findViewById(R.id.addPv).performClick();
        rows.getChildAt(0).findViewById(R.id.addPv).performClick();
        rows.getChildAt(1).findViewById(R.id.addPv).performClick();
        ((MultiLineRadioGroup) spec.findViewById(R.id.colorMrg)).setItemChecked(1);
        rows.getChildAt(3).findViewById(R.id.addPv).performClick();
        assertEquals("不能超过最大库存", ShadowToast.getTextOfLatestToast());
        // The summary lists only the white choices, L/1 and M/2, which become two cart rows. The
        // row with goods_number 2 carries attributes 2011 and 2013 for white/M and belongs to user
        // 1.
        waitFor(() -> texts(spec).contains("白色\nL/1件,M/2件,"));
        spec.findViewById(R.id.submitCar).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, backend.table("cart").size());
        JSONObject whiteM = backend.find("cart", "goods_number", 2);
        assertEquals(Arrays.asList("2011", "2013"), whiteM.getJSONArray("attributes"));
        assertEquals("1", whiteM.getString("user_id"));
    }

    @Test
    public void goodsWithAVideoShowItFirstAndPlayItFullScreen() {
        hello();
        GoodsDetailsActivity detail = open("103", "3", "阿克苏冰糖心苹果");
        ViewPager pictures = detail.findViewById(R.id.videoVp);
        // Goods 103 has a video, so the pager holds two pages; scalePic opens BBVideoPlayer with
        // the video's address, which ends in /img/v103.mp4.
        assertEquals(2, pictures.getAdapter().getCount());
        detail.findViewById(R.id.scalePic).performClick();
        BBVideoPlayer player = next(BBVideoPlayer.class);
        assertTrue(player.getIntent().getStringExtra("url").endsWith("/img/v103.mp4"));
    }

    @Test
    public void aCartReplyAfterTheSpecPopupWasClosedAndACollectRefusedAsSignedOut() {
        JSONObject buyer = signIn("13800000001");
        GoodsDetailsActivity detail = open("201", "2", "剩余24件");
        detail.findViewById(R.id.shopCartTv).performClick();
        View spec = shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup rows = spec.findViewById(R.id.qualityRv);
        waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(0).findViewById(R.id.addPv).performClick();
        spec.findViewById(R.id.submitCar).performClick();
        // a touch on the background closes the popup before the answer comes
        shadowOf(spec).getOnTouchListener().onTouch(spec, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The reply still arrives after the popup is gone: the success toast appears and exactly
        // one cart row is added.
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.table("cart").size());

        // An expired token makes the backend refuse the collect. A second tap must be refused the
        // same way, leaving 请先登录 as the latest toast.
        buyer.put("token", "token-expired");
        detail.findViewById(R.id.collectPv).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.collectPv).performClick();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsOfOneAttributeTakeAnotherValueInTheSpecPopup() {
        signIn("13800000001");
        GoodsDetailsActivity detail = open("101", "3", "红富士苹果");
        settle();
        detail.findViewById(R.id.shopCartTv).performClick();
        View spec = shadowOf(app).getLatestPopupWindow().getContentView();
        MultiLineRadioGroup values = spec.findViewById(R.id.colorMrg);
        // Goods 101 has a single attribute, and tapping its second value must check that radio
        // button.
        values.getChildAt(1).performClick();
        assertTrue(((RadioButton) values.getChildAt(1)).isChecked());
    }

    @Test
    public void theVideoPlaysOnFromWhereItWasAfterTheAppComesBack() {
        hello();
        GoodsDetailsActivity detail = open("103", "3", "阿克苏冰糖心苹果");
        detail.findViewById(R.id.scalePic).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BBVideoPlayer.class.getName(), started.getComponent().getClassName());
        ActivityController<BBVideoPlayer> player = Robolectric.buildActivity(BBVideoPlayer.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = player.get().findViewById(R.id.videoView);
        assertTrue(video.isPlaying());
        // The video is moved to 5000 ms before the player stops. After restart, start and resume
        // it plays again, and firing the prepared callback by hand must leave it at 5000 rather
        // than at the start.
        video.seekTo(5000);
        player.pause().stop();
        assertFalse(video.isPlaying());
        player.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(5000, video.getCurrentPosition());
    }

    @Test
    public void aTimedOfferCountsDownToAReloadAndStopsWhenThePageIsLeft() throws Exception {
        hello();
        // the winter theme ends in a few seconds: its goods count down, then the page asks for them again
        backend.find("themes", "act_id", "1").put("end_time", System.currentTimeMillis() / 1000 + 5);
        GoodsDetailsActivity detail = open("101", "3", "规格: \n5斤装 / 10斤装");
        TextView clock = detail.findViewById(R.id.limitTime);
        waitFor(() -> clock.getText().length() > 0);
        // limitRl is hidden when the countdown ends. After three more seconds the reloaded page
        // must show 规格 and 猜你喜欢 at most once each, because indexOf equals lastIndexOf only when a
        // text appears at most once.
        waitFor(() -> detail.findViewById(R.id.limitRl).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        String shown = texts(detail.getWindow().getDecorView());
        assertEquals(shown, shown.indexOf("规格: "), shown.lastIndexOf("规格: "));
        assertEquals(shown, shown.indexOf("猜你喜欢"), shown.lastIndexOf("猜你喜欢"));

        // left while it counts down: the countdown stops with the page
        backend.find("themes", "act_id", "1").put("end_time", System.currentTimeMillis() / 1000 + 8);
        ActivityController<GoodsDetailsActivity> left = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", "102").putExtra("supplier_id", "3")).setup();
        waitFor(() -> left.get().findViewById(R.id.limitTime) != null && ((TextView) left.get().findViewById(R.id.limitTime)).getText().length() > 0);
        TextView leftClock = left.get().findViewById(R.id.limitTime);
        // The page is destroyed with about eight seconds left. After ten more seconds of
        // main-looper time, the clock text must still be what it was when the page left.
        left.pause().stop().destroy();
        String stopped = leftClock.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(stopped, leftClock.getText().toString());

        // left before the goods part has its answer (the backend is slow to give it): the answer is dropped
        Map<String, Backend.Route> routes = routes();
        Backend.Route view = routes.get("/app/goods/view");
        // The latch holds the second /app/goods/view request until the page is destroyed, while
        // the first request goes straight to the saved route.
        CountDownLatch slow = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        routes.put("/app/goods/view", req -> {
            if (asked.incrementAndGet() == 2) { // the page's own ask, then the goods part's
                try {
                    slow.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return view.answer(req);
        });
        try {
            ActivityController<GoodsDetailsActivity> early = Robolectric.buildActivity(GoodsDetailsActivity.class,
                    new Intent(app, GoodsDetailsActivity.class).putExtra("goods_id", "201").putExtra("supplier_id", "2")).setup();
            // The page is destroyed while the goods part's answer is held; the answer is then
            // released and arrives for a page that no longer exists.
            waitFor(() -> asked.get() == 2);
            early.pause().stop().destroy();
            slow.countDown();
            settle();
        } finally {
            slow.countDown();
            routes.put("/app/goods/view", view);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Backend.Route> routes() throws ReflectiveOperationException {
        Field routes = Backend.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, Backend.Route>) routes.get(backend);
    }
}
