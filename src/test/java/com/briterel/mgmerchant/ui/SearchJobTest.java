/*
 * Drives the goods search through the screens against the harness backend. The first test goes
 * from the home page's search bar to the result list, then searches the same word from shop 2's
 * page, where it ends in the not-found toast. The second test adds enough matching goods for the
 * results to span pages, loses the next page while the network is off, and checks that a later
 * scroll loads it once the network is back.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J8: searching goods from the home page, and within one shop from its page. */
public class SearchJobTest extends AppHarness {

    @Test
    public void searchFindsTheGoodsNamedByTheWordAndWithinAShopOnlyItsOwn() {
        hello();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.searchLl) != null);
        home.findViewById(R.id.searchLl).performClick();
        SearchActivity search = next(SearchActivity.class);
        // An empty search field is refused with a toast, and no result screen is started by this
        // tap.
        search.findViewById(R.id.searchTv).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText(" 苹果 ");
        // The word is typed with spaces around it; the result header below shows it without them,
        // so the input is trimmed before it is searched.
        search.findViewById(R.id.searchTv).performClick();
        SearchResultActivity result = next(SearchResultActivity.class);
        View root = result.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("红富士苹果"));
        // Each good shows as name, price, second price and deal count, in the order the backend
        // answered.
        assertEquals("苹果\n红富士苹果\n￥39.90\n￥49.90\n成交120笔\n阿克苏冰糖心苹果\n￥59.00\n￥69.00\n成交45笔\n", texts(root));

        // Started directly with only a shopId extra, so the search opened from this page is tied
        // to shop 2.
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(app, ShopDetailsActivity.class).putExtra("shopId", "2")).setup().get();
        shop.findViewById(R.id.searchLl).performClick();
        SearchActivity inShop = next(SearchActivity.class);
        ((EditText) inShop.findViewById(R.id.et_search)).setText("苹果");
        inShop.findViewById(R.id.searchTv).performClick();
        next(SearchResultActivity.class);
        // The toast names the word, which shows the in-shop search got no goods for it.
        waitFor(() -> "没有找到与“苹果”相关的商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNextPageThatFailedToLoadLoadsOnTheNextScroll() {
        hello();
        for (int i = 1; i <= 25; i++) {
            // Cloning goods 101 and renaming each copy gives 25 goods whose names hold the word,
            // enough for more than one page.
            JSONObject pear = (JSONObject) backend.find("goods", "goods_id", "101").clone();
            backend.table("goods").add(pear.fluentPut("goods_id", String.valueOf(900 + i)).fluentPut("goods_name", "雪梨" + i));
        }
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("search_key", "雪梨")).setup().get();
        RecyclerView goods = result.findViewById(R.id.search_lv);
        // Ten rows of two goods each means the first page holds 20 goods.
        waitFor(() -> goods.getAdapter().getItemCount() == 10); // two goods a row

        network(false);
        // Scrolling far past the end while offline asks for the next page, and that failure starts
        // the network error screen.
        goods.scrollBy(0, 100000);
        settle();
        assertEquals(NetWorkErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        network(true);
        // Scrolling back up a little, then down again, asks for the lost page once more. If the 25
        // pears are the only matches, 20 fill 10 rows and the 5 left need 3 more, giving 13.
        goods.scrollBy(0, -200);
        goods.scrollBy(0, 100000);
        waitFor(() -> goods.getAdapter().getItemCount() == 13);
    }
}
