/*
 * Runs the supplier's video upload flow end to end against the harness backend. A fake recording
 * is put into the media store, and the category, name, prices, size values and stock are filled in
 * across five screens. The test then checks the stored goods, the move from one manage tab to
 * another after an edit, the final listing, and that buyers can find the goods. pickApples,
 * describe and record are shared steps: pickApples must follow a click that opens the category
 * picker, and describe starts on a GoodProviderActivity that is already open. The later tests
 * cover upload failures, a failed attribute load, and duplicate size values.
 */
package com.briterel.mgmerchant.supplier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ui.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/** J28: a supplier records a video, describes the goods and uploads them; rejected, edited, then sold. */
public class SupplierUploadJobTest extends AppHarness {

    @Test
    public void videoGoodsAreAddedReviewedEditedAndThenSoldToBuyers() throws Exception {
        signIn("13900000002");
        // The newManBt click opens the category picker, which pickApples answers before the video
        // result is fed back.
        VideoLoadingActivity loading = Robolectric.buildActivity(VideoLoadingActivity.class).setup().get();
        loading.findViewById(R.id.newManBt).performClick();
        pickApples(loading);

        // The fake recording lasts 15000 ms, and confirmPopup then confirms the upload prompt.
        answer(loading, new Intent().setData(record("VID_0001.mp4", "15000")));
        confirmPopup();

        GoodProviderActivity provider = next(GoodProviderActivity.class);
        assertEquals("生鲜水果-苹果\n", texts(provider.findViewById(R.id.catDescTv)));
        describe(provider, "新疆苹果", "30", "35", true);
        JSONObject goods = backend.find("goods", "goods_name", "新疆苹果");
        assertEquals("4", goods.getString("status"));
        // video_src and goods_thumb are full addresses under backend.root(); dropping root length
        // plus one character removes the root and its separator, leaving the stored file's key.
        assertNotNull(backend.stored(goods.getString("video_src").substring(backend.root().length() + 1)));
        assertNotNull(backend.stored(goods.getString("goods_thumb").substring(backend.root().length() + 1)));

        GoodManageActivity manage = Robolectric.buildActivity(GoodManageActivity.class).setup().get();
        // Goods saved with status "4" are looked for on manage tab index 4.
        waitFor(() -> rows(SupplierGoodsJobTest.tab(manage, 4)).contains("新疆苹果"));
        row(SupplierGoodsJobTest.tab(manage, 4), "新疆苹果").findViewById(R.id.modeDetTv).performClick();
        GoodProviderActivity edit = next(GoodProviderActivity.class);
        edit.findViewById(R.id.goodKindRl).performClick();
        pickApples(edit);
        // The edit pass re-picks the category and raises the price from 30 to 40; firstTime false
        // skips the empty-attribute warning already checked.
        describe(edit, "新疆苹果", "40", "35", false);
        // After the edit the goods are expected on tab index 2 instead of tab 4.
        waitFor(() -> rows(SupplierGoodsJobTest.tab(manage, 2)).contains("新疆苹果"));

        row(SupplierGoodsJobTest.tab(manage, 2), "新疆苹果").findViewById(R.id.modifyTv).performClick();
        SuGoodDetailActivity detail = next(SuGoodDetailActivity.class);
        // The stock of 20 entered in describe shows in the detail screen's quality list.
        waitFor(() -> rows(detail.findViewById(R.id.qualityLv)).contains("20"));
        detail.findViewById(R.id.goodButton).performClick();
        assertEquals("上架成功", toastAfter(this::confirmPopup));
        // The buyer search uses only part of the name, so it matches by substring.
        SearchResultActivity buyers = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("search_key", "新疆")).setup().get();
        waitFor(() -> texts(buyers.getWindow().getDecorView()).contains("新疆苹果"));
    }

    /** Picks 生鲜水果 / 苹果 in the category picker (GoodKindActivity) that the screen opened. */
    private void pickApples(Activity screen) {
        // The picker is built with the intent the calling screen started for a result, and
        // finishTo hands its choice back to that screen.
        GoodKindActivity kind = Robolectric.buildActivity(GoodKindActivity.class, startedForResult(screen)).setup().get();
        ListView kinds = kind.findViewById(R.id.goodsLv);
        waitFor(() -> kinds.getAdapter() != null);
        // Apples sit in the grid nested inside the fresh-fruit row, so the row is found first and
        // the grid item's image is clicked.
        GridView apples = row(kinds, "生鲜水果").findViewById(R.id.rightGv);
        row(apples, "苹果").findViewById(R.id.gridIv).performClick();
        finishTo(screen, kind);
    }

    /** Name, prices and type; the 规格 values; stock 20 of 5斤装; then the goods is sent for review. */
    private void describe(GoodProviderActivity provider, String name, String price, String cost, boolean firstTime) {
        ((EditText) provider.findViewById(R.id.goodNameEt)).setText(name);
        ((EditText) provider.findViewById(R.id.goodPriceEt)).setText(price);
        ((EditText) provider.findViewById(R.id.goodCostEt)).setText(cost);
        ViewGroup types = provider.findViewById(R.id.goodTypeLayout);
        // The type list fills only after the category is known, so the wait guards the click on
        // 苹果.
        waitFor(() -> texts(types).contains("苹果"));
        click(types, "苹果");
        provider.findViewById(R.id.goodNextBt).performClick();

        ProvideBaseActivity base = next(ProvideBaseActivity.class);
        ListView attrs = base.findViewById(R.id.baseLv);
        waitFor(() -> attrs.getAdapter() != null);
        // On the first pass, next is pressed with no attribute chosen, which must show the
        // choose-an-attribute toast.
        if (firstTime) {
            base.findViewById(R.id.nextBt).performClick();
            assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        }
        row(attrs, "规格").findViewById(R.id.sizeRl).performClick();
        ProvideParamsActivity params = next(ProvideParamsActivity.class);
        ViewGroup values = params.findViewById(R.id.paramsFl);
        waitFor(() -> texts(values).contains("10斤装"));
        // Both sizes are checked so the stock screen has a row for each, but only 5斤装 gets stock
        // 20.
        click(values, "5斤装");
        click(values, "10斤装");
        params.findViewById(R.id.confirmBt).performClick();
        base.findViewById(R.id.nextBt).performClick();

        ProvideNumActivity numbers = next(ProvideNumActivity.class);
        row(numbers.findViewById(R.id.goodNumLv), "5斤装").findViewById(R.id.storeNumTv).performClick();
        ((EditText) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.et_input)).setText("20");
        // This confirms the number popup whose input field was set to 20 just above.
        confirmPopup();
        assertEquals("视频上货成功", toastAfter(() -> numbers.findViewById(R.id.nextStep).performClick()));
        // A successful upload finishes both the describe screen and the attribute screen.
        waitFor(() -> provider.isFinishing() && base.isFinishing());
    }

    /** The camera records a video of this length (ms) into the media store; its address. */
    private Uri record(String name, String millis) throws Exception {
        // The insert returns the content Uri, and the DATA column then gives the file path the app
        // will read.
        ContentValues saved = new ContentValues();
        saved.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        saved.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri recorded = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved);
        String video;
        try (Cursor c = app.getContentResolver().query(recorded, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            video = c.getString(0);
        }
        new File(video).getParentFile().mkdirs();
        // A few bytes are written so a real file exists at the stored path.
        Files.write(Paths.get(video), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // Duration and frame are registered on the Robolectric shadow; the only frame is at
        // 1,000,000 µs (one second), so the 500 ms recording later has none within its length.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return recorded;
    }

    @Test
    public void aFailedUploadLetsTheSupplierTryAgain() throws Exception {
        signIn("13900000002");
        VideoLoadingActivity loading = Robolectric.buildActivity(VideoLoadingActivity.class).setup().get();
        loading.findViewById(R.id.newManBt).performClick();
        pickApples(loading);
        answer(loading, new Intent().setData(record("VID_0001.mp4", "15000")));
        // The property is restored in finally, so a failed assertion cannot leave later steps
        // pointing at the dead address.
        System.setProperty("mgmerchant.backend", "http://localhost:1"); // the network is down: no upload key comes
        try {
            assertEquals("视频上传失败，请重试", toastAfter(this::confirmPopup));
        } finally {
            System.setProperty("mgmerchant.backend", backend.root());
        }
        // After each failure the progress dialog must be closed so the supplier can start again
        // with newManBt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        loading.findViewById(R.id.newManBt).performClick();
        pickApples(loading);
        answer(loading, new Intent().setData(record("VID_0002.mp4", "500"))); // too short for a cover picture
        assertEquals("视频封面上传失败，请重试", toastAfter(this::confirmPopup));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutItsAttributesTheGoodsGoNoFurther() {
        signIn("13900000002");
        // The network is off while the screen loads its attributes, so the load fails with the
        // network toast.
        network(false);
        ProvideBaseActivity base = Robolectric.buildActivity(ProvideBaseActivity.class,
                new Intent().putExtra("video_good_name", "新疆苹果").putExtra("video_good_type", "11")).setup().get();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        network(true);
        // Started activities are drained so the later null check sees only what the next button
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the network error screen
        }
        ShadowToast.reset();
        // With no attributes loaded, the next button repeats the network toast and opens no stock
        // screen.
        base.findViewById(R.id.nextBt).performClick();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aValueListedTwiceMakesOneStockRow() {
        signIn("13900000002");
        // as ProvideBaseActivity sends them when the server lists 5斤装 twice and both are checked
        ArrayList<String> sizes = new ArrayList<>(Arrays.asList("5斤装|", "5斤装|", "10斤装|"));
        // attrSize 1 with quality_0 and attr_0 mimics one attribute; its three "|"-ended entries
        // hold 5斤装 twice, so 3 entries collapse to 2 rows.
        ProvideNumActivity numbers = Robolectric.buildActivity(ProvideNumActivity.class, new Intent()
                .putExtra("attrSize", 1).putStringArrayListExtra("quality_0", sizes).putExtra("attr_0", "1")).setup().get();
        assertEquals(2, ((ListView) numbers.findViewById(R.id.goodNumLv)).getAdapter().getCount());
    }
}
