/*
 * Drives the pay screen for an unpaid copy of order 2 that the test adds with id 900, paying
 * 108.00 against a balance of 500.00. Alipay and WeChat Pay each end in their own toast and leave
 * the order and the balance unchanged. The balance is then lowered below the total to get the
 * refusal, and restored so that paying from the balance succeeds. That payment moves the order's
 * states, takes 108.00 from the balance, writes a bill and opens the success screen. The second
 * test taps confirm before choosing Alipay and checks which way is paid.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J15: paying an order: Alipay and WeChat Pay (stand-ins: unpaid), then from the balance; pay success. */
public class PayJobTest extends AppHarness {

    @Test
    public void billingStandInsLeaveTheOrderUnpaidAndTheBalancePaysIt() {
        JSONObject user = signIn("13800000001");
        // The clone is a separate row added to the orders table, so reading order below shows what
        // the backend writes to it.
        JSONObject order = (JSONObject) backend.find("orders", "order_id", "2").clone();
        order.fluentPut("order_id", "900").fluentPut("order_status", "0").fluentPut("pay_status", "0")
                .fluentPut("shipping_status", "0").fluentPut("pay_time", "").fluentPut("pay_type", "");
        backend.table("orders").add(order);
        // The extras carry the total, the address and the receiver name that the success screen
        // shows later.
        Intent open = new Intent(app, SelectPayTypeActivity.class).putExtra("orderId", "900").putExtra("totalMoney", "108.00")
                .putExtra("address", order.getString("address")).putExtra("addressName", "小王");
        SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, open).setup().get();
        View window = pay.getWindow().getDecorView();
        // The wait covers both the total and the user's balance, so confirm is not tapped before
        // the screen has loaded.
        waitFor(() -> texts(window).contains("合计: 108.00") && texts(window).contains("500.00元"));

        pay.findViewById(R.id.alipyFl).performClick();
        pay.findViewById(R.id.confirmTv).performClick();
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.weixinFl).performClick();
        pay.findViewById(R.id.confirmTv).performClick();
        waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Neither way changed anything: the order still has pay_status 0 and the balance is still
        // 500.00.
        assertEquals("0 500.00", order.getString("pay_status") + " " + user.getString("user_money"));

        // 100.00 is less than the 108.00 total, so paying from the balance must be refused.
        user.put("user_money", "100.00");
        pay.findViewById(R.id.balanceFl).performClick();
        pay.findViewById(R.id.confirmTv).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        user.put("user_money", "500.00");
        // Balance is still the selected way, so confirming again pays from the restored balance.
        pay.findViewById(R.id.confirmTv).performClick();
        PaySuccessActivity success = next(PaySuccessActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        String shown = texts(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("小王") && shown.contains("文三路100号") && shown.contains("¥ 108.00"));
        // 500.00 minus 108.00 leaves 392.00; the order then has order_status 1, pay_status 2 and
        // pay_type 3.
        assertEquals("392.00 1 2 3", user.getString("user_money") + " " + order.getString("order_status") + " "
                + order.getString("pay_status") + " " + order.getString("pay_type"));
        // Paying from the balance also writes a bill row for the order with its amount.
        assertEquals("108.00", backend.find("bills", "order_id", "900").getString("order_amount"));
    }

    @Test
    public void theAnswerIsReadAsTheWayChosenWhenConfirmWasTapped() {
        signIn("13800000001");
        JSONObject order = (JSONObject) backend.find("orders", "order_id", "2").clone();
        order.fluentPut("order_id", "900").fluentPut("order_status", "0").fluentPut("pay_status", "0")
                .fluentPut("shipping_status", "0").fluentPut("pay_time", "").fluentPut("pay_type", "");
        backend.table("orders").add(order);
        SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class,
                new Intent(app, SelectPayTypeActivity.class).putExtra("orderId", "900")).setup().get();
        View window = pay.getWindow().getDecorView();
        waitFor(() -> texts(window).contains("合计: 108.00") && texts(window).contains("500.00元"));

        // Confirm is tapped while the default way is selected; choosing Alipay afterwards must not
        // change the answer, which comes back as pay_type 3, the balance way.
        pay.findViewById(R.id.confirmTv).performClick();
        pay.findViewById(R.id.alipyFl).performClick();
        next(PaySuccessActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2 3", order.getString("pay_status") + " " + order.getString("pay_type"));
    }
}
