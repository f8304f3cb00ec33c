/*
 * Crops a picture. The intent supplies the crop frame (a width and height, or round mode) and the
 * image paths. The image is decoded downsampled to the screen size from realPath if that is given,
 * otherwise from imagePath, and then rotated to match its EXIF orientation. Confirm writes
 * clip.clip() to the file at imagePath and returns RESULT_OK; cancel finishes without setting a
 * result. The displayed bitmap is recycled in onDestroy.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.clipimage.ClipImageView;
import com.briterel.mgmerchant.clipimage.ClipView;
import com.briterel.mgmerchant.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 剪切图片
 */
public class ClipImageActivity extends Activity {
	/** 裁剪框 **/
	private ClipView cv;
	/** 待裁剪的图片 **/
	private ClipImageView clip;
	private Button bt;
	private Button btCancel;
	/** 待剪切的图像的路径 **/
	private String path;
	/**
	 * Owned by this activity. It may be replaced by a rotated copy and is recycled in onDestroy.
	 */
	private Bitmap bit;
	/** 屏幕宽高 **/
	private int heightOfScreen;
	private int widthOfScreen;

	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check prevents recycling the same bitmap twice.
		if (null != bit && !bit.isRecycled()) {
			bit.recycle();
			bit = null;
			System.gc();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipimage);
		clip = (ClipImageView) findViewById(R.id.clip_iv);
		cv = (ClipView) findViewById(R.id.clipview);
		// Both default to 1 when the extras are absent.
		int width = getIntent().getIntExtra("width", 1);
		int height = getIntent().getIntExtra("height", 1);
		boolean round = getIntent().getBooleanExtra("round", false);
		// In round mode the circle's area comes from the ClipView listener callback; otherwise the
		// frame's line size comes from the width and height extras.
		if (round) {
			cv.setRound(true);
			cv.setListener(new ClipView.Listener() {
				@Override
				public void Listen(final int w, final int h) {
					cv.setRoundArea(w, h);
				}
			});
		} else {
			cv.setLineHeight(height);
			cv.setLineWidth(width);
		}
		bt = (Button) findViewById(R.id.bt_clip);
		btCancel = (Button) findViewById(R.id.bt_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		path = getIntent().getStringExtra("imagePath");
		widthOfScreen = getWindowManager().getDefaultDisplay().getWidth();
		heightOfScreen = getWindowManager().getDefaultDisplay().getHeight();
		// realPath, when non-empty, is only the source to read from. The crop is still saved to
		// imagePath, so a caller passing both reads the result back from imagePath.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("realPath"))) {
			bit = Utils.decodeSampledBitmapFromFile(getIntent().getStringExtra("realPath"),
					widthOfScreen, heightOfScreen);
			// The rotation step runs only for a non-zero angle, so upright images keep their
			// decoded bitmap.
			if (readPictureDegree(getIntent().getStringExtra("realPath")) != 0) {
				bit = rotaingImageBitmap(
						readPictureDegree(getIntent().getStringExtra("realPath")),
						bit);
			}

		} else {
			bit = Utils.decodeSampledBitmapFromFile(path, widthOfScreen,
					heightOfScreen);
			if (readPictureDegree(path) != 0) {
				bit = rotaingImageBitmap(readPictureDegree(path), bit);
			}
		}
		clip.setImageBitmap(bit);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The result carries no data intent, so the caller must read the cropped image
				// from the imagePath it supplied.
				Utils.savePhoto(new File(path), clip.clip(), false, 0);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * 旋转
	 */
	public static Bitmap rotaingImageBitmap(final int angle, final Bitmap mBitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotates clockwise by angle degrees. For 90 or 270 the result's width and height are
		// swapped, e.g. 400x300 becomes 300x400.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap b = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), matrix, true);
		// 回收
		if (null != mBitmap && !mBitmap.isRecycled()) {
			// The source bitmap is recycled, so callers must switch to the returned bitmap, as
			// onCreate does by reassigning bit.
			mBitmap.recycle();
		}
		return b;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270. Any other value, a missing tag, or an
	 * IOException gives 0, meaning no rotation.
	 */
	public static int readPictureDegree(final String imagePath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
