/*
 * Follows an exchange request from the received-orders tab of MineOrderActivity to the returns
 * tab. It passes through quantity selection in ExGoodActivity, carrier and tracking number in
 * ExGoodNextActivity, and CommitOrderActivity. The fake backend's back_orders row for order 1 is
 * read to check what was filed. exchangeOfTheReceivedOrder and popup are the shared steps; the
 * quantity and carrier pickers open popups, whose content is reached through the latest popup
 * window.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J17: an exchange of a received order's goods, from the order list to the returns list. */
@Config(qualifiers = "h2000dp")
public class ExGoodJobTest extends AppHarness {

    @Test
    public void anExchangeOfTwoApplesIsFiledAndListed() {
        ExGoodActivity pick = exchangeOfTheReceivedOrder();
        // Confirming before any quantity is chosen is refused with 请选择数量; the first line's
        // quantity is then set to 2 through its input popup.
        pick.findViewById(R.id.confirmTv).performClick();
        assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());
        View line = ((ViewGroup) pick.findViewById(R.id.listView)).getChildAt(0);
        line.findViewById(R.id.inputTv).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText("2");
        popup().findViewById(R.id.tv_confirm).performClick();
        pick.findViewById(R.id.confirmTv).performClick();

        ExGoodNextActivity send = next(ExGoodNextActivity.class);
        View screen = send.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("仓库地址: 浙江省杭州市余杭区仓前街道售后仓库1号") && texts(screen).contains("顺丰速运"));
        // The 79.80 shown for the two pieces is the same figure later filed as refund_money_2.
        assertTrue(texts(screen).contains("共1种2件") && texts(screen).contains("¥ 79.80"));
        // A missing tracking number is refused with 请填写物流单号 before anything is filed.
        send.findViewById(R.id.confirmTv).performClick();
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.wuliuEt)).setText("SF9990001");
        send.findViewById(R.id.confirmTv).performClick();

        CommitOrderActivity done = next(CommitOrderActivity.class);
        JSONObject back = backend.find("back_orders", "order_id", "1");
        assertEquals("SF9990001", back.getString("invoice_no"));
        assertEquals("79.80", back.getString("refund_money_2"));
        done.findViewById(R.id.seeOrderTv).performClick();
        MineOrderActivity returns = next(MineOrderActivity.class);
        // Tab 4 of MineOrderActivity is the returns list, where the filed exchange shows as 换货中
        // with its count and amount.
        View list = MineOrderJobTest.tab(returns, 4);
        waitFor(() -> texts(list).contains("山野果园\n换货中"));
        assertTrue(texts(list).contains("x 2\n共 1 种 2 件\n¥ 79.80"));
    }

    /** Signs the buyer in and taps "exchange" on the received order 2025121500001 of the order list. */
    private ExGoodActivity exchangeOfTheReceivedOrder() {
        signIn("13800000001");
        // Index 5 opens the order list on the received tab, the same tab then read through
        // MineOrderJobTest.tab.
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class,
                new Intent(app, MineOrderActivity.class).putExtra("index", 5)).setup().get();
        View received = MineOrderJobTest.tab(orders, 5);
        waitFor(() -> texts(received).contains("2025121500001"));
        MineOrderJobTest.row(received, "2025121500001").findViewById(R.id.exchangeTv).performClick();
        return next(ExGoodActivity.class);
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aNamedCarrierPickedAfterOtherIsTheOneFiled() {
        ExGoodActivity pick = exchangeOfTheReceivedOrder();
        ((ViewGroup) pick.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.inputTv).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText("1");
        popup().findViewById(R.id.tv_confirm).performClick();
        pick.findViewById(R.id.confirmTv).performClick();

        ExGoodNextActivity send = next(ExGoodNextActivity.class);
        waitFor(() -> texts(send.getWindow().getDecorView()).contains("顺丰速运"));
        send.findViewById(R.id.spinner).performClick();
        ListView carriers = popup().findViewById(R.id.listView);
        // The last carrier entry lets the free-text field spinnerEt take 德邦物流. Picking entry 0
        // afterwards must win, so the back order is filed with 顺丰速运 and not with the typed name.
        carriers.performItemClick(null, carriers.getCount() - 1, 0);
        ((EditText) send.findViewById(R.id.spinnerEt)).setText("德邦物流");
        send.findViewById(R.id.spinner).performClick();
        carriers.performItemClick(null, 0, 0);
        ((EditText) send.findViewById(R.id.wuliuEt)).setText("SF9990002");
        send.findViewById(R.id.confirmTv).performClick();

        next(CommitOrderActivity.class);
        assertEquals("顺丰速运", backend.find("back_orders", "order_id", "1").getString("shipping_name"));
    }
}
