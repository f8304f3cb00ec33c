/*
 * Drives the supplier's goods screen, whose tabs are fragments told apart by an "index" argument.
 * The main test takes an apple off sale from tab 1 to tab 2, puts a tangerine back on sale once
 * stock is set through a popup, deletes goods 106 from tab 4, and then pages and filters the
 * supplier search. The other tests cover lists that reload while offline, a tab whose view is
 * rebuilt, and waiting goods with no stock rows.
 */
package com.briterel.mgmerchant.supplier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.ui.SearchResultActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J27: the supplier's goods by state; off sale, on sale with stock, delete, and search. */
public class SupplierGoodsJobTest extends AppHarness {

    @Test
    public void goodsGoOffAndOnSaleAreDeletedAndFound() {
        signIn("13900000002");
        // The copies take IDs 301 to 306 ("30" + i).
        for (int i = 1; i <= 6; i++) { // 6 more in review: after one is deleted, two pages of search results
            JSONObject copy = (JSONObject) backend.find("goods", "goods_id", "105").clone();
            copy.put("goods_id", "30" + i);
            backend.table("goods").add(copy);
        }
        GoodManageActivity manage = Robolectric.buildActivity(GoodManageActivity.class).setup().get();
        // Tabs load asynchronously; both must be filled before rows are clicked.
        waitFor(() -> rows(tab(manage, 1)).contains("红富士苹果") && rows(tab(manage, 4)).contains("四川丑橘"));

        row(tab(manage, 1), "红富士苹果").findViewById(R.id.modifyTv).performClick();
        // Taking goods off sale needs a confirmation; afterwards the apple must move from tab 1 to
        // tab 2.
        assertEquals("下架成功", toastAfter(this::confirmPopup));
        waitFor(() -> rows(tab(manage, 2)).contains("红富士苹果") && !rows(tab(manage, 1)).contains("红富士苹果"));
        // A buyer search for apples still lists another apple, but no longer the off-sale one.
        SearchResultActivity buyers = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("search_key", "苹果")).setup().get();
        waitFor(() -> texts(buyers.getWindow().getDecorView()).contains("阿克苏冰糖心苹果"));
        assertFalse(texts(buyers.getWindow().getDecorView()).contains("红富士苹果"));

        row(tab(manage, 2), "广西砂糖橘").findViewById(R.id.modifyTv).performClick();
        SuGoodDetailActivity detail = next(SuGoodDetailActivity.class);
        ListView stock = detail.findViewById(R.id.qualityLv);
        waitFor(() -> rows(stock).contains("10斤装"));
        detail.findViewById(R.id.goodButton).performClick();
        // Putting goods on sale is refused while no stock is set.
        assertEquals("请先设置库存", toastAfter(this::confirmPopup));
        // Tapping the stock of the 5斤装 row opens a popup input; 30 is typed and confirmed there.
        row(stock, "5斤装").findViewById(R.id.storeNumTv).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText("30");
        confirmPopup();
        detail.findViewById(R.id.goodButton).performClick();
        assertEquals("上架成功", toastAfter(this::confirmPopup));
        // After going on sale, the goods shows in tab 1 with the stock of 30 just set.
        waitFor(() -> rows(tab(manage, 1)).contains("广西砂糖橘\n库存30件"));

        waitFor(() -> rows(tab(manage, 4)).contains("四川丑橘")); // the tabs reload after a change
        row(tab(manage, 4), "四川丑橘").findViewById(R.id.deleteTv).performClick();
        assertEquals("删除成功", toastAfter(this::confirmPopup));
        waitFor(() -> !texts(tab(manage, 4)).contains("四川丑橘"));
        // The delete removes goods 106 from the backend table as well as from the tab.
        assertNull(backend.find("goods", "goods_id", "106"));

        manage.findViewById(R.id.rightFl).performClick();
        SuSearchActivity search = next(SuSearchActivity.class);
        ListView found = search.findViewById(R.id.suGoodLv);
        // The first page fills the adapter to 10 + 3 rows; 广西砂糖橘 only arrives once 查看更多 loads
        // more.
        waitFor(() -> found.getAdapter().getCount() == 10 + 3);
        assertFalse(rows(found).contains("广西砂糖橘"));
        row(found, "查看更多").performClick();
        waitFor(() -> rows(found).contains("广西砂糖橘"));
        View offSale = row(found, "红富士苹果").findViewById(R.id.modifyTv);
        // An off-sale result offers 编辑, and opening it passes index 2, the index of the off-sale
        // tab.
        assertEquals("编辑", ((TextView) offSale).getText().toString());
        offSale.performClick();
        assertEquals(2, next(SuGoodDetailActivity.class).getIntent().getIntExtra("index", 0));
        ((EditText) search.findViewById(R.id.et_search)).setText("榴莲");
        search.findViewById(R.id.search_icon).performClick();
        waitFor(() -> !texts(found).contains("删除"));
    }

    /** The list of the tab whose fragment has this "index" (GoodManageActivity, SuOrderActivity). */
    static ListView tab(FragmentActivity screen, int index) {
        // Each fragment in the manager must have arguments; a missing bundle throws here.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("index") == index) {
                return tab.getView().findViewById(R.id.suGoodLv);
            }
        }
        // A missing tab fails the test instead of returning null.
        throw new AssertionError("no tab " + index);
    }

    private View popup() {
        // Content of the latest popup window, where the stock input and its confirm button live.
        return org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void listsThatReloadWithoutTheNetworkShowNoRowsTheyDropped() {
        signIn("13900000002");
        GoodManageActivity manage = Robolectric.buildActivity(GoodManageActivity.class).setup().get();
        ListView onSale = tab(manage, 1);
        waitFor(() -> texts(onSale).contains("红富士苹果"));
        SuSearchActivity search = Robolectric.buildActivity(SuSearchActivity.class).setup().get();
        ListView found = search.findViewById(R.id.suGoodLv);
        waitFor(() -> texts(found).contains("库存"));

        network(false);
        CartEvent changed = new CartEvent(); // a goods changed on another screen: the tabs reload
        changed.setType("7");
        // Posting on the default bus reaches the tabs while the network is off, so their reload
        // fails.
        EventBus.getDefault().post(changed);
        search.findViewById(R.id.search_icon).performClick();
        // Both lists must drop the rows they had instead of keeping the old ones after the failed
        // reloads.
        waitFor(() -> !texts(onSale).contains("红富士苹果") && !texts(found).contains("库存"));
    }

    @Test
    public void aTabWhoseViewIsMadeAgainLoadsAgain() {
        signIn("13900000002");
        GoodManageActivity manage = Robolectric.buildActivity(GoodManageActivity.class).setup().get();
        waitFor(() -> rows(tab(manage, 1)).contains("红富士苹果"));
        // Same lookup as tab, but it keeps the Fragment itself so that it can be detached and
        // attached.
        Fragment onSale = manage.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab.getArguments().getInt("index") == 1).findFirst().get();
        // Detach and attach rebuild the tab's view, and the new view must load its rows again.
        manage.getSupportFragmentManager().beginTransaction().detach(onSale).commitNow();
        manage.getSupportFragmentManager().beginTransaction().attach(onSale).commitNow();
        waitFor(() -> rows(tab(manage, 1)).contains("红富士苹果"));
    }

    @Test
    public void aWaitingGoodsWithoutStockRowsAsksForStock() {
        signIn("13900000002");
        // A copy of goods 104 with empty attributes and stock, opened directly as goods 301 with
        // index 2.
        JSONObject bare = (JSONObject) backend.find("goods", "goods_id", "104").clone();
        bare.put("goods_id", "301");
        bare.put("goods_name", "散装砂糖橘");
        bare.put("attributes", new JSONArray());
        bare.put("stock", new JSONArray());
        backend.table("goods").add(bare);
        SuGoodDetailActivity detail = Robolectric.buildActivity(SuGoodDetailActivity.class,
                new Intent().putExtra("index", 2).putExtra("goodId", "301")).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("散装砂糖橘"));
        detail.findViewById(R.id.goodButton).performClick();
        // Goods with no stock rows are refused on sale with the same message.
        assertEquals("请先设置库存", toastAfter(this::confirmPopup));
    }
}
