/*
 * Holds unrelated static helpers used across the app. Some of them read or write shared state on
 * AFApplication: the IM kit instance, the download manager, the download file name and the
 * download id. The bitmap helpers may recycle bitmaps they are given, so after such a call the
 * caller must not reuse a bitmap it allowed to be recycled. The dialog, settings and chat helpers
 * start activities or show windows, so they need a Context that can do that.
 */
package com.briterel.mgmerchant.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 通用工具: 设备信息、加载框、软键盘、图片读写、下载安装包、联系客服。
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * 设备号: 能读到 IMEI 就用 IMEI; 没有电话权限(或系统不再给出 IMEI)时用 ANDROID_ID, 都没有时为 ""。
     */
    public static String getImel(Context context) {
        // Stays null when there is no telephony service, so the ANDROID_ID fallback below also
        // covers devices without a phone.
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // A missing phone-state permission makes getDeviceId throw SecurityException; catching
            // it lets the ANDROID_ID fallback run instead of crashing.
            Log.i(TAG, "no permission for IMEI, using ANDROID_ID");
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * 当前应用的版本名, 取不到时为 ""。
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only, which is enough for versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 加载框: 一个转圈加一行文字, 视图在代码里搭好, 不依赖布局文件; 需要 AppCompat 主题的 Context。调用方负责 show()。
     */
    public static AlertDialog createLoadingDialog(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        // Padding of 16dp in pixels, reused for the layout's edges and for the gap between the
        // spinner and the text.
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        // With an empty or null msg the dialog shows only the spinner.
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setPadding(pad, 0, 0, 0);
            layout.addView(tv);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).create();
        // Touch-outside cancelling is set on the built dialog, separately from the back-key
        // cancelable flag passed to the builder.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * 收起 view 所在窗口的软键盘。
     */
    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token selects which window's keyboard to hide, so the view must be
            // attached to a window for this to take effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 联系客服: 打开阿里百川 IM 的最近联系人(客服会话)列表, 第一次用时以当前用户 id 取得 IM 实例。
     * type 是入口(0 订单相关页面, 1 首页/店铺页), 两者进入同一个列表。
     */
    public static void contactService(Context context, int type) {
        if (AFApplication.mIMKit == null) {
            // The IM kit is created lazily and cached on AFApplication, so the user id in force at
            // the first call is the one used for all later calls.
            AFApplication.mIMKit = YWAPI.getIMKitInstance(UserSp.getUserId(), AFApplication.AliBaiChuanAppKey);
        }
        context.startActivity(AFApplication.mIMKit.getConversationActivityIntent());
    }

    /**
     * 按目标宽高取样解码图片文件, 读不出时为 null。
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image bounds and allocates no pixels; the sample size is
        // chosen from those bounds.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample while the halved image still meets both targets, e.g. 4000x3000
            // with target 1000x750 goes 1, 2, 4 and stops before 8 (500 < 1000), decoding about
            // 1000x750. Unreadable bounds leave the sample at 1.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // inSampleSize is a power of two, which is the form the decoder expects.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片存成 JPEG 文件(目录不存在时先建)。degree 不为 0 时先旋转; recycle 为 true 时存完回收原图。
     */
    public static void savePhoto(File file, Bitmap bitmap, boolean recycle, int degree) {
        if (bitmap == null) {
            return;
        }
        Bitmap out = bitmap;
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Passing filter true smooths the rotated pixels; the result may be the source bitmap
            // itself, which is why the out != bitmap check exists below.
            out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // Creates any missing parent directories so that opening the stream does not fail for
            // lack of a folder.
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 90; any alpha channel is dropped by the format.
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "savePhoto " + file, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Only a rotated copy made here is recycled, because this method owns it; the caller's
        // bitmap is recycled only when recycle is true.
        if (out != bitmap) {
            out.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * 相册返回的 Uri 对应的文件路径; file:// 直接取路径, 查不到时为 null。
     */
    public static String getSDPathFromURI(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content provider for the single DATA column, which holds the file path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The first row's column 0 is the path; an empty result gives null, and the cursor is
            // closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 没有相机权限时提示用户去系统设置里打开, 确定后跳到本应用的设置页。
     */
    public static void showCameraPermission(final Context context) {
        String descript = "请到设置——>应用管理，找到" + context.getString(R.string.app_name) + "APP，进入相应的权限管理，打开相机的权限";
        DialogUtils.deleteDemo(context, descript, "确定", new DialogUtils.ShareTypeCallback() {
            @Override
            public void getShareType(String type) {
                // The package: Uri names this app, so the settings screen opens on its own details
                // page; the callback's type argument is not used.
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName())));
            }
        });
    }

    /**
     * 网格(numColumns 列)按内容撑开高度, 放在可滚动的列表里时用; 需先设好 adapter。
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        int rows = 0;
        // Steps by numColumns, so only the first item of each row is measured and taken as the row
        // height; numColumns must be at least 1 for the loop to advance.
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            // measure(0, 0) measures with unspecified width and height, giving each item its
            // natural size.
            item.measure(0, 0);
            total += item.getMeasuredHeight();
            rows++;
        }
        if (rows > 1) {
            // Example: 7 items in 3 columns give rows at 0, 3 and 6; with 100px rows and 10px
            // spacing that is 300 + 20 = 320, before padding.
            total += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = total + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    /**
     * 图片转 PNG 字节(微信分享缩略图用), needRecycle 为 true 时转完回收。
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling after compress is fine because the encoded bytes are already in the
            // stream.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 用系统下载器把新版安装包下到公共下载目录, 文件名 AFApplication.downloadFileName, 下载号记在 AFApplication.downloadId。
     */
    public static void downloadApp(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(NetUtils.resolve(url)));
        // The MIME type marks the file as an installable package.
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AFApplication.downloadFileName);
        // AFApplication.downloadManager must already be set; enqueue returns the id that
        // identifies this download in later DownloadManager queries.
        AFApplication.downloadId = AFApplication.downloadManager.enqueue(request);
    }
}
