/*
 * Drives the supplier's order screens through the harness backend. The first test signs in as a
 * supplier and reads the all-orders tab. It then opens one order's detail screen by tapping a
 * goods line and checks its amounts, and finally checks that the second tab shows its empty
 * picture while tab 3 lists the same order. The second test adds an order in a pay state the list
 * has no label for. It then feeds an already used row view back into the adapter to check that no
 * earlier row's state text stays behind.
 */
package com.briterel.mgmerchant.supplier.ui;

import static com.briterel.mgmerchant.supplier.ui.SupplierGoodsJobTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J29: the orders that buyers placed with this supplier, by state, and one order's details. */
public class SupplierOrdersJobTest extends AppHarness {

    @Test
    public void ordersOfThisSupplierShowByStateWithTheirDetails() {
        signIn("13900000002");
        SuOrderActivity orders = Robolectric.buildActivity(SuOrderActivity.class).setup().get();
        ListView all = tab(orders, 0);
        waitFor(() -> rows(all).contains("2025121500001"));
        // Each row's text joins order number, state, kinds and pieces, and total, one per line;
        // here that is 1 kind, 3 pieces and ¥ 119.70.
        assertTrue(rows(all).contains("2025121500001\n交易结束\n共1种3件\n¥ 119.70"));
        // The second seeded order number must be absent from this supplier's list.
        assertFalse(rows(all).contains("2025121600002"));
        // The detail screen opens from an item click on the row's nested goods list, not from a
        // click on the row itself.
        ListView goods = row(all, "2025121500001").findViewById(R.id.goodLv);
        goods.performItemClick(null, 0, 0);
        SuOrderDetailsActivity detail = next(SuOrderDetailsActivity.class);
        View shown = detail.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("订单号: 2025121500001"));
        assertTrue(texts(shown).contains("红富士苹果"));
        // texts() ends each text with a newline, so each expected value ends with "\n"; total
        // equals goods price 119.70 minus a 0.00 discount.
        assertEquals("共: 3件\n", texts(detail.findViewById(R.id.orderNumber)));
        assertEquals("¥ 119.70\n", texts(detail.findViewById(R.id.orderPrice)));
        assertEquals("¥ 0.00\n", texts(detail.findViewById(R.id.orderYouhui)));
        assertEquals("¥ 119.70\n", texts(detail.findViewById(R.id.orderTotal)));

        // tab() returns the tab's ListView, and the empty-state image goodNoneIv is found through
        // its parent.
        View paid = (View) tab(orders, 1).getParent();
        waitFor(() -> paid.findViewById(R.id.goodNoneIv).getVisibility() == View.VISIBLE);
        ((TabLayout) orders.findViewById(R.id.goodTab)).getTabAt(3).select();
        // Tab index 3 is selected on the TabLayout first, so its list loads before the wait.
        waitFor(() -> rows(tab(orders, 3)).contains("2025121500001"));
    }

    @Test
    public void aRowViewUsedAgainShowsOnlyItsOwnOrdersState() {
        signIn("13900000002");
        // The clone keeps seeded order 1 unchanged; only id, number and the three status fields
        // differ in the copy.
        JSONObject paying = (JSONObject) backend.find("orders", "order_id", "1").clone();
        paying.put("order_id", "3");
        paying.put("order_sn", "2025121700003");
        paying.put("order_status", "1");
        paying.put("pay_status", "1"); // being paid: none of the states the list names
        paying.put("shipping_status", "0");
        backend.table("orders").add(paying);
        SuOrderActivity orders = Robolectric.buildActivity(SuOrderActivity.class).setup().get();
        ListView all = tab(orders, 0);
        waitFor(() -> rows(all).contains("2025121700003"));
        View reused = row(all, "2025121500001");
        // Each row is built fresh to find the new order, then built again into the finished
        // order's view, as a ListView does when recycling.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if (texts(all.getAdapter().getView(i, null, all)).contains("2025121700003")) {
                reused = all.getAdapter().getView(i, reused, all); // the view of an order scrolled away
            }
        }
        assertTrue(texts(reused).contains("2025121700003"));
        // A label left over from the finished order would show here if the adapter skipped the
        // unlabelled pay state.
        assertFalse(texts(reused).contains("交易结束"));
    }
}
