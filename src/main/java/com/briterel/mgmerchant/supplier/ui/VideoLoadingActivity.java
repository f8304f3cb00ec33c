/*
 * Lets a supplier record a product video, upload the clip and a cover frame to OSS storage, and
 * then pass both object keys to the product editing screen. The category button opens a category
 * picker. Its result starts the camera, and the clip's file path is read back through the content
 * resolver and shown with its length in a confirm dialog. Confirming runs upLoadVideo, whose
 * callback posts to the handler; on success the handler starts upLoadImg, and only the cover's
 * success opens GoodProviderActivity and finishes. Both uploads share the oss field, the key
 * fields and the directory held in file, while the quick-upload button skips this chain entirely.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.ImgFromVideoUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.ProgressDialogUtil;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.util.VideoPicUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视图上传界面--传本地的
 */

public class VideoLoadingActivity extends BaseActivity implements
        View.OnClickListener {
    @ViewInject(R.id.newManBt)
    LinearLayout mNewManBt;
    @ViewInject(R.id.uploadBt)
    LinearLayout mUploadBt;

    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    /**
     * Progress dialog shown when the video upload starts and kept open through the cover upload.
     */
    private Dialog dialog;
    private OSS oss;
    /**
     * Bucket that receives both the video and the cover image.
     */
    private static final String testBucket = "shop-vendor";
    /**
     * Fixed name, so every extracted cover frame overwrites the same local file in the user
     * directory.
     */
    private String imgSaveName = "imgSaveName.jpg";
    /**
     * Per-user directory for cover images, created in onCreate and read by upLoadImg.
     */
    private File file;

    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    /**
     * Key prefix; upLoadVideo appends the dated file name and copies the full key into uploadPath.
     */
    private String uploadObject = "video/";
    private String catId;
    private String catName;
    private String typeName;
    /**
     * Full video key, forwarded as upload_video_path once the cover upload succeeds.
     */
    private String uploadPath;
    /**
     * Kept so the handler can compute the video length after both uploads have finished.
     */
    private String localVideoPath;
    /**
     * Key prefix for the cover image; upLoadImg appends to it and copies the result into
     * uploadImgPath.
     */
    private String uploadObjectImg = "images/";
    private String uploadImgPath;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_loading);
        // Must run before any injected view is touched, so it precedes the listener setup below.
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("视频上货");
        leftIv.setOnClickListener(this);
        mNewManBt.setOnClickListener(this);
        mUploadBt.setOnClickListener(this);

        // Not cancelable, so the user cannot dismiss the progress dialog while an upload runs; a
        // successful cover upload or a failed upload dismisses it.
        dialog = ProgressDialogUtil.createLoadingDialog(mActivity,
                "正在上传...");
        dialog.setCancelable(false);

        // The last path part is the phone number stored in shared preferences; an empty number
        // leaves the base directory.
        file = new File("mnt/sdcard/mgmerchant/"
                + AFApplication.getmApplication().getmSharedPre()
                .getString("phone_number", ""));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newManBt:
                // Its result, with GET_CAT_ID_RESULT_CODE, drives the recording branch of
                // onActivityResult.
                startActivityForResult(new Intent(mActivity,
                        GoodKindActivity.class), Constant.GET_CAT_ID_REQUEST_CODE);
                break;
            case R.id.uploadBt:
                fastVideo();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * 快速上货
     */
    private void fastVideo() {
        // The "none" extra set to "1" marks a launch with no category and no uploaded video.
        startActivity(new Intent(mActivity, GoodProviderActivity.class)// 无类目
                .putExtra("none", "1"));
    }

    /**
     * 选择类目后调用相机录制视频，录制完成后确认上传
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled picker leaves catId unchanged and records nothing.
        if (requestCode == Constant.GET_CAT_ID_REQUEST_CODE && resultCode == Constant.GET_CAT_ID_RESULT_CODE) {
            Bundle extras = data.getExtras();
            catId = extras.getString("catId");
            catName = extras.getString("catName");
            typeName = extras.getString("typeName");
            // 调用相机进行视频录制
            try {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The limit is given in milliseconds, here 90 seconds.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 90 * 1000);
                // Request code 0 routes the recorded clip to the second branch below.
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                // Reached when starting the capture intent throws, for example when no activity
                // handles it; the dialog button opens this app's system settings page so the
                // camera permission can be granted.
                String descript = "请到设置——>应用管理，找到" + mContext.getString(R.string.app_name) + "APP，进入相应的权限管理，打开相机的权限";
                DialogUtils.deleteDemo(mActivity, descript, "确定", new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);
                    }
                });
            }
        }
        // Checked independently of the branch above; the two request codes differ, so at most one
        // branch runs per result.
        if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
            Uri uri = data.getData();
            if (null != uri) {
                // Only the DATA column is requested, so column index 0 holds the clip's file path.
                Cursor c = getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null,
                        null, null);
                if (null != c && c.moveToFirst()) {
                    final String filPath = c.getString(0);

                    String videoLength =  CommonUtil.getVideoLength(filPath);
                    // If the length string is "125", min is 2 and sec is 5, giving 时长2分5秒; a
                    // non-numeric string makes Long.valueOf throw.
                    String min = "" + Long.valueOf(videoLength) / 60;
                    String sec = "" + Long.valueOf(videoLength) % 60;
                    String destion = "时长" + min + "分" + sec + "秒是否上传视频";

                    DialogUtils.deleteDemo(mActivity, destion, "上传", new DialogUtils.ShareTypeCallback() {
                        @Override
                        public void getShareType(String type) {
                            // The upload starts only when the user taps the 上传 button of this
                            // dialog.
                            upLoadVideo(filPath);
                        }
                    });
                }
            }
        }

    }

    /**
     * A Handler made with no looper binds to the thread that builds the activity, the main thread,
     * so upload callbacks from any thread reach the UI only through these messages, with
     * VIDEO_SUCCESS always before any PIC message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case Constant.UPLOAD_VIDEO_SUCCESS:// 视频上传成功，接着上传封面
                    String videoPath = (String) msg.obj;

                    // The dialog is not dismissed here because the cover upload still runs.
                    upLoadImg(videoPath);
                    break;
                case Constant.UPLOAD_VIDEO_FAIL:// 视频上传失败
                    dialog.dismiss();
                    ToastUtil.getShortToastByString(mActivity, "视频上传失败，请重试");
                    break;
                case Constant.UPLOAD_PIC_SUCCESS:// 视频封面上传成功
                    dialog.dismiss();
                    Intent intent = new Intent(mActivity,
                            GoodProviderActivity.class);
                    Bundle bundle = new Bundle();
                    // Both keys come from fields set before the uploads began, not from the
                    // message.
                    bundle.putString("upload_video_path", uploadPath);
                    bundle.putString("video_length", CommonUtil.getVideoLength(localVideoPath));
                    // Category keys are forwarded only for a non-empty id; otherwise the target
                    // receives none of them.
                    if (catId != null && !catId.isEmpty()) {
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putString("typeName", typeName);
                    }
                    String localImgPath = (String) msg.obj;
                    bundle.putString("local_img_path", localImgPath);
                    bundle.putString("upload_img_path", uploadImgPath);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing means Back from the editing screen does not return here.
                    finish();

                    break;
                case Constant.UPLOAD_PIC_FAIL:// 视频封面上传失败
                    dialog.dismiss();
                    ToastUtil.getShortToastByString(mActivity, "视频封面上传失败，请重试");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 视频上传STS
     */
    private void upLoadVideo(final String filePath) {
        // Shown first and dismissed only by the handler, after a failure or once the cover upload
        // succeeds.
        dialog.show();
        localVideoPath = filePath;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(filePath);
        // The SDK calls getFederationToken whenever it needs temporary credentials; each call
        // fetches JSON from the server and reads four fields of its body object, and any failure
        // (network, parsing, a missing field) is printed and yields null.
        OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
                try {
                    URL stsUrl = new URL(NetUtils.resolve("https://api-release.shop-vendor.example/app/AliyunOss/Accredit"));
                    HttpURLConnection conn = (HttpURLConnection) stsUrl
                            .openConnection();
                    String jsonText = IOUtils.readStreamAsString(
                            conn.getInputStream(), "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getJSONObject("body").getString(
                            "AccessKeyId");
                    String sk = jsonObjs.getJSONObject("body").getString(
                            "AccessKeySecret");
                    String securityToken = jsonObjs.getJSONObject("body").getString(
                            "SecurityToken");
                    String expiration = jsonObjs.getJSONObject("body")
                            .getString("Expiration");
                    token = new OSSFederationToken(ak, sk, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return token;
            }
        };

        // Today's date is split into year, month and day for the folder part of the key.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                .toString();
        String year = dateStr.split("-")[0];
        String month = dateStr.split("-")[1];
        String day = dateStr.split("-")[2];
        // The key takes the shape
        // video/<supplierId>/yyyy/MM/dd/android_provideo<yyyyMMddHHmmss>.mp4.
        uploadObject += UserSp.getSupperId() + "/" + year + "/" + month + "/"
                + day + "/" + "android_provideo"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".mp4";
        uploadPath = uploadObject;
        // A new client is built for every upload and replaces the one held in oss.
        oss = new OSSClient(mActivity, endpoint, credetialProvider);

        VideoPicUtil.upLoad(oss, testBucket, uploadObject, filePath,
                new VideoPicUtil.UpLoadCallBack() {

                    @Override
                    public void success(PutObjectRequest request,
                                        PutObjectResult result) {
                        Message msg = Message.obtain();
                        msg.what = Constant.UPLOAD_VIDEO_SUCCESS;
                        // The local path goes back to the handler so that upLoadImg can extract
                        // the cover from the same file.
                        msg.obj = filePath;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void fail() {
                        Message msg = Message.obtain();
                        msg.what = Constant.UPLOAD_VIDEO_FAIL;
                        // No payload is sent; the handler only dismisses the dialog and shows a
                        // retry toast.
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Kept as a field so the success callback can read the path after upLoadImg has returned.
     */
    private File saveImgFile;

    private void upLoadImg(String localVideoPath) {
        // The frame is taken from the local recording, not from the uploaded copy.
        Bitmap bitmapFromVideo = ImgFromVideoUtil
                .getBitmapFromVideo(localVideoPath);

        saveImgFile = new File(file.getAbsolutePath() + "/" + imgSaveName);
        // Written under the fixed name before the upload reads it, replacing any earlier cover.
        Utils.savePhoto(saveImgFile, bitmapFromVideo, false, 0);

        // Same token fetch as in upLoadVideo, with the same null return on any failure.
        OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
                try {
                    URL stsUrl = new URL(NetUtils.resolve("https://api-release.shop-vendor.example/app/AliyunOss/Accredit"));
                    HttpURLConnection conn = (HttpURLConnection) stsUrl
                            .openConnection();
                    String jsonText = IOUtils.readStreamAsString(
                            conn.getInputStream(), "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getJSONObject("body").getString(
                            "AccessKeyId");
                    String sk = jsonObjs.getJSONObject("body").getString(
                            "AccessKeySecret");
                    String securityToken = jsonObjs.getJSONObject("body").getString(
                            "SecurityToken");
                    String expiration = jsonObjs.getJSONObject("body")
                            .getString("Expiration");
                    token = new OSSFederationToken(ak, sk, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return token;
            }
        };

        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                .toString();
        String year = dateStr.split("-")[0];
        String month = dateStr.split("-")[1];
        String day = dateStr.split("-")[2];
        // The key takes the shape images/yyyy/MM/dd/android_proimg<yyyyMMddHHmmss>.jpg, with no
        // supplier id, unlike the video key.
        uploadObjectImg += year + "/" + month + "/" + day + "/"
                + "android_proimg"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";
        uploadImgPath = uploadObjectImg;
        // Replaces the client the video upload used; both uploads go to the same endpoint and
        // bucket.
        oss = new OSSClient(mActivity, endpoint, credetialProvider);

        VideoPicUtil.upLoad(oss, testBucket, uploadObjectImg,
                saveImgFile.getAbsolutePath(), new VideoPicUtil.UpLoadCallBack() {

                    @Override
                    public void success(PutObjectRequest request,
                                        PutObjectResult result) {
                        Message msg = Message.obtain();
                        msg.what = Constant.UPLOAD_PIC_SUCCESS;
                        // The local cover path becomes the local_img_path extra for the editing
                        // screen.
                        msg.obj = saveImgFile.getAbsolutePath();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void fail() {
                        Message msg = Message.obtain();
                        // The video is already stored at this point; only the cover failed, and
                        // the handler reports that in a toast.
                        msg.what = Constant.UPLOAD_PIC_FAIL;
                        handler.sendMessage(msg);
                    }
                });
    }
}
