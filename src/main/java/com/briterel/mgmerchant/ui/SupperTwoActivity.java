/*
 * Handles the second step of a supplier application: the ID number and photos of the front and
 * back of the ID. onCreate reads the first step's extras. Tapping either ID slot sets pickFront
 * and opens the picker, and onActivityResult stores the chosen path in oneImage or twoImage.
 * submitAct validates the input, puts both paths into uploadList and starts a handler-driven loop
 * that uploads them one at a time. When both uploads have succeeded, it starts SupperThreeActivity
 * with every value gathered so far. The activity is registered on EventBus and finishes when a
 * CartEvent of type "19" arrives, which SupperThreeActivity posts after a successful application.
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

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.util.IdcardUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.util.VideoPicUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SupperTwoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_idCard)
    EditText mIdCardEt;//身份证号
    @ViewInject(R.id.pv_IDzhengMen)
    ImageView mZhengIdPv;//证件正面
    @ViewInject(R.id.pv_IdFan)
    ImageView mIdFanPv;//证件反面
    @ViewInject(R.id.pv_ZhengReal)
    ImageView mZhengRealPv;//证件正示例
    @ViewInject(R.id.pv_FanReal)
    ImageView mFanRealPv;//证件反示例
    @ViewInject(R.id.bt_confirm)
    Button mConfirmBt;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    /**
     * Set by whichever ID slot was tapped, before the picker opens, and read in onActivityResult
     * to decide where the photo goes.
     */
    private boolean pickFront;
    private Activity mActivity;
    private OSS oss;
    /**
     * Local paths of the chosen photos; submitAct requires both before uploading.
     */
    private String oneImage; //证件正
    private String twoImage;//证件反
    private String idString;
    private static final String testBucket = "sijiweihuo";
    private String facade_img;
    private String layout_img;
    private String idZheng_img;
    private String idFan_img;
    private String supperName;
    private String supperCode;
    private String supperFanwei;
    private String supperAddress;
    private String str_id;
/**
 * uploadList and index together drive the upload loop. index only advances in the success
 * callback, so uploads run one at a time: the front photo first, then the back.
 */
private List<String>uploadList=new ArrayList<>();
    private int index=0;

    /**
     * Message 0 means the loop should continue, and message 1 means an upload failed. With two
     * entries, index 0 uploads the front, success raises index to 1 and uploads the back, and the
     * next success raises it to 2. At that point index equals the list size and the next screen
     * starts.
     */
    private Handler uploadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                        if (index < uploadList.size()) {
                            updateHeaderImg(uploadList.get(index), index);
                            // Returns while uploads remain, so only the final pass through the
                            // loop reaches the screen change below.
                            return;
                        } else if (index == uploadList.size()) {
                            dismissLoadingDialog();
                            Intent intent = new Intent(mActivity, SupperThreeActivity.class);
                            intent.putExtra("facade_img", facade_img);
                            intent.putExtra("layout_img", layout_img);
                            intent.putExtra("supperName", supperName);
                            intent.putExtra("supperCode", supperCode);
                            intent.putExtra("supperFanwei", supperFanwei);
                            intent.putExtra("supperAddress", supperAddress);
                            intent.putExtra("idCard", idString);
                            intent.putExtra("idZheng_img", idZheng_img);
                            intent.putExtra("idFan_img", idFan_img);
                            intent.putExtra("str_id", str_id);
                            // Logs the four image URLs before they are handed to the next step.
                            Mlog.debug(facade_img + "BBBB" + layout_img + "BBBB" + idZheng_img + "BBB" + idFan_img);
                            startActivity(intent);
                        }

                    break;
                case 1:
                    // After a failure, index stays where it stopped; the next submit clears the
                    // list and uploads both photos again from the start.
                    dismissLoadingDialog();
                    ToastUtil.getShortToastByString(mActivity,"图片上传失败");
                    break;
            }
        }
    };
/**
 * Endpoint given to the OSSClient created for each upload.
 */
private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supper_two);
        x.view().inject(this);
        centerTv.setText("个人信息");
        // Registers for CartEvent so onEventMainThread can close this step when the final step
        // reports success.
        EventBus.getDefault().register(this);
        mIdFanPv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        mZhengIdPv.setOnClickListener(this);
        mConfirmBt.setOnClickListener(this);
        mActivity = this;
        Intent intent = getIntent();
        supperName = intent.getStringExtra("supperName");
        supperCode = intent.getStringExtra("supperCode");
        supperFanwei = intent.getStringExtra("supperFanwei");
        supperAddress = intent.getStringExtra("supperAddress");
        facade_img = intent.getStringExtra("facade_img");
        layout_img = intent.getStringExtra("layout_img");
        str_id = intent.getStringExtra("str_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm://确认
                submitAct();

                break;
            case R.id.pv_IDzhengMen://证件正面
                Utils.hideInputMethod(mActivity, mIdCardEt);
                // Records the front slot before opening the picker, so the result is stored as
                // oneImage.
                pickFront = true;
                getImage();
                break;
            case R.id.pv_IdFan://证件反面
                Utils.hideInputMethod(mActivity, mIdCardEt);
                // Records the back slot, so the result is stored as twoImage.
                pickFront = false;
                getImage();
                break;
            case R.id.leftIv:
                finish();
                break;

        }
    }

    /**
     * Validates the ID number with IdcardUtils, then requires both photos. The first failed check
     * shows a toast and returns before any upload.
     */
    private void submitAct() {
        idString = mIdCardEt.getText().toString().trim();
        if (TextUtils.isEmpty(idString) || !IdcardUtils.validateCard(idString)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "输入正确身份证号码");
            return;
        } else if (TextUtils.isEmpty(oneImage)||TextUtils.isEmpty(twoImage)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请选择图片");
            return;
        }else{
            //上传证件照
            showLoadingDialog(mActivity);
            // Clearing the list and resetting index makes a resubmit start again from the front
            // photo.
            uploadList.clear();
            index=0;
            uploadList.add(oneImage);
            uploadList.add(twoImage);
            Message message=Message.obtain();
            message.what=0;
            // The loop starts through the handler instead of a direct call, so the first upload
            // follows the same path as the later ones.
            uploadHandle.sendMessage(message);
        }

    }
    /**
     * Uploads one photo; position sets the suffix of the object key and chooses which URL field
     * gets the result.
     */
    private void updateHeaderImg(String path, final int position) {
        OSSCredentialProvider ossCredentialProvider = VideoPicUtil.provider;
        oss = new OSSClient(SupperTwoActivity.this, endpoint, ossCredentialProvider);
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        String time= simpleDateFormat.format(new java.util.Date());
        String year=time.split("-")[0];
        String month=time.split("-")[1];
        String day=time.split("-")[2];
        // position is appended after the timestamp, so the two uploads get different keys even
        // within the same second, ending in 0.jpg and 1.jpg.
        final String uploadObject="images/"+year+"/"+month+"/"+day+"/android_verifyimg"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+position+".jpg";

  VideoPicUtil.upLoad(oss, testBucket, uploadObject, path, new VideoPicUtil.UpLoadCallBack() {
            @Override
            public void success(PutObjectRequest request, PutObjectResult result) {
                Message message=Message.obtain();
                message.what=0;
                // Position 0 is the front photo, because submitAct adds oneImage first.
                if(position==0){
                    idZheng_img=NetUtils.resolve("https://sijiweihuo.oss-cn-qingdao.aliyuncs.com/"+uploadObject);
                }else{
                    idFan_img=NetUtils.resolve("https://sijiweihuo.oss-cn-qingdao.aliyuncs.com/"+uploadObject);
                }
                Mlog.debug(idZheng_img+"<<"+idFan_img);
                // index must advance before the message is sent, or the handler would upload the
                // same path again.
                index++;
                uploadHandle.sendMessage(message);
            }

            @Override
            public void fail() {
                Message message=Message.obtain();
                message.what=1;
                uploadHandle.sendMessage(message);
            }
        });
    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 2 when it is missing; otherwise the
     * selector opens directly.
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
            // If the permission is denied, nothing happens; the user has to tap the slot again.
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
        // Only OK results from the image selector that carry data are used.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
            if (pathList.size() > 0) {
                int index = pathList.size() - 1;
                String uri = "file://" + pathList.get(index);
                // pickFront decides the slot, so the photo goes to whichever side was tapped last.
                if (pickFront) {
                    oneImage = pathList.get(index);
                    Glide.with(this).load(uri).into(mZhengRealPv);
                } else {
                    twoImage = pathList.get(index);
                    Glide.with(this).load(uri).into(mFanRealPv);
                }

            }
        }
    }

    /**
     * Loader the selector uses to draw thumbnails with Glide, with a placeholder and center crop.
     */
    public class GlideLoader implements ImageLoader {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).placeholder(R.mipmap.imageselector_photo).centerCrop().into(imageView);
        }
    }

    /**
     * Created during construction, so it is ready before the first tap; it allows a single
     * selection and shows a camera entry.
     */
    ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
            .singleSelect()
            .showCamera()
            .filePath("/ImageSelector/Pictures")
            .build();

    /**
     * EventBus calls this on the main thread; only type "19" closes the screen, and other cart
     * events are ignored.
     */
    public void onEventMainThread(CartEvent event) {
        if(event.getType().equals("19")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
