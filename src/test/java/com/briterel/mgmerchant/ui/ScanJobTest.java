/*
 * Checks the home page's scan button with the camera frame given as a picture file through the
 * mgmerchant.camera.picture property. A plain white picture makes the capture screen report that
 * no code was found. A picture holding the QR code of a goods link makes rescan open the web page
 * activity with that link loaded. The helper draws those pictures.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** J31: the home page's scan button; the camera shows first no code, then a goods link's QR code. */
public class ScanJobTest extends AppHarness {

    @After
    public void noCamera() {
        // Clearing the property after each test keeps other tests from reading a leftover camera
        // picture.
        System.clearProperty("mgmerchant.camera.picture");
    }

    @Test
    public void scanAGoodsLink() throws Exception {
        hello();
        String link = backend.root() + "/site/shareVideo?goods_id=103";
        // picture(null) is all white, so the first scan finds no code.
        System.setProperty("mgmerchant.camera.picture", picture(null).getPath());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.scanPv) != null);
        home.findViewById(R.id.scanPv).performClick();
        CaptureActivity capture = next(CaptureActivity.class);
        assertEquals("未发现二维码\n", texts(capture.findViewById(R.id.resultTv)));

        System.setProperty("mgmerchant.camera.picture", picture(link).getPath());
        // The property is changed before rescan, so the next frame read holds the link's code.
        capture.findViewById(R.id.rescanBt).performClick();
        H5Activity page = next(H5Activity.class);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A white picture, with the QR code of the text in it when there is one. */
    private static File picture(String text) throws Exception {
        // Both cases give a 300 by 300 matrix: BitMatrix(300) has no bit set, and the QR writer is
        // asked for 300 by 300; each set bit becomes a black pixel and every other one white, and
        // the PNG goes to a temporary file deleted when the JVM exits.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("frame", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
