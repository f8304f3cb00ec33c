/*
 * Collects the cardholder name, card number and a card photo as the last step of a supplier
 * application, then submits them together with the values that arrive in the launching Intent.
 * onCreate copies those extras into fields, and the image selector (opened after the storage
 * permission is granted) sets bankImage through onActivityResult. submitAct validates the input,
 * uploads the photo to OSS and posts message 0 to uploadHandle, which then sends the apply
 * request. On a successful response it posts a CartEvent of type "19" and finishes, and
 * SupperTwoActivity also finishes when it receives that event.
 */
package com.briterel.mgmerchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.util.CheckBankCard;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.util.VideoPicUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SupperThreeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bucket name passed to the upload call in submitAct.
     */
    private static final String testBucket = "sijiweihuo";
    @ViewInject(R.id.et_bank_name)
    EditText mBankName;//银行卡姓名
    @ViewInject(R.id.et_bank_id)
    EditText mBankIdEt;//银行卡卡号
    @ViewInject(R.id.pv_bankReal)
    ImageView mBankRealPv;//银行卡图片
    /**
     * Tap target that opens the picker; the chosen photo is previewed in mBankRealPv instead.
     */
    @ViewInject(R.id.pv_bankId)
    ImageView mBankIdPv;
    @ViewInject(R.id.bt_confirm)
    Button mConfirmBt;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    private Activity mActivity;
    private OSS oss;
    /**
     * Endpoint given to each OSSClient created in submitAct.
     */
    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    /**
     * Overwritten on every submit with a date-based key, and read again in the success callback to
     * build upBankImage.
     */
    private String uploadObject = "images/";
    /**
     * Local path of the last photo picked; while it is empty, submitAct stops at the photo check.
     */
    String bankImage;
    /**
     * Remote URL of the uploaded card photo, set only in the upload success callback and sent as
     * the last argument of supperApply.
     */
    private String upBankImage;
    String bankNameStr;
    String bankIdStr;
    private String supperName;
    private String supperCode;
    private String supperFanwei;
    private String supperAddress;
    private String facade_img;
    private String layout_img;
    private String idZheng_img;
    private String idFan_img;
    private String idCard;
    private String str_id;
    /**
     * The upload callbacks report here by message: 0 means the photo was uploaded and 1 means it
     * failed. Because the Handler is created during activity construction, handleMessage runs on
     * the main thread, where toasts and finish() are allowed.
     */
    private Handler uploadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //上传供货商信息
                    NetUtils.postRequest("https://api-release.merchant.example/app/supplier/apply", RequestParams.supperApply(str_id, supperName, supperCode, supperFanwei, supperAddress, facade_img, layout_img, idZheng_img, idFan_img, idCard, bankIdStr, bankNameStr, upBankImage), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                // Only the success code is handled here; any other result code
                                // produces no feedback.
                                case Constant.NET_REQUEST_SUCCESS:
                                    LogOutEntity logOutEntity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                    // Any status other than RESULT_SUCCESS means the body is
                                    // parsed again as OrderFailEntity so that the server's message
                                    // can be shown.
                                    if (logOutEntity.getStatus() == Constant.RESULT_SUCCESS) {
                                        ToastUtil.getShortToastByString(mActivity, "申请成功");
                                        // Type "19" is the signal SupperTwoActivity listens for,
                                        // so the earlier step closes too and Back does not return
                                        // to it.
                                        CartEvent event=new CartEvent();
                                        event.setType("19");
                                        EventBus.getDefault().post(event);
                                        finish();
                                    } else {
                                        OrderFailEntity orderFailEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                        ToastUtil.getShortToastByString(mActivity, orderFailEntity.getBody().getMessage());
                                    }
                                    break;
                            }
                        }
                    });

                    break;
                case 1:
                    // The loading dialog was already dismissed in fail(), so this case only
                    // informs the user.
                    ToastUtil.getShortToastByString(mActivity, "图片上传失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supper_three);
        x.view().inject(this);
        mActivity=this;
        mBankIdPv.setOnClickListener(this);
        centerTv.setText("绑定银行卡");
        leftIv.setOnClickListener(this);
        mConfirmBt.setOnClickListener(this);
        // Extras written by SupperTwoActivity before it starts this screen; a missing extra stays
        // null and is passed on to the request as it is.
        Intent intent=getIntent();
         supperName=intent.getStringExtra("supperName");
         supperCode=intent.getStringExtra("supperCode");
         supperFanwei=intent.getStringExtra("supperFanwei");
         supperAddress=intent.getStringExtra("supperAddress");
        facade_img=intent.getStringExtra("facade_img");
         layout_img=intent.getStringExtra("layout_img");
         idCard=intent.getStringExtra("idCard");
         idZheng_img=intent.getStringExtra("idZheng_img");
         idFan_img=intent.getStringExtra("idFan_img");
         str_id=intent.getStringExtra("str_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_confirm://确认
                submitAct();

                break;
            case R.id.pv_bankId://银行卡
                // Hides the keyboard before the picker opens, so it does not stay over the
                // selector.
                Utils.hideInputMethod(mActivity, mBankIdEt);
                getImage();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * Checks run in order: name, then card number (non-empty and accepted by CheckBankCard), then
     * photo. The first failure shows a toast and returns before any upload begins.
     */
    private void submitAct() {

        bankNameStr=mBankName.getText().toString().trim();

        bankIdStr=mBankIdEt.getText().toString().trim();
        if (TextUtils.isEmpty(bankNameStr)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请输入持卡人姓名");
            return;
        } else if (TextUtils.isEmpty(bankIdStr) || !CheckBankCard.checkBankCard(bankIdStr)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请输入正确银行卡号");
            return;
        } else if (TextUtils.isEmpty(bankImage)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请选择银行卡图片");
            return;
        } else {
            //上传银行卡图片
            showLoadingDialog(mActivity);
            //创建OSSClient实例
            OSSCredentialProvider ossCredentialProvider = VideoPicUtil.provider;
            // A new client is created on every submit, using the shared credential provider from
            // VideoPicUtil.
            oss = new OSSClient(SupperThreeActivity.this, endpoint, ossCredentialProvider);
            // Splitting "yyyy-MM-dd" on "-" gives three parts, year, month and day, which become
            // folders. For year Y, month M and day D the key is images/Y/M/D/android_verifyimg
            // followed by a 14-digit yyyyMMddHHmmss stamp and .jpg.
            SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
            String time= simpleDateFormat.format(new java.util.Date());
            String year=time.split("-")[0];
            String month=time.split("-")[1];
            String day=time.split("-")[2];
            uploadObject="images/"+year+"/"+month+"/"+day+"/android_verifyimg"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";
            VideoPicUtil.upLoad(oss, testBucket, uploadObject, bankImage, new VideoPicUtil.UpLoadCallBack() {
                @Override
                public void success(PutObjectRequest request, PutObjectResult result) {
                    // The dialog is closed before the handler takes over; the request that follows
                    // runs without it.
                    dismissLoadingDialog();
                    Message message= Message.obtain();
                    message.what=0;
                    // upBankImage must be set before the message is sent, because the handler
                    // reads it when it builds the request.
                    upBankImage=NetUtils.resolve("https://sijiweihuo.oss-cn-qingdao.aliyuncs.com/"+uploadObject);
                    uploadHandle.sendMessage(message);
                }

                @Override
                public void fail() {
                    dismissLoadingDialog();
                    Message message= Message.obtain();
                    message.what=1;
                    uploadHandle.sendMessage(message);
                }
            });
        }

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 2 when it is missing;
     * onRequestPermissionsResult opens the selector once it is granted. If the permission is
     * already held, the selector opens at once.
     */
    public void getImage() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            ImageSelector.open(mActivity, imageConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) { // 读写文件权限
            // If the permission is denied, nothing happens; the user has to tap the card image
            // again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.open(mActivity, imageConfig);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image selector that came back OK with data are used; a cancel
        // leaves the previous photo in place.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
            if (pathList.size() > 0) {
                int index = pathList.size() - 1;
                    bankImage = pathList.get(index);
                    String uri = "file://" + pathList.get(index);
                    Glide.with(this).load(uri).into(mBankRealPv);

            }
        }
    }

    /**
     * Loader the selector uses to draw thumbnails with Glide, showing a placeholder while each
     * image loads and center-cropping it.
     */
    public class GlideLoader implements ImageLoader {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).placeholder(R.mipmap.imageselector_photo).centerCrop().into(imageView);
        }
    }

    /**
     * Built during construction, before onCreate, so getImage can use it; it allows a single
     * selection, shows a camera entry and sets the given filePath.
     */
    ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
            .singleSelect()
            .showCamera()
            .filePath("/ImageSelector/Pictures")
            .build();
}
