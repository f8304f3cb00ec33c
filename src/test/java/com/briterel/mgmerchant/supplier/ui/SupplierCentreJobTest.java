/*
 * Signs in as a supplier account and follows the centre tab of HomeActivity: its balance and goods
 * count, the info screen, cashing out above and within the balance, and a detach and attach of
 * CenterFragment that must load again. next picks up the activity that a click started, and
 * toastAfter runs the dialog confirmation and returns the toast that follows it.
 */
package com.briterel.mgmerchant.supplier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.supplier.fragment.CenterFragment;
import com.briterel.mgmerchant.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J26: the supplier centre with its balance, the supplier's info, and cashing out. */
public class SupplierCentreJobTest extends AppHarness {

    @Test
    public void centreShowsTheSupplierAndCashOutTakesFromTheBalanceWithinIt() {
        signIn("13900000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_center).performClick();
        View centre = home.getWindow().getDecorView();
        // The centre loads asynchronously, so the test waits for the backend's balance of 1200.00.
        waitFor(() -> texts(centre).contains("可结算余额1200.00元"));
        assertTrue(texts(centre).contains("商品数:6个"));

        home.findViewById(R.id.ll_info).performClick();
        SupplierInfoActivity info = next(SupplierInfoActivity.class);
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("91330106MA00000001"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("生鲜水果"));

        home.findViewById(R.id.tv_cash_out).performClick();
        CashOutActivity cash = next(CashOutActivity.class);
        ((EditText) cash.findViewById(R.id.nameEt)).setText("张三");
        ((EditText) cash.findViewById(R.id.cardIdEt)).setText("6222020200112233445");
        // 1500 is more than the 1200 balance and is refused; 200 goes through and leaves 1000.00,
        // as the last assertion checks.
        assertEquals("可提现余额不足", cashOut(cash, "1500"));
        assertEquals("提现成功", cashOut(cash, "200"));
        // A successful cash-out closes the screen.
        assertTrue(cash.isFinishing());
        assertEquals("1000.00", backend.find("users", "mobile_phone", "13900000002").getString("user_money"));
    }

    /** Types the amount, confirms in the dialog and returns what the screen then says. */
    private String cashOut(CashOutActivity cash, String amount) {
        ((EditText) cash.findViewById(R.id.moneyEt)).setText(amount);
        cash.findViewById(R.id.confirmBt).performClick();
        // confirmPopup confirms in the dialog, and toastAfter returns the toast that appears after
        // it.
        return toastAfter(this::confirmPopup);
    }

    @Test
    public void theCentreMadeAgainLoadsAgainAndTheAvatarComesFromThePhotos() {
        signIn("13900000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_center).performClick();
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("可结算余额1200.00元"));
        CenterFragment centre = CenterFragment.getInstance();
        // Detaching and then attaching destroys and rebuilds the fragment's view, and commitNow
        // runs each step at once; the wait checks that the new view loads the balance again.
        home.getSupportFragmentManager().beginTransaction().detach(centre).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(centre).commitNow();
        waitFor(() -> texts(centre.getView()).contains("可结算余额1200.00元"));

        centre.getView().findViewById(R.id.ll_info).performClick();
        SupplierInfoActivity info = next(SupplierInfoActivity.class);
        info.findViewById(R.id.rl_mine_head).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 从相册中选取
        // Item 1 of the avatar dialog picks from the album, so the activity started for a result
        // must ask for the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, startedForResult(info).getData());
    }
}
