/*
 * Drives the supplier application, a three-step form with picture uploads to the backend's picture
 * store. The first test goes from the mine tab through the category picker and all three steps.
 * The bad card number is refused, and the backend then holds a supplier row for the buyer whose
 * banner file is stored. Back on home, the supplier entry reports the approval. The second test
 * checks that changing the facade after going back from step two uploads the new picture. The
 * third checks that a failed upload closes the loading dialog in steps one and two.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.yancy.imageselector.ImageSelectorActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** J25: a buyer applies as a supplier in three steps with pictures; the application passes. */
public class SupplierApplyJobTest extends AppHarness {

    @Test
    public void threeStepsWithPicturesMakeTheBuyerASupplier() throws Exception {
        signIn("13800000001");
        // Picking pictures goes through the image selector, so the storage permission is granted
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_mine).performClick();
        // settle lets the mine tab's views come up before its supplier entry is tapped.
        settle();
        home.findViewById(R.id.supperRl).performClick();
        SupperOneActivity one = next(SupperOneActivity.class);

        one.findViewById(R.id.rl_cateSupplied).performClick();
        SupperCateActivity cate = next(SupperCateActivity.class);
        ListView kinds = cate.findViewById(R.id.cateLv);
        waitFor(() -> kinds.getAdapter() != null);
        // The category picker's first entry is chosen; idling the main looper delivers the choice
        // back to step one.
        kinds.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        type(one, R.id.et_nameSupplied, "小王果行");
        type(one, R.id.et_cordSupplied, "91330106MA00000009");
        type(one, R.id.et_fanweiSupp, "水果批发");
        type(one, R.id.et_addressSupp, "杭州市西湖区文三路100号");
        pick(one, R.id.pv_dianpuMen);
        pick(one, R.id.pv_dianpuNei);
        // Confirming step one with all fields and both shop pictures starts step two.
        one.findViewById(R.id.bt_confirm).performClick();

        SupperTwoActivity two = next(SupperTwoActivity.class);
        type(two, R.id.et_idCard, "11010519491231002X");
        pick(two, R.id.pv_IDzhengMen);
        pick(two, R.id.pv_IdFan);
        two.findViewById(R.id.bt_confirm).performClick();

        SupperThreeActivity three = next(SupperThreeActivity.class);
        type(three, R.id.et_bank_name, "王小明");
        type(three, R.id.et_bank_id, "6212262000000000003");
        pick(three, R.id.pv_bankId);
        three.findViewById(R.id.bt_confirm).performClick();
        // The first card number is refused with a toast; it and the accepted one below differ only
        // in the last digit.
        assertEquals("请输入正确银行卡号", ShadowToast.getTextOfLatestToast());
        type(three, R.id.et_bank_id, "6212262000000000008");
        three.findViewById(R.id.bt_confirm).performClick();
        // After a successful submit, step three finishes first, then the earlier steps finish.
        waitFor(three::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> one.isFinishing() && two.isFinishing());

        // The application is stored as a suppliers row keyed by the buyer's user_id "1", with the
        // name typed in step one.
        JSONObject shop = backend.find("suppliers", "user_id", "1");
        assertEquals("小王果行", shop.getString("supplier_name"));
        assertEquals("1", shop.getString("str_id"));
        // The banner is saved as a full address; cutting off the backend root and the slash after
        // it leaves the key under which the picture store must hold the file.
        assertNotNull(backend.stored(shop.getString("supplier_banner").substring(backend.root().length() + 1)));
        settle();
        home.findViewById(R.id.supperRl).performClick();
        // Back on home, the supplier entry now shows the approval toast.
        assertEquals("审核通过，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps the picture, and picks a picture in the image selector (ImageSelectorActivity) that opens. */
    private void pick(Activity screen, int view) throws Exception {
        // The tap opens the image selector for this picture view.
        screen.findViewById(view).performClick();
        // answer hands the screen a result whose EXTRA_RESULT list holds a single picture path, as
        // the selector returns it.
        answer(screen, new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(picture().getPath()))));
    }

    @Test
    public void aSecondSubmitOfTheShopUploadsTheNewFacade() throws Exception {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started directly, so the category comes from fillShop's posted event rather than the
        // picker.
        SupperOneActivity one = Robolectric.buildActivity(SupperOneActivity.class).setup().get();
        fillShop(one);
        pick(one, R.id.pv_dianpuMen);
        pick(one, R.id.pv_dianpuNei);
        one.findViewById(R.id.bt_confirm).performClick();
        SupperTwoActivity two = next(SupperTwoActivity.class);
        // The back arrow on step two returns to step one, which still holds the first upload.
        two.findViewById(R.id.leftIv).performClick();

        // back from step two, another facade
        File facade = File.createTempFile("facade", ".jpg");
        // A 60×60 bitmap compressed to JPEG at quality 90 gives a file whose bytes differ from the
        // first facade.
        facade.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(facade)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        one.findViewById(R.id.pv_dianpuMen).performClick();
        answer(one, new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(facade.getPath()))));
        // Confirming again must upload the new facade rather than reuse the earlier address.
        one.findViewById(R.id.bt_confirm).performClick();
        SupperTwoActivity again = next(SupperTwoActivity.class);
        String url = again.getIntent().getStringExtra("facade_img");
        // The facade_img extra passed to step two must point at a stored file with exactly the new
        // file's bytes.
        assertArrayEquals(Files.readAllBytes(facade.toPath()), backend.stored(url.substring(backend.root().length() + 1)));
    }

    @Test
    public void anUploadThatFailsClosesTheLoadingDialogInBothSteps() throws Exception {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String root = System.getProperty("mgmerchant.backend");
        // Both controllers are built while the property points at the local port 1; the old value
        // is put back in finally, before either screen is set up, so the rest of the harness keeps
        // its own backend.
        System.setProperty("mgmerchant.backend", "http://127.0.0.1:1"); // the network fails for the picture store
        ActivityController<SupperOneActivity> oneScreen;
        ActivityController<SupperTwoActivity> twoScreen;
        try {
            oneScreen = Robolectric.buildActivity(SupperOneActivity.class);
            twoScreen = Robolectric.buildActivity(SupperTwoActivity.class, new Intent(app, SupperTwoActivity.class));
        } finally {
            System.setProperty("mgmerchant.backend", root);
        }
        SupperOneActivity one = oneScreen.setup().get();
        fillShop(one);
        pick(one, R.id.pv_dianpuMen);
        pick(one, R.id.pv_dianpuNei);
        // Clearing earlier toasts keeps an old failure toast from satisfying the wait below.
        ShadowToast.reset();
        one.findViewById(R.id.bt_confirm).performClick();
        // Confirming shows the loading dialog before the upload answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed upload shows its toast and the dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Step two is set up only now, from the controller built under the failing address.
        SupperTwoActivity two = twoScreen.setup().get();
        type(two, R.id.et_idCard, "11010519491231002X");
        pick(two, R.id.pv_IDzhengMen);
        pick(two, R.id.pv_IdFan);
        ShadowToast.reset();
        two.findViewById(R.id.bt_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shop's category (as SupperCateActivity posts it) and texts of step one. */
    private static void fillShop(SupperOneActivity one) {
        CartEvent category = new CartEvent();
        category.setType("16");
        category.setCatId("1");
        category.setCatName("生鲜水果");
        // A default EventBus post reaches only screens already registered, so this must run after
        // step one is set up.
        EventBus.getDefault().post(category);
        type(one, R.id.et_nameSupplied, "小王果行");
        type(one, R.id.et_cordSupplied, "91330106MA00000009");
        type(one, R.id.et_fanweiSupp, "水果批发");
        type(one, R.id.et_addressSupp, "杭州市西湖区文三路100号");
    }
}
