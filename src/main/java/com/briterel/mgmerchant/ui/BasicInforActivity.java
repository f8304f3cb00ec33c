/*
 * Shows and edits the user's profile: phone number, name and a round header image. Changing the
 * header runs the camera or gallery, then ClipImageActivity to crop. onActivityResult then scales
 * and saves the crop and uploads it to an OSS bucket with short-lived credentials fetched from the
 * server. The upload callback posts to handler, which sends the new image URL to the user-info
 * update API with itself as the reply target. On success it stores the returned URL in
 * preferences, where InitView reads it next time. fPhoto is the working file shared by camera and
 * cropper, and fPhotoSaved holds the final upload.
 */
package com.briterel.mgmerchant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.util.VideoPicUtil;
import com.briterel.mgmerchant.utility.SharedPre;
import com.briterel.mgmerchant.widget.CircleImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

@ContentView(R.layout.activity_basic_infor)
public class BasicInforActivity extends BaseActivity implements View.OnClickListener {
    @InitView(R.id.common_title_center_name)
    private TextView Title;
    @InitView(R.id.common_title_right_icon)
    private ImageView Right;
    @InitView(R.id.common_title_left_icon)
    private ImageView Return;
    @InitView(R.id.rl_mine_head)
    private RelativeLayout rl_mine_head;

    @InitView(R.id.rel_name_modification)
    private RelativeLayout rel_name_modification;
    @InitView(R.id.tv_address_manage)
    private TextView tvAddressManage;
    @InitView(R.id.tv_phone)
    private TextView tvPhone;
    @InitView(R.id.iv_header)
    private CircleImageView civHeader;
    @InitView(R.id.tv_name)
    private TextView tvName;
    /**
     * Request codes for the three activities this screen starts for a result; both the camera and
     * gallery results lead on to the crop request.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 200;
    private final int MEDIA_IMAGE_REQUEST_CODE = 300;
    private final int MEDIA_CROP_REQUEST_CODE = 400;
    private SharedPre sharedPre;
    private File file;
    private File fPhoto;
    private String photoName = "photo.jpg";
    private File fPhotoSaved;
    private String photoNameSaved = "photoSaved.jpg";
    private Bitmap photo;
    private static final String testBucket = "demo-bucket";
    private OSS oss;
    private String endpoint = NetUtils.resolve("https://oss-cn-qingdao.aliyuncs.com");
    /**
     * Object key of the current upload: updateHeaderImg rebuilds it, and the success callback
     * reads it to form the public image URL.
     */
    private String uploadObject = "images/";
    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.InitView();
        sharedPre = new SharedPre(mContext, "userbitmap");
        // Photo files go in a directory named after the stored phone number, created if absent, so
        // each account keeps its own photo.jpg and photoSaved.jpg.
        file = new File("mnt/sdcard/mgmerchant/" + AFApplication.getmApplication().getmSharedPre().getString("phone_number", ""));
        if (!file.exists()) {
            file.mkdirs();
        }
        fPhoto = new File(file.getAbsolutePath() + "/" + photoName);
        fPhotoSaved = new File(file.getAbsolutePath() + "/" + photoNameSaved);
    }

    public void InitView() {
        try {
            // Fills the @InitView fields; the lines below dereference them, so this must run
            // before any listener or text is set.
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Return.setImageResource(R.mipmap.iconfont_return);
        Title.setText("个人信息");
        Right.setVisibility(View.INVISIBLE);
        Return.setOnClickListener(this);
        rl_mine_head.setOnClickListener(this);
        rel_name_modification.setOnClickListener(this);
        tvAddressManage.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvPhone.setText(AFApplication.getmApplication().getmSharedPre().getString("phone_number", ""));
        // This is the header URL that handler saves after a successful update; xUtils loads it
        // into the circle view only when one is stored.
        String urlheader = SharedPre.getString(mContext, "headerimgphone_number", "");
        if(!TextUtils.isEmpty(urlheader)){
            x.image().bind(civHeader, urlheader, AFApplication.getImageOptions());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name is reloaded on every resume, so a change made in ModifyNameActivity shows when
        // the user returns.
        tvName.setText(SharedPre.getString(mContext, "user_namephone_number", ""));
    }
    @Nullable
    @Override
    public void onClick(View v) {
        switch (v.getId()
                ) {
            case R.id.rl_mine_head:
                getPhoto("选择头像");
                Utils.hideInputMethod(mContext, civHeader);
                break;
            case R.id.rel_name_modification:
                startActivity(new Intent(mContext, ModifyNameActivity.class));
                break;
            case R.id.tv_phone:
                this.showText("手机号码不可更改");
                break;
            case R.id.tv_address_manage:
                startActivity(new Intent(mContext, AddressActivity.class));

                break;
            case R.id.common_title_left_icon:
                BasicInforActivity.this.finish();
                break;

        }
    }

    private void getPhoto(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title).setItems(new String[]{"拍照", "从相册中选取"}, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    // 拍照

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes straight into fPhoto, so onActivityResult works from that
                    // file rather than from the returned intent.
                    Uri uri = Uri.fromFile(fPhoto);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    try {
                        startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
                    } catch (Exception e) {
                        // If starting the camera throws, Utils.showCameraPermission is called
                        // instead of letting the exception escape.
                        Utils.showCameraPermission(mContext);
                    }

                    break;
                case 1:
                    // 从相册中选取
                    Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(getImageFromGalleryIntent, MEDIA_IMAGE_REQUEST_CODE);

                    break;
                default:
                    break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result moves the pipeline on; cancelling at any step falls through to
        // deleting the working photo.
        if (resultCode == RESULT_OK) {
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                // The cropped image is read back from fPhoto and downsampled to the header view's
                // layout size. It is saved to fPhotoSaved, and the working file is removed before
                // the saved copy is uploaded.
                photo = Utils.decodeSampledBitmapFromFile(fPhoto.getAbsolutePath(), civHeader.getLayoutParams().width,
                        civHeader.getLayoutParams().height);
                Utils.savePhoto(fPhotoSaved, photo, false, 0);
                fPhoto.delete();
				civHeader.setImageBitmap(photo);
				LogUtil.i("-------filepath");
				updateHeaderImg(fPhotoSaved.getAbsolutePath());
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                if (data != null) {
                    // A gallery pick sends the picked image's filesystem path as realPath and
                    // fPhoto as imagePath, the file read back once cropping returns.
                    startActivityForResult(
                            new Intent(mContext, ClipImageActivity.class)
                                    .putExtra("imagePath", fPhoto.getAbsolutePath())
                                    .putExtra("realPath", Utils.getSDPathFromURI(data.getData(), mContext))
                                    .putExtra("round", true), MEDIA_CROP_REQUEST_CODE);

                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                // A camera shot is already in fPhoto, so only imagePath is passed.
                startActivityForResult(new Intent(mContext, ClipImageActivity.class)
                        .putExtra("imagePath", fPhoto.getAbsolutePath()).putExtra("round", true), MEDIA_CROP_REQUEST_CODE);
            }
        } else {
            if (fPhoto.exists()) {
                fPhoto.delete();
            }
        }
    }
	/**
	 * Bound to the looper of the thread that constructs the activity, so upload callbacks reach
	 * the UI through it. what 1 and 2 come from the OSS upload. The NET_REQUEST codes come from
	 * NetUtils, because case 1 passes this same handler to postRequest.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//更新阿里云成功
				case 1:
					Map<String,String> hashmap = new HashMap<>();
					// The server update needs the login token and the public URL built in the
					// upload success callback.
					hashmap.put("token",SharedPre.getString(mContext,"login_success_token",""));
					hashmap.put("headimg",msg.obj.toString());
					NetUtils.postRequest("https://api.example/app/user/infoUpdate",hashmap,this);

					break;
				//更新阿里云失败
				case 2:
					Toast.makeText(mContext,"头像修改失败",Toast.LENGTH_SHORT).show();
					break;
				//更新服务器成功
				case Constant.NET_REQUEST_SUCCESS:
					Toast.makeText(mContext,"头像修改成功",Toast.LENGTH_SHORT).show();
					// The server returns the URL in body.headimg. Saving it under the key InitView
					// reads makes the new header appear on the next visit.
					SharedPre.saveString("headerimgphone_number",JSON.parseObject(msg.obj.toString()).getJSONObject("body").getString("headimg"));
					break;
				//更新服务器失败
				case Constant.NET_REQUEST_FAIL:
					Toast.makeText(mContext,"头像修改失败",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	/**
	 * 更新图片到   阿里云
	 */
	private void updateHeaderImg(final String filePath) {
		// OSS asks this provider for credentials when it needs them, and it fetches a temporary
		// key, secret, security token and expiry from the server's STS endpoint. Any failure,
		// network or JSON, yields a null token.
		OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
			@Override
			public OSSFederationToken getFederationToken() {
				OSSFederationToken token;
				try {
					URL stsUrl = new URL(NetUtils.resolve("https://api.example/app/AliyunOss/Accredit"));
					// 打开连接。
					HttpURLConnection conn = (HttpURLConnection)stsUrl.openConnection();
					String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
					JSONObject jsonObjs = new JSONObject(jsonText);
					String ak = jsonObjs.getJSONObject("body").getString("AccessKeyId");
					String sk = jsonObjs.getJSONObject("body").getString("AccessKeySecret");
					String securityToken = jsonObjs.getJSONObject("body").getString("SecurityToken");
					String expiration = jsonObjs.getJSONObject("body").getString("Expiration");
					// 获取到构造一个token。
					token = new OSSFederationToken(ak, sk, securityToken, expiration);
				} catch(Exception e) {
					token = null;
					e.printStackTrace();
				}
				return token;
			}
		};
		oss = new OSSClient(mContext, endpoint, credetialProvider);
		// The key takes the form
		// images/<year>/<month>/<day>/android_headerimg<yyyyMMddHHmmss>.jpg, so uploads group by
		// day and differ by second.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String year = today.split("-")[0];
		String month = today.split("-")[1];
		String day = today.split("-")[2];
		uploadObject = "images/" + year + "/" + month + "/" + day +"/android_headerimg"+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +".jpg";
		LogUtil.i("-------filepath1");
		// The result callbacks only post messages, leaving UI work and the server call to handler.
		VideoPicUtil.upLoad(oss,testBucket, uploadObject,filePath, new VideoPicUtil.UpLoadCallBack() {
			@Override
			public void success(PutObjectRequest request, PutObjectResult result) {
				Message msg = Message.obtain();
				msg.what = 1;
				// The public URL is the fixed image host plus the object key just uploaded.
				msg.obj = NetUtils.resolve("https://images.example/" + uploadObject) ;
				handler.sendMessage(msg);
			}
			@Override
			public void fail() {
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);

			}
		});
	}
}
