/*
 * Checks the buyer's collection screen, two tabbed lists fed from the fake backend's collects,
 * follows, goods and suppliers tables; fragment 0 holds the goods list and fragment 1 the shops.
 * The first test reads the rendered text of both lists and switches to edit mode. It then removes
 * one collected goods and one followed shop through a confirm popup and reads the tables back. The
 * other two tests seed thirteen follows or collects to check paging ten rows at a time, and that a
 * page lost to a refused sign-in or a dead network is asked for again on a later scroll.
 */
package com.briterel.mgmerchant.ui;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J12: the collected goods and the followed shops; taking them out of the collection. */
public class CollectionJobTest extends AppHarness {

    @Test
    public void theCollectionShowsCollectedGoodsAndFollowedShopsAndLetsThemGo() {
        signIn("13800000001");
        // collected and followed before (goods detail and shop page); shop 2 has one more follower
        backend.table("collects").add(obj("user_id", "1", "goods_id", "101"));
        backend.table("collects").add(obj("user_id", "1", "goods_id", "201"));
        backend.table("follows").add(obj("user_id", "1", "supplier_id", "2"));
        // A second user's follow is what makes the shop read 2人关注; it also stays as the only
        // follows row after user 1 unfollows.
        backend.table("follows").add(obj("user_id", "2", "supplier_id", "2"));
        // as MineFragment starts it, with no extras
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View root = collection.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("红富士苹果") && texts(root).contains("潮流衣橱"));
        // Goods are listed with the T-shirt first and the apple second, which is why position 1 of
        // the goods list is the apple removed below.
        assertEquals("我的收藏\n编辑\n商品\n店铺\n纯棉圆领T恤\n￥49.00元\n￥79.00元\n红富士苹果\n￥39.90元\n￥49.90元\n潮流衣橱\n2人关注\n", texts(root));

        // rightTv is the 编辑 button. In edit mode each row shows its cancel icon, and the button's
        // text turns to 完成, as the final text check shows.
        collection.findViewById(R.id.rightTv).performClick();
        RecyclerView goods = collection.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        RecyclerView shops = collection.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> goods.getLayoutManager().findViewByPosition(1).findViewById(R.id.cancleCollIv).getVisibility() == View.VISIBLE);
        goods.getLayoutManager().findViewByPosition(1).findViewById(R.id.cancleCollIv).performClick();
        // The removal happens only after tv_confirm in the popup is tapped; the collects row for
        // goods 101 must then be gone.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && !texts(root).contains("红富士苹果"));
        assertNull(backend.find("collects", "goods_id", "101"));

        shops.getLayoutManager().findViewByPosition(0).findViewById(R.id.shopCollIv).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !texts(root).contains("潮流衣橱"));
        assertEquals("我的收藏\n完成\n商品\n店铺\n纯棉圆领T恤\n￥49.00元\n￥79.00元\n", texts(root));
        assertEquals(1, backend.table("follows").size());
    }

    /** User 1 follows thirteen more shops (copies of shop 2, ids 101 to 113): two pages of them. */
    private static void followThirteenShops() {
        // Each copy keeps shop 2's fields but takes supplier_id 100 + i, so ids 101 to 113, and
        // gets a follows row for user 1. This gives 13 follows: one full page of ten and a second
        // page of three.
        for (int i = 1; i <= 13; i++) {
            JSONObject shop = (JSONObject) backend.find("suppliers", "supplier_id", "2").clone();
            shop.put("supplier_id", String.valueOf(100 + i));
            backend.table("suppliers").add(shop);
            backend.table("follows").add(obj("user_id", "1", "supplier_id", String.valueOf(100 + i)));
        }
    }

    @Test
    public void followedShopsComeTenAtATimeAsTheListScrollsToItsEnd() {
        signIn("13800000001");
        followThirteenShops();
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView shops = collection.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The first page holds 10 of the 13 shops, and scrolling far past the end asks for the
        // next page, 13 in all. A further scroll gets the 暂无更多数据 toast with the count unchanged.
        waitFor(() -> shops.getAdapter().getItemCount() == 10);
        shops.scrollBy(0, 100000);
        waitFor(() -> shops.getAdapter().getItemCount() == 13);
        shops.scrollBy(0, 100000);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(13, shops.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageThatFailsComesWithTheNextScroll() {
        JSONObject me = signIn("13800000001");
        followThirteenShops();
        // Thirteen collected copies of goods 201, ids 301 to 313, give the goods tab the same
        // ten-and-three paging as the shops.
        for (int i = 1; i <= 13; i++) {
            JSONObject goods = (JSONObject) backend.find("goods", "goods_id", "201").clone();
            goods.put("goods_id", String.valueOf(300 + i));
            backend.table("goods").add(goods);
            backend.table("collects").add(obj("user_id", "1", "goods_id", String.valueOf(300 + i)));
        }
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView goods = collection.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        RecyclerView shops = collection.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> goods.getAdapter().getItemCount() == 10 && shops.getAdapter().getItemCount() == 10);

        // the goods' next page is refused once (signed in elsewhere), the shops' is lost to the network
        String token = me.getString("token");
        // Swapping the stored token makes the backend refuse the goods page with 请先登录. The
        // original token is put back before the shops page is tried without network, so each list
        // fails for exactly one reason.
        me.put("token", "elsewhere");
        goods.scrollBy(0, 100000);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        me.put("token", token);
        network(false);
        shops.scrollBy(0, 100000);
        settle();
        network(true);
        // Neither failed page may add rows, so both lists stay at 10.
        assertEquals(10, goods.getAdapter().getItemCount());
        assertEquals(10, shops.getAdapter().getItemCount());

        // A small scroll back and another scroll to the end make each list reach its end again.
        // This must retry the page that failed and bring both lists to 13.
        goods.scrollBy(0, -100);
        goods.scrollBy(0, 100000);
        shops.scrollBy(0, -100);
        shops.scrollBy(0, 100000);
        waitFor(() -> goods.getAdapter().getItemCount() == 13 && shops.getAdapter().getItemCount() == 13);
    }
}
