/*
 * Lets a user enter an ID card number and supply front and back ID card photos, then submits them
 * as an identity application. Tapping a card image opens a dialog to take a photo or pick one from
 * the gallery. The result is passed through ClipImageActivity for cropping, then downscaled and
 * saved in a folder named after the stored phone number. On submit, the saved files are uploaded
 * one after another to an OSS bucket using temporary credentials fetched over HTTP. The Handler
 * then stores both object URLs and posts the application, while the static photoSelectFlag tells
 * each step which card side is being handled.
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
import com.briterel.mgmerchant.util.IdcardUtils;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * The layout also holds shop address, nickname and licence fields, which InitView hides so only
 * the ID number and the two photos remain.
 */
@ContentView(R.layout.activity_pur_become_franchise_store)
public class IDConfirmActivity extends BaseActivity implements View.OnClickListener {
    @InitView(R.id.common_title_left_icon)
    private ImageView Return;
    @InitView(R.id.common_title_right_icon)
    private ImageView Right;
    @InitView(R.id.common_title_center_name)
    private TextView Title;
    /**
     * Read on submit, checked by IdcardUtils.validateCard, and saved as idCardNum only after both
     * image URLs are known.
     */
    @InitView(R.id.tv_title)
    private EditText tvTitle;//身份证号码
    @InitView(R.id.et_shop_address)
    private EditText et_shop_address;
    @InitView(R.id.et_shop_nickname)
    private EditText et_shop_nickname;
    @InitView(R.id.iv_real1)
    private ImageView ivReal1;
    @InitView(R.id.iv_real2)
    private ImageView ivReal2;
    @InitView(R.id.ivIdPositive)
    private ImageView ivIdPositive;
    @InitView(R.id.ivIdReverse)
    private ImageView ivIdReverse;
    @InitView(R.id.bt_save)
    private Button btSave;
    //营业执照编号
    @InitView(R.id.et_business_license_number)
    private EditText et_business_license_number;
    /**
     * Last decoded, downscaled crop result; the same field is reused for either side before being
     * shown and saved.
     */
    private Bitmap photo;
    /**
     * Set by getPhoto and read by every onActivityResult branch; only 2 and 3 match a case, so any
     * other value makes those switches do nothing.
     */
    public static int photoSelectFlag = 0; //拍照返回标记 0：未选取，2：点击身份证正面，3：点击身份证反面
    /**
     * Assigned in the constructor as 200, 300 and 400; onActivityResult tells the camera, gallery
     * and crop steps apart by these values.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE;
    private final int MEDIA_IMAGE_REQUEST_CODE;
    private final int MEDIA_CROP_REQUEST_CODE;
    /**
     * The plain names are temporary camera and crop targets; the Saved names hold the downscaled
     * copies that are uploaded and restored in onCreate.
     */
    private String idCardZName = "idCardZ.jpg";
    private String idCardZNameSaved = "idCardZSaved.jpg";
    private String idCardFName = "idCardF.jpg";
    private String idCardFNameSaved = "idCardFSaved.jpg";
    /**
     * Per-account directory built in onCreate from the stored phone number; with an empty number
     * it is the base folder itself.
     */
    private File file;
    private File fIDZSaved;
    private File fIDFSaved;
    private File fIDZ;
    private File fIDF;
    //    阿里云图片上传
    private OSS oss;//OSS 客户端
    /**
     * Passed to OSSClient in updateImg together with the temporary-credential provider.
     */
    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");//阿里Oss域名
    private static final String testBucket = "shop-bucket";//Bucket名称
    /**
     * Object key prefix; updateImg appends year/month/day folders and a timestamped file name.
     */
    private String uploadObject = "images/";//资源路径，
    /**
     * Runs on the main thread. Message 1 carries the image URLs with front at index 0 and back at
     * index 1. Message 2 reports an upload failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://身份证图片上传完成
                    @SuppressWarnings("unchecked")
                    ArrayList<String> list = (ArrayList<String>) msg.obj;
                    // Keeping the URLs lets a later visit submit without uploading again once the
                    // local files are gone, through the branch in onClick that sends message 1
                    // directly.
                    sharedPre.saveString("idCardZSaved", list.get(0));
                    sharedPre.saveString("idCardFSaved", list.get(1));
                    sharedPre.saveString("idCardNum", tvTitle.getText().toString());
                    // Posts the login token, both URLs and the ID number, passing this handler so
                    // the reply returns as NET_REQUEST_SUCCESS or NET_REQUEST_FAIL.
                    NetUtils.postRequest("https://api-release.shop.example/app/franchise/identityApply", RequestParams.applyFranchiseID(sharedPre.getString(mContext, "login_success_token", ""),
                            list.get(0), list.get(1), tvTitle.getText().toString()), this);
                    break;
                case 2://上传失败
                    Toast.makeText(mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case Constant.NET_REQUEST_SUCCESS://提交结果
                    LogUtil.d(msg.obj.toString());
                    // The reply is parsed with fastjson. On RESULT_SUCCESS the caller gets
                    // RESULT_OK and the screen closes; otherwise the server's message is shown and
                    // the user can retry.
                    VerificationCodeEntity eb = JSON.parseObject(msg.obj.toString(), VerificationCodeEntity.class);
                    if (eb.getStatus() == Constant.RESULT_SUCCESS) {
                        showText("提交成功，请耐心等待");
                        //返回成功更改状态状态
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, eb.getBody().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constant.NET_REQUEST_FAIL://提交失败
                    Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Gives the final request-code fields their values; they are not reassigned later.
     */
    public IDConfirmActivity() {
        MEDIA_CAMERA_REQUEST_CODE = 200;
        MEDIA_IMAGE_REQUEST_CODE = 300;
        MEDIA_CROP_REQUEST_CODE = 400;
    }

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();
        file = new File("mnt/sdcard/mgmerchant/" + AFApplication.getmApplication().getmSharedPre().getString("phone_number", ""));
        if (!file.exists()) {
            file.mkdirs();
        }
        fIDZ = new File(file.getAbsolutePath() + "/" + idCardZName);
        fIDZSaved = new File(file.getAbsolutePath() + "/" + idCardZNameSaved);
        fIDF = new File(file.getAbsolutePath() + "/" + idCardFName);
        fIDFSaved = new File(file.getAbsolutePath() + "/" + idCardFNameSaved);
//判断本地是否有保存的身份证号，同时判断本地保存的图片是否存在
        if (!TextUtils.isEmpty(sharedPre.getString(mContext, "idCardNum", ""))) {
            tvTitle.setText(sharedPre.getString(mContext, "idCardNum", ""));
            if (fIDFSaved.exists()) {
                ivIdPositive.setImageBitmap(BitmapFactory.decodeFile(fIDZSaved.getAbsolutePath()));
                ivIdReverse.setImageBitmap(BitmapFactory.decodeFile(fIDFSaved.getAbsolutePath()));
            } else {
                x.image().bind(ivIdPositive, sharedPre.getString(mContext, "idCardZSaved", ""), AFApplication.getImageOptions());
                x.image().bind(ivIdReverse, sharedPre.getString(mContext, "idCardFSaved", ""), AFApplication.getImageOptions());
            }
        }

    }

    public void InitView() {
        try {
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Return.setImageResource(R.mipmap.iconfont_return);
        Title.setText("身份认证");
        Right.setVisibility(View.INVISIBLE);
        tvTitle.setHint("请输入身份证号码");
        tvTitle.setEnabled(true);
        et_business_license_number.setVisibility(View.GONE);
        et_shop_address.setVisibility(View.GONE);
        et_shop_nickname.setVisibility(View.GONE);
        // ivReal1 and ivReal2 show reference examples; the two card views start as placeholders
        // and are replaced by the user's photos.
        ivReal1.setImageResource(R.mipmap.id_zhengmian_cabkaotu);
        ivReal2.setImageResource(R.mipmap.id_famian_cankaotu);
        ivIdPositive.setImageResource(R.mipmap.id_zhengmian);
        ivIdReverse.setImageResource(R.mipmap.id_fanmian);
        Return.setOnClickListener(this);
        btSave.setOnClickListener(this);
        ivIdPositive.setOnClickListener(this);
        ivIdReverse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivIdPositive://点击获取身份证正面照
                // Hides the keyboard first so it does not sit over the choice dialog.
                Utils.hideInputMethod(mContext, ivIdPositive);
                getPhoto(2, "身份证正面");
                break;
            case R.id.ivIdReverse://点击获取身份证反面照
                Utils.hideInputMethod(mContext, ivIdReverse);
                getPhoto(3, "身份证反面");
                break;
            case R.id.bt_save://点击提交
                // Checks run in order: number format, empty number, front image, back image. A
                // side counts as present if its local saved file exists or a remote URL was stored
                // by an earlier submission.
                boolean isValidate = IdcardUtils.validateCard(tvTitle.getText().toString().trim());
                if (!isValidate) {
                    showText("身份证号码不正确");
                    return;
                }
                if (TextUtils.isEmpty(tvTitle.getText().toString())) {
                    showText("请输入身份证号");
                    return;
                }
                if (!fIDZSaved.exists() && TextUtils.isEmpty(sharedPre.getString(mContext, "idCardZSaved", ""))) {
                    showText("请上传身份证门面照");
                    return;
                }
                if (!fIDFSaved.exists() && TextUtils.isEmpty(sharedPre.getString(mContext, "idCardFSaved", ""))) {
                    showText("请上传身份证反面照");
                    return;
                }
                // When neither local file exists, the stored URLs, both non-empty after the checks
                // above, go straight to handler case 1, and no upload is done.
                if (!fIDZSaved.exists() && !fIDFSaved.exists()) {//本地图片已不在: 提交已上传图片的地址
                    handler.obtainMessage(1, new ArrayList<>(Arrays.asList(sharedPre.getString(mContext, "idCardZSaved", ""),
                            sharedPre.getString(mContext, "idCardFSaved", "")))).sendToTarget();
                    break;
                }
                // The names become part of each object key, for example
                // images/<yyyy>/<MM>/<dd>/android_fIDZSaved<yyyyMMddHHmmss>.jpg.
                updateImg(new String[]{fIDZSaved.getAbsolutePath(), fIDFSaved.getAbsolutePath()},
                        new String[]{"fIDZSaved", "fIDFSaved"});
                break;
            case R.id.common_title_left_icon://返回
                onBackPressed();
                break;
        }
    }

    /**
     * Expects two-element arrays, front first. The back upload starts only inside the front
     * upload's success callback, so the URL list is filled in order and a failure of either upload
     * sends message 2.
     */
    private void updateImg(String[] filePath, final String[] name) {//阿里云图片上传
        OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
//                    获取STS请求地址
                try {
                    URL stsUrl = new URL(NetUtils.resolve("https://api-release.shop.example/app/AliyunOss/Accredit"));
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
//                    读数据并封装成字符串
                    String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
//                    解析json
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getJSONObject("body").getString("AccessKeyId");
                    String sk = jsonObjs.getJSONObject("body").getString("AccessKeySecret");
                    String securityToken = jsonObjs.getJSONObject("body").getString("SecurityToken");
                    String expiration = jsonObjs.getJSONObject("body").getString("Expiration");
//                    生成STS token
                    token = new OSSFederationToken(ak, sk, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return token;
            }
        };

        oss = new OSSClient(mContext, endpoint, credetialProvider);
        // Splitting the yyyy-MM-dd string on "-" gives the year, month and day folder names used
        // in both object keys.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String year = today.split("-")[0];
        String month = today.split("-")[1];
        String day = today.split("-")[2];
        final List<String> mPaths = new ArrayList<>();
        String positiveObject = uploadObject + year + "/" + month + "/" + day + "/" + "android_" + name[0] + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        // The front URL is added at index 0 before uploading. Index 1 is added only after the back
        // upload succeeds, so the list sent with message 1 from here holds front then back.
        mPaths.add(0, NetUtils.resolve("https://shop-bucket.oss.example/" + positiveObject));
        VideoPicUtil.upLoad(oss, testBucket, positiveObject, filePath[0], new VideoPicUtil.UpLoadCallBack() {
            @Override
            public void success(PutObjectRequest request, PutObjectResult result) {
                // A new timestamp is taken, so the back key can differ from the front key in its
                // time part as well as its name.
                String reverseObject = uploadObject + year + "/" + month + "/" + day + "/" + "android_" + name[1] + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                VideoPicUtil.upLoad(oss, testBucket, reverseObject, filePath[1], new VideoPicUtil.UpLoadCallBack() {
                    @Override
                    public void success(PutObjectRequest request, PutObjectResult result) {//上传完成
                        //发送消息（允许用户提交信息）
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mPaths.add(1, NetUtils.resolve("https://shop-bucket.oss.example/" + reverseObject));
                        msg.obj = mPaths;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void fail() {

                        // Reports the failure to the main thread; nothing is saved or submitted
                        // and the user may tap submit again.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void fail() {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });

    }

    /*
   * 拍照/相册
   * */
    private void getPhoto(final int flag, String title) {
        // Records the side before the dialog opens so the later results know whether to use the
        // front or back files.
        photoSelectFlag = flag; //设置拍照返回flag标记值(2：点击身份证正面，3：点击身份证反面)
        final MaterialDialog dlg = new MaterialDialog(mContext);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv1 = new TextView(mContext);
        tv1.setText("拍照");
        tv1.setTextColor(0x8A000000);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView tv2 = new TextView(mContext);
        tv2.setText("从相册中选取");
        tv2.setTextColor(0x8A000000);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv2.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0);
        ll.addView(tv1);
        ll.addView(tv2);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The camera writes the full image to fIDZ or fIDF through EXTRA_OUTPUT. If
                // starting it throws, a camera permission prompt is shown instead.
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
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//拍照后存储成物理路径文件
                try {
                    startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
                } catch (Exception e) {
                    Utils.showCameraPermission(mContext);
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();

                // The gallery returns a content URI in data, which onActivityResult turns into a
                // file path for the crop screen.
                Intent getImageFromGalleryIntent =
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(getImageFromGalleryIntent, MEDIA_IMAGE_REQUEST_CODE);
            }
        });
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The dismiss listener receives the same flag as photoSelectFlag but takes no action for
        // any value.
        dlg.setTitle(title).setContentView(ll).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flag == 1) {

                } else if (flag == 2) {

                } else if (flag == 3) {
                }
            }
        }).show();
        // Tapping outside closes the dialog without a choice; photoSelectFlag keeps the side that
        // was set.
        dlg.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Decodes the cropped file sampled to the card view's layout size, writes it to the
            // Saved file, deletes the temporary file and shows the image.
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                switch (photoSelectFlag) {
                    case 2: //身份证正面
                        photo = Utils.decodeSampledBitmapFromFile(fIDZ.getAbsolutePath(),
                                ivIdPositive.getLayoutParams().width,
                                ivIdPositive.getLayoutParams().height);
                        Utils.savePhoto(fIDZSaved, photo, false, 0);
                        fIDZ.delete();
                        ivIdPositive.setImageBitmap(photo);
                        break;
                    case 3: //身份证反面
                        photo = Utils.decodeSampledBitmapFromFile(fIDF.getAbsolutePath(),
                                ivIdReverse.getLayoutParams().width,
                                ivIdReverse.getLayoutParams().height);
                        Utils.savePhoto(fIDFSaved, photo, false, 0);
                        fIDF.delete();
                        ivIdReverse.setImageBitmap(photo);
                        break;
                }
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                if (data != null) {
                    switch (photoSelectFlag) {
                        case 2: //身份证正面
                            // realPath gives the picked source image and imagePath the crop
                            // output. The camera branch below sends only imagePath because the
                            // photo is already in that file.
                            startActivityForResult(new Intent(mContext, ClipImageActivity.class)
                                            .putExtra("imagePath", fIDZ.getAbsolutePath())
                                            .putExtra("realPath", Utils.getSDPathFromURI(data.getData(), mContext))
                                            .putExtra("width", 1)
                                            .putExtra("height", 1)
                                    , MEDIA_CROP_REQUEST_CODE);
                            break;
                        case 3: //身份证反面
                            startActivityForResult(new Intent(mContext, ClipImageActivity.class)
                                            .putExtra("imagePath", fIDF.getAbsolutePath())
                                            .putExtra("realPath", Utils.getSDPathFromURI(data.getData(), mContext))
                                            .putExtra("width", 1)
                                            .putExtra("height", 1)
                                    , MEDIA_CROP_REQUEST_CODE);
                            break;
                    }

                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                switch (photoSelectFlag) {
                    case 2: //身份证正面
                        startActivityForResult(new Intent(mContext, ClipImageActivity.class)
                                        .putExtra("imagePath", fIDZ.getAbsolutePath())
                                        .putExtra("width", 1)
                                        .putExtra("height", 1)
                                , MEDIA_CROP_REQUEST_CODE);
                        break;
                    case 3: //身份证反面
                        startActivityForResult(new Intent(mContext, ClipImageActivity.class)
                                        .putExtra("imagePath", fIDF.getAbsolutePath())
                                        .putExtra("width", 1)
                                        .putExtra("height", 1)
                                , MEDIA_CROP_REQUEST_CODE);
                        break;
                }
            }
        } else {
            // On cancel at any step, only the temporary files are removed. The Saved files are
            // kept, so a previously accepted photo stays usable.
            if (fIDF.exists()) {
                fIDF.delete();
            }
            if (fIDZ.exists()) {
                fIDZ.delete();
            }
        }
    }
}
