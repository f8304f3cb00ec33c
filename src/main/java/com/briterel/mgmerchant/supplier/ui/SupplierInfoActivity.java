/*
 * Shows the logged-in supplier's profile and lets them replace the avatar. initView prepares a
 * per-phone-number photo folder and two fixed file paths, then fetches the profile and fills the
 * text views. Tapping the head row offers camera or gallery; either result goes to
 * ClipImageActivity, and the crop result is decoded, saved compressed, shown and passed to
 * updateHeaderImg. updateHeaderImg uploads the file to OSS with temporary credentials fetched from
 * the server, and its callbacks post codes 1 or 2 to the handler field. Code 1 sends the new image
 * URL to the profile-update endpoint with that same handler as callback, whose success case posts
 * a CartEvent of type "7".
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.supplier.bean.SupplierBean;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.ui.ClipImageActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.util.VideoPicUtil;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SupplierInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.headerIv)
    CircleImageView headerIv;
    @ViewInject(R.id.addressTv)
    TextView addressTv;
    @ViewInject(R.id.lisenseTv)
    TextView lisenseTv;
    @ViewInject(R.id.cardIdTv)
    TextView cardIdTv;
    @ViewInject(R.id.spwhereTv)
    TextView spwhereTv;
    @ViewInject(R.id.kindTv)
    TextView kindTv;
    @ViewInject(R.id.supplierTv)
    TextView supplierTv;
    @ViewInject(R.id.phoneTv)
    TextView phoneTv;
    @ViewInject(R.id.rl_mine_head)
    RelativeLayout headMoreRl;
    private File file;//文件夹
    private File fPhoto;//未经裁剪的文件
    private File fPhotoSaved;//裁剪压缩后的文件
    private String photoName = "photo.jpg";
    private String photoNameSaved = "photoSaved.jpg";
    private Bitmap photo;
    /**
     * Request codes that tell the three results apart in onActivityResult; the crop request is
     * started only after a camera or gallery result.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 200;
    private final int MEDIA_IMAGE_REQUEST_CODE = 300;
    private final int MEDIA_CROP_REQUEST_CODE = 400;
    private Activity mActivity;
    /**
     * Passed through NetUtils.resolve before the OSS client in updateHeaderImg uses it.
     */
    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    private OSS oss;
    private static final String testBucket = "shop-demo-bucket";
    /**
     * Replaced by a dated key on each upload; the success callback reads this field to build the
     * public URL.
     */
    private String uploadObject = "images/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_info);
        x.view().inject(this);
        mActivity = this;
        initView();
    }


    private void initView() {
        centerTv.setText("个人信息");
        leftIv.setOnClickListener(this);
        headMoreRl.setOnClickListener(this);

        // The folder is named after the stored phone number, or is the base folder when none is
        // stored, and is created if absent so the camera and crop screen can write into it.
        file = new File("mnt/sdcard/mgmerchant/" + AFApplication.getmApplication().getmSharedPre().getString("phone_number", ""));// 拍照的图片储存路径
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both files have fixed names, so each new photo overwrites the previous one in the same
        // folder.
        fPhoto = new File(file.getAbsolutePath() + "/" + photoName);
        fPhotoSaved = new File(file.getAbsolutePath() + "/" + photoNameSaved);
        // The profile is requested with the token from UserSp; a non-success status is parsed
        // again as OrderFailEntity only to toast its message.
        NetUtils.postRequest("https://api.shop-demo.example/app/supplier/view", RequestParams.infotMap(UserSp.getToken()), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        SupplierBean personBean = JSON.parseObject(msg.obj.toString(), SupplierBean.class);
                        if (personBean.getStatus() == Constant.RESULT_SUCCESS) {
                            SupplierBean.BodyBean infoBean = personBean.getBody();
                            addressTv.setText(infoBean.getAddress());
                            cardIdTv.setText(infoBean.getId_card_no());
                            kindTv.setText(infoBean.getStr_name());
                            lisenseTv.setText(infoBean.getBusiness_licence_number());
                            phoneTv.setText(infoBean.getMobile_phone());
                            spwhereTv.setText(infoBean.getBusiness_sphere());
                            supplierTv.setText(infoBean.getSupplier_name());
                            // The avatar is loaded only when headimg is non-empty; otherwise the
                            // layout's image stays.
                            if (!TextUtils.isEmpty(infoBean.getHeadimg())) {
                                x.image().bind(headerIv, infoBean.getHeadimg(), AFApplication.getImageOptions());
                            }
                        } else {
                            OrderFailEntity entity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                            ToastUtil.getShortToastByString(mActivity, entity.getBody().getMessage());
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_head:
                getPhoto();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    private void getPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The item index arrives as which, so 0 is the camera entry and 1 the gallery entry.
        builder.setTitle("选择头像").setItems(new String[]{"拍照", "从相册中选取"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image into fPhoto, which is
                        // why the camera result needs no intent data.
                        Uri uri = Uri.fromFile(fPhoto);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // If starting the capture throws, a dialog explains the camera permission
                        // and its button opens this app's system settings page; the callback's
                        // argument is ignored.
                        try {
                            startActivityForResult(intentFromCapture, MEDIA_CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            String desc = "请到设置——>应用管理，找到" + mContext.getString(R.string.app_name) + "APP，进入相应的权限管理，打开相机的权限";
                            DialogUtils.deleteDemo(mActivity, desc, "确定", new DialogUtils.ShareTypeCallback() {
                                @Override
                                public void getShareType(final String shareType) {
                                    Intent localIntent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + mContext.getPackageName()));
                                    startActivity(localIntent);
                                }
                            });
                        }
                        break;
                    case 1:
                        // The gallery returns the picked image as a content Uri in the result
                        // intent.
                        Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(getImageFromGalleryIntent, MEDIA_IMAGE_REQUEST_CODE);
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result that is not RESULT_OK, at any step, deletes fPhoto if it exists.
        if (resultCode == RESULT_OK) {
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {// 裁剪
                // Reads back fPhoto, the path handed to the crop screen as imagePath, sampled down
                // to the avatar view's layout width and height.
                photo = Utils.decodeSampledBitmapFromFile(fPhoto.getAbsolutePath(), headerIv.getLayoutParams().width, headerIv.getLayoutParams().height);
                // 在文件夹中保存经过压缩和裁剪后的文件
                Utils.savePhoto(fPhotoSaved, photo, false, 0);
                // 删除未经压缩和裁剪的文件
                fPhoto.delete();
                headerIv.setImageBitmap(photo);
                // The upload uses the saved compressed copy, not the raw capture.
                updateHeaderImg(fPhotoSaved.getAbsolutePath());
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                // A gallery result without an intent is ignored, since the picked image's Uri is
                // read from it.
                if (intent != null) {
                    // For the gallery, realPath is the file path resolved from the content Uri,
                    // and fPhoto's path is passed as imagePath.
                    startActivityForResult(new Intent(mContext, ClipImageActivity.class).putExtra("imagePath", fPhoto.getAbsolutePath()).putExtra("realPath", Utils.getSDPathFromURI(intent.getData(), mContext)).putExtra("round", true), MEDIA_CROP_REQUEST_CODE);
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                // For the camera only imagePath is sent, because the capture was already written
                // to fPhoto.
                startActivityForResult(new Intent(mContext, ClipImageActivity.class).putExtra("imagePath", fPhoto.getAbsolutePath()).putExtra("round", true), MEDIA_CROP_REQUEST_CODE);
            }
        } else {
            if (fPhoto.exists()) {
                // 删除未经压缩和裁剪的文件
                fPhoto.delete();
            }
        }
    }

    private void updateHeaderImg(String filePath) {
        // The OSS SDK calls this provider for credentials: it reads the server's JSON, takes the
        // key id, secret, security token and expiration from body, and returns null on any
        // exception.
        OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    URL stsUrl = new URL(NetUtils.resolve("https://api.shop-demo.example/app/AliyunOss/Accredit"));
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);

                    String ak = jsonObjs.getJSONObject("body").getString("AccessKeyId");
                    String sk = jsonObjs.getJSONObject("body").getString("AccessKeySecret");
                    String token = jsonObjs.getJSONObject("body").getString("SecurityToken");
                    String expiration = jsonObjs.getJSONObject("body").getString("Expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // A new client is built for each upload with this provider.
        oss = new OSSClient(mContext, endpoint, credetialProvider);
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        String year = dateStr.split("-")[0];
        String month = dateStr.split("-")[1];
        String day = dateStr.split("-")[2];
        // The key takes the form images/year/month/day/android_headerimg followed by a
        // yyyyMMddHHmmss timestamp and .jpg, so uploads land in per-day folders.
        uploadObject = "images/" + year + "/" + month + "/" + day + "/android_headerimg" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        // The callbacks pass their result through Message objects to the handler, which handles
        // them in handleMessage: code 1 carries the image URL and code 2 marks a failure.
        VideoPicUtil.upLoad(oss, testBucket, uploadObject, filePath, new VideoPicUtil.UpLoadCallBack() {
            @Override
            public void fail() {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void success(PutObjectRequest request, PutObjectResult result) {
                Message msg = Message.obtain();
                msg.what = 1;
                // The public URL joins the media host with the same object key that was uploaded.
                msg.obj = NetUtils.resolve("https://media.shop-demo.example/" + uploadObject);
                handler.sendMessage(msg);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Map<String, String> hashmap = new HashMap<>();
                    // This update reads its token from SharedPre under login_success_token, using
                    // an empty string if none is stored, unlike the profile request, which uses
                    // UserSp.
                    hashmap.put("token", SharedPre.getString(mContext, "login_success_token", ""));
                    hashmap.put("headimg", msg.obj.toString());
                    // Passing this handler as the callback routes the update's reply to the
                    // NET_REQUEST_SUCCESS and NET_REQUEST_FAIL cases below.
                    NetUtils.postRequest("https://api.shop-demo.example/app/user/infoUpdate", hashmap, this);
                    break;
                case 2:
                    showText("修改失败");
                    break;
                case Constant.NET_REQUEST_SUCCESS:
                    showText("修改成功");
                    // After a successful update a CartEvent of type "7" goes out on the EventBus
                    // to its subscribers.
                    CartEvent event = new CartEvent();
                    event.setType("7");
                    EventBus.getDefault().post(event);
                    break;
                case Constant.NET_REQUEST_FAIL:
                    showText("修改失败");
                    break;
            }
        }
    };
}
