/*
 * Collects the first page of a shop application (category, name, licence number, business scope,
 * address and two photos), uploads the photos and opens the next step with everything gathered.
 * The category arrives through an EventBus CartEvent. The photos come from an image selector whose
 * result fills oneImage or twoImage, depending on pickFacade. Submitting validates the fields in
 * order, queues both local paths and drives a message loop on uploadHandle that uploads one file
 * per message and records each resulting media URL. After the second upload succeeds, it starts
 * SupperTwoActivity with the form values and both URLs as extras.
 */
package com.briterel.mgmerchant.ui;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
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

public class SupperOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bucket every photo is written to; passed to VideoPicUtil.upLoad for both images.
     */
    private static final String testBucket = "merchant-bucket";
    @ViewInject(R.id.rl_cateSupplied)
    RelativeLayout mCateSuppliedRl;
    @ViewInject(R.id.tv_cateSupplied)
    TextView mCateSuppliedTv;
    @ViewInject(R.id.et_nameSupplied)
    EditText mNameSuppliedEt;
    @ViewInject(R.id.et_cordSupplied)
    EditText mCordSuppliedEt;
    @ViewInject(R.id.et_fanweiSupp)
    EditText mFanweiSuppEt;
    @ViewInject(R.id.et_addressSupp)
    EditText mAddressSuppEt;
    @ViewInject(R.id.pv_dianpuMen)
    ImageView mDianpuMenPv;
    @ViewInject(R.id.pv_dianpuNei)
    ImageView mDianpuNeiPv;
    @ViewInject(R.id.pv_menReal)
    ImageView mMenRealPv;
    @ViewInject(R.id.pv_neiReal)
    ImageView mNeiRealPv;
    @ViewInject(R.id.bt_confirm)
    Button mConfirmBt;
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;

    private Activity mActivity;
    /**
     * Set just before the selector opens. True means the next picked image fills the facade slot
     * (oneImage, mMenRealPv); false means the interior slot (twoImage, mNeiRealPv).
     */
    public boolean pickFacade;
    //门面图路径
    private String facade_img;
    //内图的路径
    private String layout_img;

    /**
     * Local file paths chosen in the selector, not URLs. submitAct requires both before uploading,
     * and they become the two entries of uploadList in this order.
     */
    public String oneImage;//门面图地址
    public String twoImage;//内图地址
    /**
     * Filled only by a type "16" CartEvent. An empty categoryName blocks submission, and
     * categoryId is passed on under the key str_id.
     */
    String categoryId;
    String categoryName;

    /**
     * Single-image selector config with a camera entry, using the Glide loader below for
     * thumbnails. It is built once at field initialisation and reused for every open.
     */
    ImageConfig imageConfig = new ImageConfig.Builder(
            new GlideLoader()).singleSelect().showCamera().filePath("/ImageSelector/Pictures").build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supper_one);
        // Registration here pairs with unregister in onDestroy, so category events are received
        // for the whole life of the screen, including while SupperCateActivity is in front.
        EventBus.getDefault().register(this);
        x.view().inject(this);
        mActivity = this;
        centerTv.setText("店铺信息");
        initView();
    }

    private void initView() {
        mCateSuppliedRl.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        mDianpuMenPv.setOnClickListener(this);
        mDianpuNeiPv.setOnClickListener(this);
        mConfirmBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm://提交并继续 信息
                submitAct();
                break;
            case R.id.rl_cateSupplied://选择分类
                startActivity(new Intent(mActivity, SupperCateActivity.class));
                break;
            case R.id.pv_dianpuMen://店铺门面图
                // Hides the keyboard, anchored on the address field, before the picker takes over;
                // the same happens for the interior image below.
                Utils.hideInputMethod(mActivity, mAddressSuppEt);
                pickFacade = true;
                getImage();
                break;
            case R.id.pv_dianpuNei://店铺内图
                Utils.hideInputMethod(mActivity, mAddressSuppEt);
                pickFacade = false;
                getImage();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    private String supperName;
    private String supperCode;
    private String supperFanwei;
    private String supperAddress;

    /**
     * Checks the category, then each trimmed text field, then both images, stopping at the first
     * gap with a toast, so only one message shows per tap. When all checks pass, it shows the
     * loading dialog, resets the queue to [facade path, interior path] with index 0 and posts
     * message 0 to start the upload loop. Clearing the list and resetting index matters because an
     * earlier failed attempt may have left entries or a partial count.
     */
    private void submitAct() {
        if (TextUtils.isEmpty(categoryName)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请选择分类");
            return;
        }
        supperName = mNameSuppliedEt.getText().toString().trim();
        if (TextUtils.isEmpty(supperName)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请填写名称");
            return;
        }
        supperCode = mCordSuppliedEt.getText().toString().trim();
        if (TextUtils.isEmpty(supperCode)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请填写店铺执照号");
            return;
        }
        supperFanwei = mFanweiSuppEt.getText().toString().trim();
        if (TextUtils.isEmpty(supperFanwei)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请填写店铺经营范围");
            return;
        }
        supperAddress = mAddressSuppEt.getText().toString().trim();
        if (TextUtils.isEmpty(supperAddress)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请填写店铺地址");
            return;
        }

        if (TextUtils.isEmpty(oneImage) || TextUtils.isEmpty(twoImage)) {
            ToastUtil.ToastInfo.getShortToast(mActivity, "请选择图片");
            return;
        }
        showLoadingDialog(mActivity);
        uploadList.clear();
        index = 0;
        uploadList.add(oneImage);
        uploadList.add(twoImage);
        Message msg = Message.obtain();
        msg.what = 0;
        uploadHandle.sendMessage(msg);
    }

    /**
     * Upload queue shared by submitAct, uploadHandle and the success callback; an entry's position
     * decides which URL field its result fills.
     */
    private List<String> uploadList = new ArrayList<>();

    /**
     * Number of uploads completed in the current attempt. It is advanced only in the success
     * callback and read by uploadHandle to choose the next step.
     */
    private int index = 0;

    /**
     * Built during activity construction on the main thread, so its messages run there whatever
     * thread the storage callbacks post from. Message 0 means continue: with two queued paths,
     * index 0 uploads the facade; after success, index 1 uploads the interior; after that success,
     * index 2 equals the size and the next screen opens.
     */
    private Handler uploadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (index < uploadList.size()) {
                        updateHeaderImg(uploadList.get(index), index);
                    } else if (index == uploadList.size()) {
                        dismissLoadingDialog();
                        //图片全部上传后，此处进入下一个界面
                        Intent intent = new Intent(mActivity, SupperTwoActivity.class);
                        intent.putExtra("facade_img", facade_img);
                        intent.putExtra("layout_img", layout_img);
                        intent.putExtra("supperName", supperName);
                        intent.putExtra("supperCode", supperCode);
                        intent.putExtra("supperFanwei", supperFanwei);
                        intent.putExtra("supperAddress", supperAddress);
                        // The category id travels under the key str_id, while the other extras
                        // reuse their field names as keys.
                        intent.putExtra("str_id",categoryId);
                        startActivity(intent);
                    }
                    break;
                // On failure the loading dialog closes and a toast is shown. index is not advanced
                // and no further upload is posted from here; the next confirm tap starts again.
                case 1:
                    dismissLoadingDialog();
                    ToastUtil.getShortToastByString(mActivity, "图片上传失败");
                    break;
            }
        }
    };


    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    private OSS oss;

    /**
     * Uploads one local file and reports back through uploadHandle. A new client is built on each
     * call with the shared credential provider from VideoPicUtil. The object key is
     * images/year/month/day/android_verifyimg, followed by a yyyyMMddHHmmss stamp and the queue
     * position, then .jpg. The trailing position keeps both keys of one submission apart within
     * the same second: a stamp ending in 05 gives ...050.jpg and ...051.jpg.
     */
    private void updateHeaderImg(String filePath, final int position) {
        OSSCredentialProvider provider = VideoPicUtil.provider;
        oss = new OSSClient(mActivity, endpoint, provider);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(new Date());
        // Year, month and day come from splitting the yyyy-MM-dd string on '-', giving array
        // indexes 0, 1 and 2.
        final String year = time.split("-")[0];
        final String month = time.split("-")[1];
        final String day = time.split("-")[2];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String stamp = sdf.format(new Date());
        final String objectName = "images/" + year + "/" + month + "/" + day + "/android_"
                + "verifyimg" + stamp + position + ".jpg";
        VideoPicUtil.upLoad(oss, testBucket, objectName, filePath, new VideoPicUtil.UpLoadCallBack() {
            @Override
            public void success(PutObjectRequest request, PutObjectResult result) {
                Message msg = Message.obtain();
                msg.what = 0;
                //第一张为门面图，其余为内图
                if (position == 0) {
                    facade_img = NetUtils.resolve("https://media.merchant.example/" + objectName);
                } else {
                    layout_img = NetUtils.resolve("https://media.merchant.example/" + objectName);
                }
                // The media URL is stored before index advances and the message posts, so it is
                // already set when the final message launches the next screen with it.
                index++;
                uploadHandle.sendMessage(msg);
            }

            @Override
            public void fail() {
                Message msg = Message.obtain();
                msg.what = 1;
                uploadHandle.sendMessage(msg);
            }
        });
    }

    /**
     * Thumbnail loader the selector calls for each image cell. It shows a placeholder until Glide
     * has the image, then center-crops it into the view.
     */
    public class GlideLoader implements ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // Glide 加载图片简单用法
            Glide.with(context).load(path).placeholder(R.mipmap.imageselector_photo).centerCrop().into(imageView);
        }
    }

    /**
     * Opens the selector only when external-storage write permission is held. Otherwise it
     * requests that permission with request code 2, and onRequestPermissionsResult opens the
     * selector if it is granted. pickFacade must already be set, since the result handler reads
     * it.
     */
    public void getImage() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            ImageSelector.open(mActivity, imageConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial or an empty result array leaves the screen unchanged and opens nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageSelector.open(mActivity, imageConfig);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
                if (pathList.size() > 0) {
                    int index = pathList.size() - 1;
                    String uri = "file://" + pathList.get(index);
                    if (pickFacade) {
                        oneImage = pathList.get(index);
                        Glide.with(this).load(uri).into(mMenRealPv);
                    } else {
                        twoImage = pathList.get(index);
                        Glide.with(this).load(uri).into(mNeiRealPv);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread for each posted CartEvent. Type "16" carries the chosen category,
     * which is stored and shown; type "19" closes this screen; other types are ignored.
     */
    public void onEventMainThread(CartEvent event) {
        String type = event.getType();
        if(type.equals("16")){
            categoryName = event.getCatName();
            categoryId= event.getCatId();
            mCateSuppliedTv.setText(categoryName);
        }else if(type.equals("19")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
