/*
 * Drives the cart-to-order flow end to end under Robolectric. Cart rows for a signed-in buyer are
 * seeded in the fake backend, and the cart tab of HomeActivity selects one shop's lines and
 * submits them. CartSubmitActivity then shows the address and amounts, and the order is created
 * once the stock check passes. The backend tables are both the input and where the outcome is read
 * back: the orders row, the stock figure and the remaining cart rows. The second test cuts the
 * network during submit, then checks that the button stays usable and a later submit still reaches
 * payment.
 */
package com.briterel.mgmerchant.ui;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J14: checkout of the selected cart lines: address, shipping fee, red packet, verify and create the order. */
public class CheckoutJobTest extends AppHarness {

    @Test
    public void ordersTheSelectedLinesWithTheirSumsAndTakesThemFromTheCart() {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Rows 501 and 502 are two specs of goods 201, and row 503 is three of goods 101; only the
        // goods 201 lines are selected below, so 503 must stay in the cart.
        backend.table("cart").add(obj("rec_id", "501", "user_id", "1", "goods_id", "201", "attributes", JSONArray.parseArray("[\"2011\",\"2013\"]"), "goods_number", 1));
        backend.table("cart").add(obj("rec_id", "502", "user_id", "1", "goods_id", "201", "attributes", JSONArray.parseArray("[\"2011\",\"2014\"]"), "goods_number", 1));
        backend.table("cart").add(obj("rec_id", "503", "user_id", "1", "goods_id", "101", "attributes", JSONArray.parseArray("[\"1011\"]"), "goods_number", 3));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_message).performClick();
        View cart = home.getWindow().getDecorView();
        waitFor(() -> texts(cart).contains("红富士苹果"));
        // Ticks the check box next to the T-shirt's name, which selects both goods 201 lines (the
        // screen later counts 共2件); waiting for the apple's name first means the whole cart list
        // has loaded.
        near(cart, "纯棉圆领T恤", R.id.checkCb).performClick();
        cart.findViewById(R.id.submitAct).performClick();

        CartSubmitActivity submit = next(CartSubmitActivity.class);
        View window = submit.getWindow().getDecorView();
        // 98.00 of goods, under the carrier's 99.00: 10.00 shipping; the platform red packet takes 5.00.
        waitFor(() -> texts(window).contains("运费\n¥ 10.00\n平台通用满30.00元减5.00元\n共2件\n103.00"));
        assertTrue(texts(window).contains("小王\n13800000001\n浙江省杭州市西湖区文三路100号\n潮流衣橱\n纯棉圆领T恤"));

        JSONObject whiteM = (JSONObject) backend.find("goods", "goods_id", "201").getJSONArray("stock").get(0);
        whiteM.put("number", 0);
        submit.findViewById(R.id.submitOrder).performClick();
        waitFor(() -> "纯棉圆领T恤 白色/M 库存不足".equals(ShadowToast.getTextOfLatestToast()));
        whiteM.put("number", 10);
        submit.findViewById(R.id.submitOrder).performClick();

        SelectPayTypeActivity pay = next(SelectPayTypeActivity.class);
        JSONObject order = backend.find("orders", "order_id", pay.getIntent().getStringExtra("orderId"));
        // The order keeps both lines and the sums shown on screen, 98.00 + 10.00 − 5.00 = 103.00,
        // with pay_status 0; the same total is passed to the payment screen as totalMoney.
        assertEquals("2 98.00 10.00 5.00 103.00 0", order.getJSONArray("goods").size() + " " + order.getString("goods_amount") + " "
                + order.getString("shipping_fee") + " " + order.getString("bonus") + " " + order.getString("order_amount") + " " + order.getString("pay_status"));
        assertEquals("103.00", pay.getIntent().getStringExtra("totalMoney"));
        // One white/M was ordered, so its stock goes from 10 to 9. Only rec_id 503 is left in the
        // cart, and the cart screen drops the ordered T-shirt.
        assertEquals(9, whiteM.getIntValue("number"));
        assertEquals("[503]", backend.table("cart").stream().map(r -> ((JSONObject) r).getString("rec_id")).toList().toString());
        waitFor(() -> !texts(cart).contains("纯棉圆领T恤"));
    }

    @Test
    public void anOrderWhoseCheckFailedOnTheWayCanBeSubmittedAgain() {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.table("cart").add(obj("rec_id", "501", "user_id", "1", "goods_id", "201", "attributes", JSONArray.parseArray("[\"2011\",\"2013\"]"), "goods_number", 1));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_message).performClick();
        View cart = home.getWindow().getDecorView();
        waitFor(() -> texts(cart).contains("纯棉圆领T恤"));
        near(cart, "纯棉圆领T恤", R.id.checkCb).performClick();
        cart.findViewById(R.id.submitAct).performClick();
        CartSubmitActivity submit = next(CartSubmitActivity.class);
        waitFor(() -> texts(submit.getWindow().getDecorView()).contains("运费\n¥ 10.00"));

        // With the network off, the submit starts NetWorkErrorActivity; idling the main looper
        // lets that start happen before it is checked. The button must still be enabled so the
        // same screen can submit again once the network is back.
        network(false);
        submit.findViewById(R.id.submitOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetWorkErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(submit.findViewById(R.id.submitOrder).isEnabled());
        network(true);
        submit.findViewById(R.id.submitOrder).performClick();
        next(SelectPayTypeActivity.class);
    }
}
