/*
 * Drives the franchise-store application from the Mine tab of HomeActivity. The buyer passes an
 * identity check in IDConfirmActivity and a shop check in ShopConfirmActivity, after which
 * IamFranchiseStoreActivity opens. The order is enforced: the shop check is refused until identity
 * has passed, and the Mine tab shows the new state only after HomeActivity is paused and resumed.
 * Photos go through a choose-from-gallery dialog and pickAndCrop, and the uploaded file is looked
 * up in the fake backend's storage. The last test covers a resubmit that reuses photo addresses
 * kept in SharedPre.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.utility.SharedPre;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** J24: a buyer applies as a franchise store with ID and shop photos; Mine then opens the store. */
public class FranchiseJobTest extends AppHarness {

    @Test
    public void identityThenShopPassAndMineOpensTheFranchiseStoreWithTheUploadedPhotos() throws Exception {
        signIn("13800000001");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.main_menu_mine).performClick();
        settle();
        // Before any application, bellyRl on the Mine tab opens FranchiseStoreActivity; once both
        // checks are filed it opens IamFranchiseStoreActivity instead.
        home.get().findViewById(R.id.bellyRl).performClick();
        FranchiseStoreActivity store = next(FranchiseStoreActivity.class);
        store.findViewById(R.id.rl_shop_confirm).performClick();
        assertEquals("身份认证通过后才能进行店铺认证", ShadowToast.getTextOfLatestToast());

        store.findViewById(R.id.rl_id_confirm).performClick();
        IDConfirmActivity id = next(IDConfirmActivity.class);
        ((EditText) id.findViewById(R.id.tv_title)).setText("110105194912310021");
        id.findViewById(R.id.bt_save).performClick();
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.tv_title)).setText("11010519491231002X");
        photo(id, R.id.ivIdPositive);
        photo(id, R.id.ivIdReverse);
        id.findViewById(R.id.bt_save).performClick();
        waitFor(id::isFinishing);
        assertEquals("提交成功，请耐心等待", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming HomeActivity lets the Mine tab load the application state again, so
        // the next tap shows the identity check as passed.
        home.pause().resume();
        settle();
        home.get().findViewById(R.id.bellyRl).performClick();
        store = next(FranchiseStoreActivity.class);
        assertEquals(View.VISIBLE, store.findViewById(R.id.iv_id_success).getVisibility());
        store.findViewById(R.id.rl_shop_confirm).performClick();
        ShopConfirmActivity shop = next(ShopConfirmActivity.class);
        ((EditText) shop.findViewById(R.id.et_shop_nickname)).setText("小王便利店");
        ((EditText) shop.findViewById(R.id.et_business_license_number)).setText("91330106MA00000009");
        ((EditText) shop.findViewById(R.id.et_shop_address)).setText("杭州市西湖区文三路100号");
        photo(shop, R.id.ivIdPositive);
        photo(shop, R.id.ivIdReverse);
        shop.findViewById(R.id.bt_save).performClick();
        waitFor(shop::isFinishing);

        home.pause().resume();
        settle();
        home.get().findViewById(R.id.bellyRl).performClick();
        IamFranchiseStoreActivity mine = next(IamFranchiseStoreActivity.class);
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("店铺名称：小王便利店"));
        // The store page is checked only once the shop name is shown and both tv_shop_z and
        // tv_id_f are hidden.
        waitFor(() -> mine.findViewById(R.id.tv_shop_z).getVisibility() == View.GONE
                && mine.findViewById(R.id.tv_id_f).getVisibility() == View.GONE);
        JSONObject franchise = backend.find("franchises", "user_id", "1");
        // facade_img holds the backend root, one separator character and the storage key. Cutting
        // off root length + 1 characters leaves the key, which must name a stored file.
        String key = franchise.getString("facade_img").substring(backend.root().length() + 1);
        assertNotNull(backend.stored(key));
    }

    /** Taps the photo, picks "从相册中选取" in the dialog and a picture in the gallery, and crops it. */
    private void photo(BaseActivity screen, int view) throws Exception {
        screen.findViewById(view).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "从相册中选取");
        pickAndCrop(screen);
    }

    @Test
    public void theShopPhotoIsPickedFromTheDevicesPictures() {
        signIn("13800000001");
        ShopConfirmActivity shop = Robolectric.buildActivity(ShopConfirmActivity.class).setup().get();
        shop.findViewById(R.id.ivIdPositive).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "从相册中选取");
        // Choosing the gallery entry must start an activity for result whose data is MediaStore's
        // shared images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, startedForResult(shop).getData());
    }

    @Test
    public void photosUploadedBeforeAreSentAgainWhenTheirCopiesOnTheDeviceAreGone() {
        signIn("13800000001");
        // an earlier submit uploaded the photos and kept their addresses; the photo files are gone
        String front = NetUtils.resolve("https://shop-bucket.oss.example/images/2026/12/01/android_fIDZSaved20261201120000.jpg");
        String back = NetUtils.resolve("https://shop-bucket.oss.example/images/2026/12/01/android_fIDFSaved20261201120001.jpg");
        // The three saved values stand for an earlier submit, and no photo is picked here. bt_save
        // must send the saved addresses unchanged, and they come back as positive_img and
        // negative_img of the franchise row.
        SharedPre.saveString("idCardNum", "11010519491231002X");
        SharedPre.saveString("idCardZSaved", front);
        SharedPre.saveString("idCardFSaved", back);
        IDConfirmActivity id = Robolectric.buildActivity(IDConfirmActivity.class).setup().get();
        id.findViewById(R.id.bt_save).performClick();
        waitFor(id::isFinishing);
        assertEquals("提交成功，请耐心等待", ShadowToast.getTextOfLatestToast());
        JSONObject franchise = backend.find("franchises", "user_id", "1");
        assertEquals(front + " " + back, franchise.getString("positive_img") + " " + franchise.getString("negative_img"));
    }
}
