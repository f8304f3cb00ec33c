/*
 * Collects a shop's name, address and licence number plus two shop photos (a front photo and a
 * layout photo), uploads both photos to an OSS bucket, then submits a shop certification request.
 * Each photo comes from the camera or the gallery and goes through ClipImageActivity; the cropped
 * image is downsampled and written as a "Saved" file in a folder named after the stored phone
 * number. On save, the two Saved files are uploaded one after the other. Only when both succeed
 * does the handler get message 1 with both URLs; it stores them with the form text in shared
 * preferences and posts the application, whose reply returns to the same handler. The static
 * photoSelectFlag (2 for the front photo, 3 for the layout photo) carries the chosen slot from
 * getPhoto to onActivityResult.
 */
package com.briterel.mgmerchant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.briterel.mgmerchant.bean.VerificationCodeEntity;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.LogUtil;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.util.VideoPicUtil;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.widget.MaterialDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

@ContentView(R.layout.activity_pur_become_franchise_store)
public class ShopConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last bitmap decoded from a crop result; both slots reuse it, so it holds whichever photo was
     * cropped most recently.
     */
    private Bitmap photo;

    /**
     * These codes tell onActivityResult which stage finished: camera and gallery results both
     * start a crop request, and only the crop result writes a Saved file.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 200;
    private final int MEDIA_IMAGE_REQUEST_CODE = 300;
    private final int MEDIA_CROP_REQUEST_CODE = 400;

    /**
     * Static, so every instance shares it. getPhoto sets it before the dialog is shown and
     * onActivityResult reads it; while it is still 0 no switch case matches, so results are
     * ignored and the camera output uri stays null.
     */
    public static int photoSelectFlag = 0;

    @InitView(R.id.common_title_left_icon) private ImageView Return;
    @InitView(R.id.common_title_center_name) private TextView Title;
    @InitView(R.id.common_title_right_icon) private ImageView Right;

    @InitView(R.id.et_shop_nickname) private EditText et_shop_nickname;//店铺名字
    @InitView(R.id.et_shop_address) private EditText et_shop_address;//店铺位置
    @InitView(R.id.et_business_license_number) private EditText et_business_license_number;//营业执照

    @InitView(R.id.ivIdPositive) private ImageView ivIdPositive;//店铺门面照
    @InitView(R.id.ivIdReverse) private ImageView ivIdReverse;//店铺布局照

    @InitView(R.id.iv_real1) private ImageView ivReal1;
    @InitView(R.id.iv_real2) private ImageView ivReal2;

    @InitView(R.id.bt_save) private Button btSave;

    /**
     * Folder holding all four photo files, one folder per stored phone number.
     */
    private File file;

    /**
     * The Z pair belongs to the front photo (ivIdPositive, flag 2): the plain file receives camera
     * output and crop output, and the Saved file is the downsampled copy that gets uploaded.
     */
    private String idCardZName = "idShopZ.jpg";
    private String idCardZNameSaved = "idShopZSaved.jpg";

    private File fIDZ;
    private File fIDZSaved;

    /**
     * The F pair belongs to the layout photo (ivIdReverse, flag 3), with the same raw and Saved
     * roles as the Z pair.
     */
    private String idCardFName = "idShopF.jpg";
    private String idCardFNameSaved = "idShopFSaved.jpg";

    private File fIDF;
    private File fIDFSaved;

    /**
     * Rebuilt on every updateImg call; the nested upload callback reads this field, not a local
     * variable.
     */
    private OSS oss;
    private static final String testBucket = "shop-bucket";
    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    /**
     * Object key prefix; keys take the form
     * images/year/month/day/android_<name><yyyyMMddHHmmss>.jpg.
     */
    private String uploadObject = "images/";

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any annotated view field is used, because it is what binds those fields.
        InitView();
        // With no stored phone number the empty string is appended, so the path ends at the
        // mgmerchant folder itself; mkdirs also creates missing parent folders.
        file = new File("mnt/sdcard/mgmerchant/" + AFApplication.getmApplication().getmSharedPre().getString("phone_number","") );
        if(!file.exists()){
            file.mkdirs();
        }

        fIDZ = new File(file.getAbsolutePath() + "/" + idCardZName);
        fIDZSaved = new File(file.getAbsolutePath() + "/" + idCardZNameSaved);
        fIDF = new File(file.getAbsolutePath() + "/" + idCardFName);
        fIDFSaved = new File(file.getAbsolutePath() + "/" + idCardFNameSaved);

        // Form fields are prefilled only when a shop name was stored, which the handler does only
        // after both uploads succeed. Images then come from local Saved files when present,
        // otherwise from the stored remote URLs through the xUtils image loader.
        if (!TextUtils.isEmpty(sharedPre.getString(mContext, "shopInfoName", ""))) {
            et_shop_nickname.setText(sharedPre.getString(mContext, "shopInfoName", ""));
            et_business_license_number.setText(sharedPre.getString(mContext, "shopInfoLisence", ""));
            et_shop_address.setText(sharedPre.getString(mContext, "shopInfoAddress", ""));
            if (fIDFSaved.exists()) {
                ivIdPositive.setImageBitmap(BitmapFactory.decodeFile(fIDZSaved.getAbsolutePath()));
                ivIdReverse.setImageBitmap(BitmapFactory.decodeFile(fIDFSaved.getAbsolutePath()));
            } else {
                x.image().bind(ivIdPositive, sharedPre.getString(mContext, "idShopZSaved", ""), AFApplication.getImageOptions());
                x.image().bind(ivIdReverse, sharedPre.getString(mContext, "idShopFSaved", ""), AFApplication.getImageOptions());
            }
        }

    }

    /**
     * Binds the annotated fields by reflection, sets up the title bar with the right icon hidden,
     * and makes this activity the click listener for the back icon, both photo views and the save
     * button. An IllegalAccessException is only printed.
     */
    public void InitView() {
        try {
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Return.setImageResource(R.mipmap.iconfont_return);
        Title.setText("店铺认证");
        Right.setVisibility(View.INVISIBLE);
        Return.setOnClickListener(this);
        ivIdPositive.setOnClickListener(this);
        ivIdReverse.setOnClickListener(this);
        btSave.setOnClickListener(this);
    }

    /**
     * A photo tap hides the keyboard and opens the source picker with that slot's flag. Save
     * checks name, address, front photo and layout photo in that order and stops at the first
     * missing one with a toast; the licence number is not checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivIdPositive:
                Utils.hideInputMethod(mContext, ivIdPositive);
                getPhoto(2,"店铺门面照");
                break;
            case R.id.ivIdReverse:
                Utils.hideInputMethod(mContext, ivIdReverse);
                getPhoto(3,"店铺布局照");
                break;
            case R.id.bt_save:
                if (TextUtils.isEmpty(et_shop_nickname.getText().toString())) {
                    showText("请输入店铺名称");
                    return;
                }

                if (TextUtils.isEmpty(et_shop_address.getText().toString())) {
                    showText("请输入店铺地址");
                    return;
                }

                // A photo counts as present if either its local Saved file exists or a remote URL
                // was stored by an earlier successful upload.
                if (!fIDZSaved.exists() && TextUtils.isEmpty(sharedPre.getString(mContext, "idShopZSaved", ""))) {
                    showText("请上传店铺门面照");
                    return;
                }
                if (!fIDFSaved.exists() && TextUtils.isEmpty(sharedPre.getString(mContext, "idShopFSaved", ""))) {
                    showText("请上传店铺布局照");
                    return;
                }

                // Index 0 of both arrays is the front photo and index 1 the layout photo; each
                // name becomes part of its object key.
                updateImg(new String[]{fIDZSaved.getAbsolutePath(), fIDFSaved.getAbsolutePath()},new String[]{"fIDShopZSaved", "fIDShopFSaved"});
                break;
            case R.id.common_title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The credential provider fetches temporary STS credentials over HTTP whenever the OSS SDK
     * asks for a token. Any failure, whether in connecting, reading or parsing, is printed and the
     * provider returns null.
     */
    private void updateImg(final String[] filePath,final String[] name) {
        OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken ossFederationToken = null;
                try {
                    URL stsUrl = new URL(NetUtils.resolve("https://api-release.shop.example/app/AliyunOss/Accredit"));
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    String securityToken = null;
                    String ak = null;
                    String sk = null;
                    String expiration = null;
                    JSONObject jsonObjs = null;
                    try {
                        // Reads the whole response as UTF-8 and expects a body object with four
                        // string fields; a missing field throws a JSONException, which the inner
                        // catch handles, leaving the token null.
                        String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                        jsonObjs = new JSONObject(jsonText);
                        ak = jsonObjs.getJSONObject("body").getString("AccessKeyId");
                        sk = jsonObjs.getJSONObject("body").getString("AccessKeySecret");
                        securityToken = jsonObjs.getJSONObject("body").getString("SecurityToken");
                        expiration = jsonObjs.getJSONObject("body").getString("Expiration");
                        ossFederationToken = new OSSFederationToken(ak, sk, securityToken, expiration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ossFederationToken;
            }
        };

        this.oss = new OSSClient(
                this.mContext,
                this.endpoint,
                credetialProvider);

        // The yyyy-MM-dd string is split on '-' so that year, month and day become three folder
        // levels of the object key.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        final String year = today.split("-")[0];
        final String month = today.split("-")[1];
        final String day = today.split("-")[2];

        // Index 0 is filled before the first upload and index 1 only in the inner success
        // callback, so the list holds both URLs exactly when message 1 is sent. The handler's cast
        // to ArrayList relies on this concrete type.
        final List<String> mPaths = new ArrayList<String>();

        //店铺门面照
        final String positiveObject = this.uploadObject + year + "/" + month + "/" + day + "/" + "android_" + name[0] + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        mPaths.add(0,NetUtils.resolve("https://media.shop.example/" + positiveObject));
        // The uploads are chained: the layout photo upload starts only from the front photo's
        // success callback, and either failure sends message 2 and stops. The second key takes its
        // own timestamp, so the two keys can differ in the seconds part.
        VideoPicUtil.upLoad(this.oss, testBucket, positiveObject, filePath[0], new VideoPicUtil.UpLoadCallBack() {
            @Override
            public void success(PutObjectRequest request, PutObjectResult result) {
                //店铺布局照
                final String reverseObject = uploadObject + year + "/" + month + "/" + day + "/" + "android_" + name[1] + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                VideoPicUtil.upLoad(oss, testBucket, reverseObject, filePath[1], new VideoPicUtil.UpLoadCallBack() {
                    @Override
                    public void success(PutObjectRequest request, PutObjectResult result) {
                        // Both outcomes are passed as messages, so prefs, toasts and the follow-up
                        // request all run in handleMessage rather than inside the upload callback.
                        Message msg = Message.obtain();
                        msg.what=1;
                        mPaths.add(1,NetUtils.resolve("https://media.shop.example/" + reverseObject));
                        msg.obj = mPaths;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void fail() {
                        Message msg = Message.obtain();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void fail() {
                Message msg = Message.obtain();
                msg.what=2;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Handles the upload outcomes (1 and 2) and the replies to NetUtils.postRequest
     * (NET_REQUEST_SUCCESS and NET_REQUEST_FAIL), because this same handler is passed as that
     * request's target.
     */
    private  Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The URLs and form text are stored before the application is posted, so the
                    // next onCreate can prefill the form even if submission then fails.
                    ArrayList<String> list= (ArrayList<String>) msg.obj;
                    sharedPre.saveString("idShopZSaved",list.get(0));
                    sharedPre.saveString("idShopFSaved",list.get(1));
                    sharedPre.saveString("shopInfoName",et_shop_nickname.getText().toString());
                    sharedPre.saveString("shopInfoLisence",et_business_license_number.getText().toString());
                    sharedPre.saveString("shopInfoAddress",et_shop_address.getText().toString());

                    LogUtil.d(list.get(0)+"\n"+list.get(1));

                    //申请店铺认证
                    NetUtils.postRequest("https://api-release.shop.example/app/franchise/shopApply", RequestParams.applyFranchiseShop(
                            sharedPre.getString(mContext, "login_success_token", ""),
                            et_shop_nickname.getText().toString(),
                            et_business_license_number.getText().toString(),
                            et_shop_address.getText().toString(),
                            list.get(0),//店铺门面照
                            list.get(1)), ShopConfirmActivity.this.handler);
                    break;
                case 2:
                    Toast.makeText(mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case Constant.NET_REQUEST_SUCCESS:
                    LogUtil.d(msg.obj.toString());
                    // The reply is parsed as a VerificationCodeEntity. A RESULT_SUCCESS status
                    // returns RESULT_OK to the caller and closes the screen; any other status
                    // shows the message from the reply body.
                    VerificationCodeEntity resultEntity = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                    if (resultEntity.getStatus() == Constant.RESULT_SUCCESS) {
                        showText("提交成功，请耐心等待");
                        ShopConfirmActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, resultEntity.getBody().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constant.NET_REQUEST_FAIL:
                    Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the flag first so the later result goes to the right slot, then builds a two-option
     * dialog in code. The camera option asks the camera app to write the full image to the slot's
     * raw file; the gallery option returns a content uri in the result intent.
     */
    private void getPhoto(int flag, String title) {

        photoSelectFlag = flag;

        final MaterialDialog dlg = new MaterialDialog(mContext);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView takePhotoView = new TextView(mContext);
        takePhotoView.setText("拍照");
        // ARGB value: black with alpha 0x8A, about 54% opacity.
        takePhotoView.setTextColor(0x8A000000);
        takePhotoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TextView galleryView = new TextView(mContext);
        galleryView.setText("从相册中选取");
        galleryView.setTextColor(0x8A000000);
        galleryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        galleryView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0);

        ll.addView(takePhotoView);
        ll.addView(galleryView);

        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;

                switch (photoSelectFlag) {
                    case 2:
                        uri = Uri.fromFile(fIDZ);
                        break;
                    case 3:
                        uri = Uri.fromFile(fIDF);
                        break;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                try {
                    // If the camera activity cannot be started, the exception is caught and a
                    // camera-permission prompt is shown instead.
                    startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
                } catch (Exception e) {
                    Utils.showCameraPermission(mContext);
                }
            }
        });

        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(getImageFromGalleryIntent, MEDIA_IMAGE_REQUEST_CODE);
            }
        });
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dlg.setTitle(title)
                .setContentView(ll)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                }).show();
        // Tapping outside closes the dialog with no action; photoSelectFlag keeps the value just
        // set.
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * Three stages: the camera or gallery result starts a crop request, and the crop result
     * produces the Saved file. Any result other than RESULT_OK deletes both raw files and leaves
     * the Saved files unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Decodes the raw file downsampled to the image view's layout width and height, writes
            // it as the Saved file, deletes the raw file and shows the bitmap.
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                switch (photoSelectFlag) {
                    case 2:
                        photo = Utils.decodeSampledBitmapFromFile(fIDZ.getAbsolutePath(),
                                ivIdPositive.getLayoutParams().width,
                                ivIdPositive.getLayoutParams().height);

                        Utils.savePhoto(fIDZSaved, photo, false, 0);
                        fIDZ.delete();
                        ivIdPositive.setImageBitmap(photo);
                        break;
                    case 3:
                        photo = Utils.decodeSampledBitmapFromFile(fIDF.getAbsolutePath(), ivIdReverse.getLayoutParams().width, ivIdReverse.getLayoutParams().height);
                        Utils.savePhoto(fIDFSaved, photo, false, 0);
                        fIDF.delete();
                        ivIdReverse.setImageBitmap(photo);
                        break;
                }
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                // The picked content uri is turned into a file path, passed as realPath; imagePath
                // is the slot's raw file, and width and height extras of 1 are passed as well.
                if (data != null) {
                    switch (photoSelectFlag) {
                        case 2:
                            startActivityForResult(new Intent(mContext, ClipImageActivity.class).putExtra("imagePath", fIDZ.getAbsolutePath()).putExtra("realPath", Utils.getSDPathFromURI(data.getData(), mContext)).putExtra("width", 1).putExtra("height", 1), MEDIA_CROP_REQUEST_CODE);
                            break;
                        case 3:
                            startActivityForResult(new Intent(mContext, ClipImageActivity.class).putExtra("imagePath", fIDF.getAbsolutePath()).putExtra("realPath", Utils.getSDPathFromURI(data.getData(), mContext)).putExtra("width", 1).putExtra("height", 1), MEDIA_CROP_REQUEST_CODE);
                            break;
                    }
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                // No realPath is passed here, since the camera already wrote the image to the
                // slot's raw file named in imagePath.
                switch (photoSelectFlag) {
                    case 2:
                        startActivityForResult(new Intent(mContext, ClipImageActivity.class).putExtra("imagePath", fIDZ.getAbsolutePath()).putExtra("width", 1).putExtra("height", 1), MEDIA_CROP_REQUEST_CODE);
                        break;
                    case 3:
                        startActivityForResult(new Intent(mContext, ClipImageActivity.class).putExtra("imagePath", fIDF.getAbsolutePath()).putExtra("width", 1).putExtra("height", 1), MEDIA_CROP_REQUEST_CODE);
                        break;
                }
            }
        } else {
            if (fIDF.exists()) {
                fIDF.delete();
            }
            if (fIDZ.exists()) {
                fIDZ.delete();
            }
        }
    }
}
