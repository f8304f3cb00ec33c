/*
 * Runs the wallet screens for a signed-in buyer against the harness backend. It checks the shown
 * balance, the charge form's checks, and a charge whose payment fails; the deposit is still
 * recorded and the balance is unchanged. It then checks a bill's detail and the red-packet list.
 * The second test checks that an amount of only "." is refused before any request is sent.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J19: the wallet from the my page: balance, a charge that the billing stand-ins leave unpaid, bills, red packets. */
public class WalletJobTest extends AppHarness {

    @Test
    public void walletShowsBalanceBillsAndRedPacketsAndAnUnpaidChargeLeavesTheBalance() {
        JSONObject buyer = signIn("13800000001");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance comes from the backend, so the test waits until it shows.
        waitFor(() -> texts(wallet.getWindow().getDecorView()).contains("500.00元"));

        wallet.findViewById(R.id.tv_charge).performClick();
        ChargeActivity charge = next(ChargeActivity.class);
        // Confirming with no amount is refused before any payment is tried.
        charge.findViewById(R.id.btn_recharge_confirm).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) charge.findViewById(R.id.et_amount_money)).setText("100");
        charge.findViewById(R.id.fl_alipay).performClick();
        charge.findViewById(R.id.btn_recharge_confirm).performClick();
        // The Alipay PayTask answers result status 4000, which the screen shows as a failed
        // charge.
        waitFor(() -> "充值失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The deposit row is written before payment, so it exists even though nothing was paid.
        assertEquals(1, backend.table("deposits").size());
        assertEquals("500.00", buyer.getString("user_money"));

        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ViewGroup list = bills.findViewById(R.id.listView);
        waitFor(() -> texts(list).contains("-119.70\n红富士苹果"));
        assertTrue(texts(list).contains("-108.00\n纯棉圆领T恤"));
        // The row is found by its text because the list order is not asserted.
        rowOf(list, "红富士苹果").performClick();
        BillInfoActivity bill = next(BillInfoActivity.class);
        View info = bill.getWindow().getDecorView();
        waitFor(() -> texts(info).contains("- 119.70"));
        assertTrue(texts(info).contains("余额支付"));
        assertTrue(texts(info).contains("2025121500001"));

        RedPacketActivity packets = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        waitFor(() -> texts(packets.findViewById(R.id.listView)).contains("¥5.00\n山野果园\n满30.00使用"));
    }

    /**
     * Returns the first direct child of the list whose text contains the given string. If none
     * matches, it fails with the whole list's text, so the failure shows what was there.
     */
    private static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    @Test
    public void aChargeOfOnlyADecimalPointIsRefused() {
        signIn("13800000001");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) charge.findViewById(R.id.et_amount_money)).setText(".");
        charge.findViewById(R.id.btn_recharge_confirm).performClick();
        // "." holds no digits, and the screen answers with the below-zero message.
        assertEquals("充值金额不能小于0", ShadowToast.getTextOfLatestToast());
        // settle lets any request the click might have sent reach the backend before the deposits
        // are counted.
        settle();
        assertEquals(0, backend.table("deposits").size());
    }
}
