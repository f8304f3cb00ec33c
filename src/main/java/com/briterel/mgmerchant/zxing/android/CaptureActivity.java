/*
 * Scans one camera frame when the screen opens and again on each tap of rescanBt. scan takes a
 * frame from FrameSource, shows it in previewIv and hands it to decode. A decoded http or https
 * address opens H5Activity with it as the "url" extra and closes this screen. Other text, no code
 * found or no frame are written to resultTv, and the next scan overwrites them.
 */
package com.briterel.mgmerchant.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import devicestub.camera.FrameSource;

import java.util.EnumMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：扫一扫(首页扫码按钮)。取一帧相机画面用 zxing 识别：网址在 H5Activity 中打开并关闭本界面，
 * 其他内容显示在界面上；没有识别到码时提示后可重新扫描。
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.previewIv)
    ImageView previewIv;
    @ViewInject(R.id.resultTv)
    TextView resultTv;
    @ViewInject(R.id.rescanBt)
    Button rescanBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Injection must follow setContentView, since it looks the ids up in that layout; the
        // fields stay null until it runs.
        x.view().inject(this);
        leftIv.setOnClickListener(this);
        rescanBt.setOnClickListener(this);
        scan();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rescanBt:
                scan();
                break;
            default:
                break;
        }
    }

    private void scan() {
        Bitmap frame = FrameSource.nextFrame();
        // With no frame, the preview of an earlier scan stays in place and only the text changes.
        if (frame == null) {
            resultTv.setText("无法获取相机画面");
            return;
        }
        previewIv.setImageBitmap(frame);
        String text = decode(frame);
        if (text == null) {
            resultTv.setText("未发现二维码");
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("url", text);
            startActivity(intent);
            // Finishing after the start means that back from the page returns to the screen before
            // this one.
            finish();
        } else {
            resultTv.setText("扫描结果：" + text);
        }
    }

    /** 识别一帧中的一维码或二维码，没有时返回 null */
    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel, row after row with a stride of width; a 640×480 frame takes
        // 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Without a format hint, MultiFormatReader tries every format it supports. TRY_HARDER
        // trades speed for accuracy, and UTF-8 is used to read code bytes that carry no encoding
        // of their own.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (NotFoundException e) {
            // A frame with no readable code gives null, which scan shows as 未发现二维码.
            return null;
        }
    }
}
