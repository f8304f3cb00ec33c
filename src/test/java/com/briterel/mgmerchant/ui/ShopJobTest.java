package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J10: the recommended shops, a shop's page with its goods, following and unfollowing it. */
public class ShopJobTest extends AppHarness {

    @Test
    public void followAShopFromTheListThenSeeItsGoodsAndUnfollowIt() {
        signIn("13800000001");
        // nothing in the app starts ShopListActivity: it is started here as it stands, no extras
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        waitFor(() -> texts(listRoot).contains("山野果园\n0人关注\n潮流衣橱\n0人关注"));
        ListView shops = list.findViewById(R.id.shopxLv);
        shops.getChildAt(shops.getHeaderViewsCount()).findViewById(R.id.guanzhuIv).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && texts(listRoot).contains("山野果园\n1人关注"));
        assertNotNull(backend.find("follows", "supplier_id", "3"));
        shops.getChildAt(shops.getHeaderViewsCount()).findViewById(R.id.watchIv).performClick();

        // the shop: its recommended goods first, all goods newest first, new goods by day
        ShopDetailsActivity shop = next(ShopDetailsActivity.class);
        View root = shop.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("新品\n销量\n价格\n赣南脐橙"));
        waitFor(() -> texts(root).contains("山野果园\n1人关注\n店铺首页\n全部宝贝\n新品上架\n红富士苹果"));
        ((ViewPager) shop.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        waitFor(() -> texts(root).contains("2025-12-17\n赣南脐橙"));

        shop.findViewById(R.id.careShopIv).performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()) && texts(listRoot).contains("山野果园\n0人关注"));
        assertTrue(texts(root).contains("山野果园\n0人关注"));
        assertEquals(0, backend.table("follows").size());
    }

    @Test
    public void goodsNewOnOneDayShowTwoToARow() {
        hello();
        long day = backend.find("goods", "goods_id", "102").getLongValue("add_time");
        backend.find("goods", "goods_id", "101").put("add_time", day);
        backend.find("goods", "goods_id", "103").put("add_time", day);
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(app, ShopDetailsActivity.class).putExtra("shopId", "3")).setup().get();
        View root = shop.getWindow().getDecorView();
        ((ViewPager) shop.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        waitFor(() -> near(root, "2025-12-17", R.id.goodLv) != null);
        String shown = texts(near(root, "2025-12-17", R.id.goodLv));
        assertTrue(shown, shown.contains("红富士苹果") && shown.contains("赣南脐橙") && shown.contains("阿克苏冰糖心苹果"));
    }

    @Test
    public void aShopRowWithFewerGoodsOpensNoGoodsOfTheShopItShowedBefore() {
        hello();
        for (int i = 0; i < 6; i++) { // six more shops with no goods: the list scrolls
            JSONObject copy = (JSONObject) backend.find("suppliers", "supplier_id", "2").clone();
            copy.put("supplier_id", "9" + i);
            copy.put("supplier_name", "新店" + i);
            backend.table("suppliers").add(copy);
        }
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        ListView shops = list.findViewById(R.id.shopxLv);
        waitFor(() -> texts(shops).contains("山野果园"));
        settle();
        shops.setSelection(4);
        waitFor(() -> texts(shops).contains("新店2") && !texts(shops).contains("山野果园"));
        shops.setSelection(shops.getCount() - 2);
        waitFor(() -> texts(shops).contains("新店5") && !texts(shops).contains("山野果园"));
        for (int i = 0; i < shops.getChildCount(); i++) {
            for (int id : new int[]{R.id.goodOneIv, R.id.goodTwoIv, R.id.goodThreeIv}) {
                if (shops.getChildAt(i).findViewById(id) != null) {
                    shops.getChildAt(i).findViewById(id).performClick();
                }
            }
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theShopsGoodsPageOnAfterALostPageAndAfterASortOrAnotherTab() {
        signIn("13800000001");
        for (JSONObject copy : moreApples(10)) { // ten more apples: the shop's lists have two pages
            copy.put("is_recommend", "0");
        }
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(app, ShopDetailsActivity.class).putExtra("shopId", "3")).setup().get();
        Fragment all = shop.getSupportFragmentManager().getFragments().get(1);
        RecyclerView header = list(shop.getSupportFragmentManager().getFragments().get(0));
        // two goods a row: ten goods on the shop's first page, six on the first of all goods
        waitFor(() -> header.getAdapter().getItemCount() == 5 && list(all).getAdapter().getItemCount() == 3);

        // the shop's first page: the next page lost to the network comes with the next scroll
        network(false);
        header.scrollBy(0, 100000);
        settle();
        network(true);
        header.scrollBy(0, -100);
        header.scrollBy(0, 100000);
        waitFor(() -> header.getAdapter().getItemCount() == 7);

        // all goods by price, scrolled before the answer comes: the list is redrawn empty, then filled
        all.getView().findViewById(R.id.sortRl).performClick();
        list(all).scrollBy(0, 100000);
        settle();
        assertEquals(3, list(all).getAdapter().getItemCount());

        // to the new goods (the pager lets the first tab go) and back: the first tab shows its goods once each
        ViewPager pager = shop.findViewById(R.id.id_stickynavlayout_viewpager);
        pager.setCurrentItem(2, false);
        settle();
        pager.setCurrentItem(0, false);
        settle();
        assertEquals(5, list(((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getAdapter().getItemCount());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }
}
