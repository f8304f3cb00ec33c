/*
 * Walks the settings and about screens for a signed-in buyer. It fills the cache with a known
 * number of bytes, checks the size shown, and clears it through the confirm popup. On the about
 * screen it runs the version check twice: once when the backend's hotfix version matches, and once
 * after raising it, when the popup's confirm hands the apk address to a viewer intent. It ends by
 * opening the protocol page and fetching its address over HTTP.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** J22: settings with the cache cleared, about with the version check and the protocol page. */
public class SettingsJobTest extends AppHarness {

    @Test
    public void clearCacheCheckVersionAndOpenTheProtocol() throws Exception {
        signIn("13800000001");
        File cached = new File(app.getCacheDir(), "img/one.jpg");
        cached.getParentFile().mkdirs();
        // 3072 zero bytes under the cache directory; 3072 / 1024 gives the "3.00KB" shown below.
        Files.write(cached.toPath(), new byte[3072]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("3.00KB\n", texts(setting.findViewById(R.id.catchSizeTv)));
        setting.findViewById(R.id.catcheRl).performClick();
        // The cache is cleared only after the popup's confirm, and the size then reads "0K".
        popup().findViewById(R.id.tv_confirm).performClick();
        assertFalse(cached.exists());
        assertEquals("0K\n", texts(setting.findViewById(R.id.catchSizeTv)));

        setting.findViewById(R.id.aboutTv).performClick();
        AboutActivity about = next(AboutActivity.class);
        assertEquals("1.0\n", texts(about.findViewById(R.id.verSionTv)));
        // The permission is granted before the update check, which runs with it in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        about.findViewById(R.id.updateTv).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The backend's version now differs from the "1.0" shown, so the same tap offers an update
        // with its notes.
        backend.db.getJSONObject("hotfix").put("version", "1.1");
        about.findViewById(R.id.updateTv).performClick();
        // The check answers asynchronously, so this waits until the latest popup is the update
        // popup, holding upInfo.
        waitFor(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.upInfo) != null);
        assertEquals("修复已知问题\n\n优化购物车体验\n", texts(popup().findViewById(R.id.upInfo)));
        popup().findViewById(R.id.confirmTv).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is the backend root plus the apk path for version 1.1.
        assertEquals(backend.root() + "/download/mgmerchant-1.1.apk", download.getDataString());

        // The one-element array carries the started intent out of the lambda, which can only
        // capture an effectively final local.
        Intent[] page = new Intent[1];
        // the protocol's address comes with user/setup: the entry does nothing until it is there
        waitFor(() -> {
            about.findViewById(R.id.yinshiTv).performClick();
            return (page[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page[0]).setup().get();
        WebView web = h5.findViewById(R.id.webView);
        assertEquals(backend.root() + "/h5/declare.html", shadowOf(web).getLastLoadedUrl());
        // A real request to the loaded address must answer 200, so the page the app opens exists
        // on the backend.
        HttpURLConnection shown = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, shown.getResponseCode());
    }

    private View popup() {
        // Returns the content view of the most recent popup window, such as the confirm and update
        // popups above.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }
}
