/*
 * Drives the buyer's cart tab against the in-process backend. Each test seeds cart rows, opens
 * HomeActivity on its cart tab, and then clicks checkboxes, edit mode, plus, minus and delete,
 * checking the total text, the toasts and the backend tables after each step. openCart sets the
 * window field that inRow and total read, so it must run before either helper. waitFor polls until
 * the asynchronous loads and saves have reached the screen.
 */
package com.briterel.mgmerchant.fragment;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ui.CartSubmitActivity;
import com.briterel.mgmerchant.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13: the cart: its lines by shop, selection and sums, quantities changed and lines deleted. */
public class CartJobTest extends AppHarness {

    /**
     * Decor view of the home screen on the cart tab; openCart sets it, and every view lookup in a
     * test goes through it.
     */
    private View window;

    /**
     * Returns the view with this id in the row that shows the text, as found by near.
     */
    private View inRow(String text, int id) {
        return near(window, text, id);
    }

    private String total() {
        return ((TextView) window.findViewById(R.id.totalMoney)).getText().toString();
    }

    /** Puts the lines in the buyer's cart and opens the cart tab of the home screen on them. */
    private void openCart(JSONObject... lines) {
        // The rows go into the backend before the activity is built, so its first load already
        // sees them.
        for (JSONObject line : lines) {
            backend.table("cart").add(line);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_message).performClick();
        window = home.getWindow().getDecorView();
    }

    private static JSONObject line(String recId, String goodsId, String attributes, int number) {
        // rec_id is the key the tests later pass to backend.find; attributes are parsed into a
        // JSON array of attribute IDs.
        return obj("rec_id", recId, "user_id", "1", "goods_id", goodsId, "attributes", JSONArray.parseArray(attributes), "goods_number", number);
    }

    @Test
    public void listsTheCartAndFollowsSelectionQuantityAndDeletion() {
        signIn("13800000001");
        openCart(line("501", "201", "[\"2011\",\"2013\"]", 2),
                line("502", "201", "[\"2011\",\"2014\"]", 8),
                line("503", "101", "[\"1011\"]", 3));
        // Checks the order of the whole text: both shirt lines sit under one shop, the apples sit
        // under the other, and the recommendations follow.
        waitFor(() -> texts(window).contains("潮流衣橱\n纯棉圆领T恤\n¥ 49.00\n白色/M\nX2\n白色/L\nX8\n山野果园\n红富士苹果\n¥ 39.90\n5斤装\nX3\n为你推荐\n赣南脐橙"));
        View edit = window.findViewById(R.id.rightTv);
        // Entering and leaving edit mode with nothing ticked gives the toast asking the user to
        // tick goods.
        edit.performClick();
        edit.performClick();
        assertEquals("请勾选要修改的商品", ShadowToast.getTextOfLatestToast());

        inRow("纯棉圆领T恤", R.id.checkCb).performClick();
        // Ticking the shirt ticks both of its lines: 49.00 × (2 + 8) = 490.00.
        assertEquals("490.00", total());
        window.findViewById(R.id.cb_all).performClick();
        // Select-all adds the apples: 490.00 + 39.90 × 3 = 609.70.
        assertEquals("609.70", total());
        waitFor(() -> inRow("5斤装", R.id.quaCheck) != null);
        inRow("5斤装", R.id.quaCheck).performClick();
        // Unticking the apples brings the total back to 490.00.
        assertEquals("490.00", total());

        edit.performClick();
        waitFor(() -> inRow("白色/M", R.id.changeRl).getVisibility() == View.VISIBLE);
        inRow("白色/M", R.id.addIv).performClick();
        // Plus on M raises it to 3: 49.00 × (3 + 8) = 539.00.
        assertEquals("539.00", total());
        inRow("白色/L", R.id.addIv).performClick();
        // L is already at its stock of 8, so plus is refused with a toast and the total stays the
        // same.
        assertEquals("最大库存8", ShadowToast.getTextOfLatestToast());
        assertEquals("539.00", total());
        inRow("白色/L", R.id.quaCheck).performClick();
        // With L unticked, only M counts: 49.00 × 3 = 147.00.
        assertEquals("147.00", total());
        inRow("白色/L", R.id.minusIv).performClick();
        // Minus drops L to 7, and the total counts it again: 49.00 × (3 + 7) = 490.00.
        assertEquals("490.00", total());
        edit.performClick();
        // Leaving edit mode saves the changes; the toast appears once the save is done, and rec
        // 501 then holds 3.
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, backend.find("cart", "rec_id", "501").getIntValue("goods_number"));
        waitFor(() -> texts(window).contains("白色/M\nX3"));

        edit.performClick();
        waitFor(() -> inRow("5斤装", R.id.quaCheck).getVisibility() == View.VISIBLE);
        inRow("5斤装", R.id.quaCheck).performClick();
        window.findViewById(R.id.submitAct).performClick();
        // The delete confirmation is a popup window, and its confirm button sends the delete.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.find("cart", "rec_id", "503"));
        waitFor(() -> !texts(window).contains("红富士苹果"));
    }

    @Test
    public void aGoodsLimitShowsAboveGoodsWithoutOne() {
        signIn("13800000001");
        // Setting max_limit on goods 201 before the cart opens should add a limit line under its
        // price; goods 202 has no limit and shows none.
        backend.find("goods", "goods_id", "201").put("max_limit", "5");
        openCart(line("501", "201", "[\"2011\",\"2013\"]", 2),
                line("504", "202", "[\"2021\"]", 1));
        waitFor(() -> texts(window).contains("轻便跑步鞋"));
        assertTrue(texts(window), texts(window).contains("纯棉圆领T恤\n¥ 49.00\n限购1-5件\n"));
    }

    @Test
    public void checkoutLeavesTheCartWholeAndALostListLetsItsDialogGo() {
        signIn("13800000001");
        openCart(line("501", "201", "[\"2011\",\"2013\"]", 2),
                line("502", "201", "[\"2011\",\"2014\"]", 8),
                line("503", "101", "[\"1011\"]", 3));
        waitFor(() -> texts(window).contains("红富士苹果\n¥ 39.90\n5斤装\nX3"));

        // the shirts to checkout, then back: the apples are still in the cart
        inRow("纯棉圆领T恤", R.id.checkCb).performClick();
        // With the shirts ticked, submit starts CartSubmitActivity.
        window.findViewById(R.id.submitAct).performClick();
        assertEquals(CartSubmitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Select-all still gives the full 609.70 afterwards, so checkout removed no line from the
        // cart.
        window.findViewById(R.id.cb_all).performClick();
        assertEquals("609.70", total());

        // pulled again with no network: the loading dialog goes
        network(false);
        // getInstance reaches the live cart fragment; with the network off, its reload fails.
        CartFragment.getInstance().onRefresh();
        settle();
        // The network is restored before the assertion, so the harness is left online.
        network(true);
        // The loading dialog must be dismissed when the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
