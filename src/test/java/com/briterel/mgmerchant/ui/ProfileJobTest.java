/*
 * Opens the my page as a signed-in user and checks the name and the two order counts. It then
 * changes the avatar: a red PNG file is handed back as the album pick, the crop screen built from
 * the next intent is clipped, and the upload must store the image on the backend. The new avatar
 * URL must be saved on the device and serve the same bytes the backend stored. Last, the name
 * screen rejects a blank name, accepts a new one, and the info screen shows it after resuming.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.parse.UserSp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** J21: my page with the order counts, the avatar picked, cropped and uploaded, the name changed. */
public class ProfileJobTest extends AppHarness {

    @Test
    public void minePageThenAvatarUploadAndNameChange() throws Exception {
        JSONObject user = signIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_mine).performClick();
        // seed: one order on its way, one received
        waitFor(() -> home.findViewById(R.id.nameTv) != null && texts(home.findViewById(R.id.nameTv)).equals("小王\n")
                && texts(home.findViewById(R.id.tv_daishouhuo)).equals("1\n") && texts(home.findViewById(R.id.tv_yishouhuo)).equals("1\n"));

        home.findViewById(R.id.ll_mine_info).performClick();
        BasicInforActivity info = next(BasicInforActivity.class);
        info.findViewById(R.id.rl_mine_head).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 1, 1); // 从相册中选取
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A 200 by 200 pixel red PNG in a temporary file is the picture returned as the album
        // choice.
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick intent is answered with the file's Uri, and the screen then goes on to start
        // the crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The crop screen is built from the intent the info screen started, clipped, and its
        // result is then delivered to the info screen with no data.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.bt_clip).performClick();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String headimg = user.getString("headimg");
        // The uploaded avatar is served from the backend's images path, and that URL is also saved
        // on the device.
        assertTrue(headimg, headimg.startsWith(backend.root() + "/images/"));
        assertEquals(headimg, UserSp.getUserHeading());
        // The stored key is the URL minus the backend root and the slash after it.
        byte[] stored = backend.stored(headimg.substring(backend.root().length() + 1));
        assertNotNull(stored);
        // Fetching the URL must return the same bytes the backend stored.
        try (InputStream in = new URL(headimg).openStream()) {
            assertArrayEquals(stored, in.readAllBytes());
        }

        info.findViewById(R.id.rel_name_modification).performClick();
        ModifyNameActivity modify = next(ModifyNameActivity.class);
        EditText name = modify.findViewById(R.id.nameEt);
        // A blank name of spaces only is rejected with a toast and no request.
        name.setText("  ");
        modify.findViewById(R.id.rightTv).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("老王");
        modify.findViewById(R.id.rightTv).performClick();
        // The screen closes itself once the change succeeded, so the test waits for that before
        // reading the toast.
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("老王", user.getString("user_name"));
        // Resuming the info screen makes it show the name again, now the changed one.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
        assertTrue(texts(info.findViewById(R.id.tv_name)).contains("老王"));
    }
}
