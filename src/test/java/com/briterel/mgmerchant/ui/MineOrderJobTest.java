/*
 * Follows the buyer's orders from the my page through the tabbed order screen against the backend.
 * An unpaid copy of order 2 is added so that one order of each state exists, and the my page
 * counts are checked. Then one order is marked received, one is cancelled with a reason, and the
 * detail of a received order is opened and bought again. After each action the test checks the
 * backend rows and which tab each order shows in. The tab and row helpers find fragment views and
 * list rows by their text. Two short tests cover an unknown order id and leaving the EventBus
 * after the back icon.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.fragment.MineFragment;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A 2000dp screen height lets the lists lay out more rows as child views, and row() only searches
 * children that exist.
 */
@Config(qualifiers = "h2000dp")
/** J16: my orders by state from the my page, logistics, receipt, cancel, detail and buy again. */
public class MineOrderJobTest extends AppHarness {

    @Test
    public void ordersMoveBetweenTheTabsAsTheBuyerActsOnThem() {
        signIn("13800000001");
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The JSON round trip makes a separate object, so overriding fields for order 3 leaves
        // order 2 untouched.
        JSONObject unpaid = JSON.parseObject(backend.find("orders", "order_id", "2").toJSONString());
        unpaid.putAll(JSONObject.parseObject("{order_id:'3',order_sn:'2025121700003',order_status:'0',pay_status:'0',shipping_status:'0'}"));
        backend.table("orders").add(unpaid);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.performMineClicked();
        waitFor(() -> MineFragment.getInstance().getView() != null);
        View mine = MineFragment.getInstance().getView();
        // one order of each state: each count shows 1
        waitFor(() -> "1\n1\n1\n".equals(texts(mine.findViewById(R.id.ll_daifukuan))
                + texts(mine.findViewById(R.id.ll_daishouhuo)) + texts(mine.findViewById(R.id.ll_yishouhuo))));

        mine.findViewById(R.id.ll_daishouhuo).performClick();
        MineOrderActivity orders = next(MineOrderActivity.class);
        // As checked here, tab 3 shows orders awaiting receipt, tab 5 received ones, tab 1 unpaid
        // ones and tab 0 all of them.
        View shipped = tab(orders, 3);
        waitFor(() -> texts(shipped).contains("2025121600002"));
        assertTrue(texts(shipped).contains("待收货\n纯棉圆领T恤"));

        // The logistics button opens the web page activity.
        row(shipped, "2025121600002").findViewById(R.id.logisTv).performClick();
        next(H5Activity.class);

        row(shipped, "2025121600002").findViewById(R.id.confirmTv).performClick();
        // Confirming receipt asks for confirmation in a popup first.
        popup().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // On the backend, shipping_status 2 marks the order as received.
        assertEquals("2", backend.find("orders", "order_id", "2").getString("shipping_status"));
        View received = tab(orders, 5);
        // The order must leave the awaiting-receipt tab and appear in the received tab.
        waitFor(() -> texts(received).contains("2025121600002") && !texts(shipped).contains("2025121600002"));
        // the row that showed it awaiting receipt, drawn again as received: no logistics button
        waitFor(() -> texts(tab(orders, 0)).contains("2025121600002\n已收货"));
        assertEquals(View.GONE, row(tab(orders, 0), "2025121600002").findViewById(R.id.logisTv).getVisibility());

        View unpaidTab = tab(orders, 1);
        waitFor(() -> texts(unpaidTab).contains("2025121700003"));
        assertEquals(View.GONE, row(unpaidTab, "2025121700003").findViewById(R.id.logisTv).getVisibility());
        row(unpaidTab, "2025121700003").findViewById(R.id.cancleTv).performClick();
        View cancel = popup();
        cancel.findViewById(R.id.tv_confirm).performClick();
        // The empty reason is rejected on the spot, which is why the toast is checked at once
        // without waiting.
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.et_input)).setText("不想要了");
        cancel.findViewById(R.id.tv_confirm).performClick();
        // On the backend, order_status 2 marks the cancelled order.
        waitFor(() -> "2".equals(backend.find("orders", "order_id", "3").getString("order_status")));
        waitFor(() -> texts(tab(orders, 0)).contains("2025121700003\n已取消"));

        // Order 1 is seeded as received, and tapping its row opens its detail.
        row(received, "2025121500001").performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("订单号: 2025121500001"));
        assertTrue(texts(screen).contains("收货人: 小王"));
        assertEquals("¥ 0.00", ((TextView) detail.findViewById(R.id.youhuiTv)).getText().toString());
        // rightTv on the detail buys the same goods again; afterwards the popup's question shows
        // and goods 101 in the cart has a count of 3.
        detail.findViewById(R.id.rightTv).performClick();
        waitFor(() -> texts(popup()).contains("订单复制成功，跳转购物车?"));
        assertEquals(3, backend.find("cart", "goods_id", "101").getIntValue("goods_number"));
    }

    /**
     * Takes the fragment at index from the pager's adapter and returns its view, which the tests
     * then search; a fragment whose view is not created gives null.
     */
    static View tab(MineOrderActivity orders, int index) {
        ViewPager pager = orders.findViewById(R.id.viewPager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The list row (or any view) under root whose texts hold the given text. */
    static View row(View root, String text) {
        // Only direct children of listView are searched, so a row that is not laid out is not
        // found; the error lists every text of the list.
        ViewGroup list = root.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    /**
     * Content view of the latest popup window the app showed; it fails if none was shown.
     */
    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void anOrderTheServerDoesNotKnowShowsItsMessage() {
        signIn("13800000001");
        // Order 999 is absent from the backend, so the server answers with its error message.
        Intent open = new Intent(app, OrderDetailActivity.class).putExtra("orderId", "999").putExtra("status", "已收货");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The order number field stays empty because no order data arrived.
        assertEquals("", ((TextView) detail.findViewById(R.id.orderNumber)).getText().toString());
    }

    @Test
    public void theOrderScreenClosedWithTheBackIconLeavesTheEventBus() {
        signIn("13800000001");
        ActivityController<MineOrderActivity> orders = Robolectric.buildActivity(MineOrderActivity.class).setup();
        settle();
        // The back icon is tapped before the lifecycle is run down to destroy, and then the
        // activity must be gone from the bus.
        orders.get().findViewById(R.id.leftIv).performClick();
        orders.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(orders.get()));
    }
}
