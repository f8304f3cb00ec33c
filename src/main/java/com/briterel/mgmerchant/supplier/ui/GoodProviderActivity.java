/*
 * Collects the first step of listing a supplier good: name, wholesale price, cost price, a goods
 * type and a category, shown beside a preview of an uploaded video when one is present. initView
 * reads the launching Intent's extras, sizes and loads the video preview, and requests the goods
 * types to build a radio group. These extras are the video path and length, the image paths, a
 * preset category and, in update mode, the good's id, name and price. The category comes either
 * from those extras or from GoodKindActivity through onActivityResult, and the type comes from the
 * radio group. nextStep validates the fields and forwards everything to ProvideBaseActivity in a
 * Bundle, and a CartEvent of type "7" received over EventBus closes the screen.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.bean.ProviderGoodCategory;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.ImgFromVideoUtil;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.ProgressDialogUtil;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MultiLineRadioGroup;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodProviderActivity extends BaseActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.goodKindRl)
    RelativeLayout mGoodKindRl;
    @ViewInject(R.id.goodNextBt)
    Button mGoodNextBt;
    @ViewInject(R.id.videoView)
    UniversalVideoView mVideoView;
    @ViewInject(R.id.videoMoreTv)
    TextView mVideoMoreTv;
    @ViewInject(R.id.videoLengthTv)
    TextView mVideoLengthTv;
    @ViewInject(R.id.kindMoreIv)
    ImageView mKindMoreIv;
    @ViewInject(R.id.goodNameEt)
    EditText mGoodNameEt;
    @ViewInject(R.id.goodPriceEt)
    EditText mGoodPriceEt;
    @ViewInject(R.id.goodCostEt)
    EditText mGoodCostEt;
    @ViewInject(R.id.catDescTv)
    TextView mCatDescTv;
    @ViewInject(R.id.videoContSu)
    UniversalMediaController mVideoCont;
    @ViewInject(R.id.goodTypeLayout)
    LinearLayout mGoodTypeLayout;
    @ViewInject(R.id.re_upload_video)
    RelativeLayout re_upload_video;
    /**
     * Held so that the anonymous listeners and handlers can use this activity as a Context.
     */
    private Activity mActivity;
    /**
     * Category id sent on as good_pro_cat_id; it is set from the extras or from GoodKindActivity,
     * and nextStep moves on only when it is non-null.
     */
    private String catId;
    private String upLoadImgPath;
    private String uploadVideoPath;
    private String videoLength;
    private String typeName;//分类描述
    private String catName;
    @ViewInject(R.id.video_layout)
    FrameLayout videoLayout;
    @ViewInject(R.id.startIv)
    ImageView startIv;
    /**
     * Height in pixels for the video area, computed in setVideoAreaSize once the layout has a
     * width.
     */
    private int cachedHeight;
    @ViewInject(R.id.backgroundIv)
    ImageView backgroundIv;
    /**
     * True once a category has come from the extras or from GoodKindActivity; nextStep shows a
     * hint while it is false.
     */
    private boolean hasCat = false;
    /**
     * Holds the cat_id of the chosen type, not its name, and is passed on as video_good_type.
     */
    private String goodType; //商品类型
    private Dialog dialog; //进度弹窗
    /**
     * Id of the good being edited; it is set only when both update_good_id and goodName arrive,
     * and is forwarded only if non-empty.
     */
    private String goodId;
    private boolean none=false;//没有视频
    private boolean hasSelect=false;//是否选择完商品类型
    private String loaclImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_provide);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        leftIv.setOnClickListener(this);
        centerTv.setText("上货商品");
        mActivity = this;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mVideoView.setMediaController(mVideoCont);
        mVideoView.setAutoRotation(false);
        // Once the video is ready, the play button and thumbnail are shown, so playback starts
        // only when startIv is tapped.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startIv.setVisibility(View.VISIBLE);
                backgroundIv.setVisibility(View.VISIBLE);
            }
        });
        startIv.setOnClickListener(this);
        // The video area is hidden only when the extra none is exactly "1"; a missing or different
        // value keeps it visible, and the flag then decides whether the length label is filled.
        if (getIntent().getStringExtra("none")!=null&&getIntent().getStringExtra("none").equals("1")){
            videoLayout.setVisibility(View.GONE);
            re_upload_video.setVisibility(View.GONE);
            none=true;
        }else {
            videoLayout.setVisibility(View.VISIBLE);
            re_upload_video.setVisibility(View.VISIBLE);
            none=false;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uploadVideoPath = bundle.getString("upload_video_path");
            videoLength = bundle.getString("video_length");
            upLoadImgPath = bundle.getString("upload_img_path");
            loaclImgPath=bundle.getString("local_img_path");
            // A preset category makes the category step optional; the label reads
            // typeName-catName.
            if (bundle.getString("catId")!=null){
                hasCat=true;
                catId = bundle.getString("catId");
                typeName = bundle.getString("typeName");
                catName = bundle.getString("catName");
                mCatDescTv.setText(typeName + "-" + catName);
            }
            // Update mode needs both the id and the name; the name and price fields are prefilled,
            // while the cost field stays empty and must be typed again.
            if (bundle.getString("update_good_id")!=null&&bundle.getString("goodName")!=null){
                goodId = bundle.getString("update_good_id");
                mGoodNameEt.setText(bundle.getString("goodName"));
                mGoodPriceEt.setText(bundle.getString("goodPrice"));
            }
        }
        // The stored upload path is joined to the media host and passed through NetUtils.resolve;
        // the same URL feeds both the thumbnail and the player.
        String videoPath= NetUtils.resolve("https://media.merchant.example/"+uploadVideoPath);
        ImgFromVideoUtil.getBitmapFromNet(videoPath, -1, -2, backgroundIv);

        setVideoAreaSize(videoPath);
        Mlog.debug(videoPath + "PP");
        mGoodNextBt.setOnClickListener(this);
        mGoodKindRl.setOnClickListener(this);
        // With a video present, video_length must be a whole number of seconds because
        // Long.valueOf parses it; for example 125 gives 125/60 = 2 and 125%60 = 5, shown as 2分5秒.
        if (!none){
            String  min=""+Long.valueOf(videoLength)/60;
            String sec=""+Long.valueOf(videoLength)%60;
            mVideoLengthTv.setText(min+"分"+sec + "秒");
        }
        // The loading dialog stays up until the goods-type request answers; the handler dismisses
        // it for any message, success or not.
        dialog = ProgressDialogUtil.createLoadingDialog(this, "");
        dialog.show();
        NetUtils.postRequest("https://api.merchant.example/app/common/goodsType", RequestParams.providerGoodType(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dialog.dismiss();
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        ProviderGoodCategory category = JSON.parseObject(msg.obj.toString(), ProviderGoodCategory.class);
                        // Only a response with RESULT_SUCCESS status inflates the type picker;
                        // otherwise no picker appears, hasSelect stays false and nextStep keeps
                        // refusing.
                        if (category.getStatus() == Constant.RESULT_SUCCESS) {
                            View view = getLayoutInflater().inflate(R.layout.good_pro_type, null);
                            MultiLineRadioGroup spec = (MultiLineRadioGroup) view.findViewById(R.id.spec);
                            // itemType and catIdTyps are filled in the same order, so a checked
                            // position in the radio group indexes straight into catIdTyps; for
                            // example, position 1 picks the second type's cat_id.
                            final List<String> itemType = new ArrayList<>();
                            final List<String> catIdTyps = new ArrayList<>();
                            for (int i = 0; i < category.getBody().getTypes().size(); i++) {
                                itemType.add(category.getBody().getTypes().get(i).getCat_name());
                                catIdTyps.add(category.getBody().getTypes().get(i).getCat_id());
                            }
                            spec.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
                                @Override
                                public void onItemChecked(MultiLineRadioGroup group, int checkedPosition, boolean checked) {
                                    goodType=catIdTyps.get(checkedPosition);
                                    hasSelect=true;
                                }
                            });
                            spec.addAll(itemType);
                            mGoodTypeLayout.addView(view);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startIv:
                startIv.setVisibility(View.GONE);
                backgroundIv.setVisibility(View.GONE);
                mVideoView.start();
                break;
            case R.id.goodKindRl:
                // GoodKindActivity's reply is handled in onActivityResult under this same request
                // code.
                startActivityForResult(new Intent(mActivity, GoodKindActivity.class), Constant.GET_CAT_ID_REQUEST_CODE);
                break;
            case R.id.goodNextBt:
                nextStep();
                break;
            case R.id.leftIv:
                finish();
                break;
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // Checks run in order and stop at the first failure: name, wholesale price, cost price,
        // then a chosen type; all text is trimmed, so a field holding only spaces counts as empty.
        String goodName = mGoodNameEt.getText().toString().trim();
        String goodPrice = mGoodPriceEt.getText().toString().trim();
        String costPrice = mGoodCostEt.getText().toString().trim();
        if (TextUtils.isEmpty(goodName)) {
            ToastUtil.getShortToastByString(mActivity, "商品名称不能为空");
        } else if (TextUtils.isEmpty(goodPrice)) {
            ToastUtil.getShortToastByString(mActivity, "批发价格不能为空");
        } else if (TextUtils.isEmpty(costPrice)) {
            ToastUtil.getShortToastByString(mActivity, "成本价格不能为空");
        } else if (!hasSelect){
            ToastUtil.getShortToastByString(mActivity, "请选择商品类型");
        } else {
            // A missing category only shows a hint; the screen moves on only when catId is set, so
            // a preset or picked category is needed to continue.
            if (!hasCat) {
                ToastUtil.getShortToastByString(mActivity, "请选择商品分类");
            }
            if (catId!=null) {
                // These keys must match the ones ProvideBaseActivity reads; goodType travels as
                // video_good_type and the cost price as costPrice.
                Bundle bundle = new Bundle();
                bundle.putString("upload_video_path", uploadVideoPath);
                bundle.putString("good_pro_cat_id", catId);
                Mlog.debug(catId+"Provider");
                bundle.putString("video_length", videoLength);
                bundle.putString("video_good_name", goodName);
                bundle.putString("video_good_price", goodPrice);
                bundle.putString("video_good_type", goodType);
                bundle.putString("upload_img_path", upLoadImgPath);
                // update_good_id is added only in update mode, so the next screen can tell an edit
                // from a new good by whether the key is present.
                if (!TextUtils.isEmpty(goodId)) {
                    bundle.putString("update_good_id", goodId);
                }
                bundle.putString("costPrice",costPrice);

                Intent intent = new Intent(mActivity, ProvideBaseActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to the category request that carries GET_CAT_ID_RESULT_CODE is taken; any
        // other result leaves the current category unchanged.
        if (requestCode == Constant.GET_CAT_ID_REQUEST_CODE && resultCode == Constant.GET_CAT_ID_RESULT_CODE) {
            catId = data.getExtras().getString("catId");
            catName = data.getExtras().getString("catName");
            typeName = data.getExtras().getString("typeName");
            mCatDescTv.setText(typeName + "-" + catName);
            hasCat = true;
        }
    }

    /**
     * EventBus calls this on the main thread; type "7" closes this screen, and the same event also
     * closes ProvideBaseActivity.
     */
    public void onEventMainThread(CartEvent event) {
        if (event.getType().equals("7")) {
            finish();
        }
    }

    /**
     * The size is set inside post, so it runs after layout, when getWidth returns the measured
     * width. The height keeps a 720:405 ratio: a width of 1080 gives 1080*405/720 = 607 after
     * truncation. The path goes to the player only after the area has been resized.
     */
    private void setVideoAreaSize(final String videoPath) {
        if (videoPath != null && !TextUtils.isEmpty(videoPath)) {
            videoLayout.post(new Runnable() {
                @Override
                public void run() {
                    int width = videoLayout.getWidth();
                    cachedHeight = (int) (width * 405f / 720f);
                    ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = cachedHeight;
                    videoLayout.setLayoutParams(videoLayoutParams);
                    mVideoView.setVideoPath(videoPath);
                    mVideoView.requestFocus();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the registration in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    /**
     * The player callbacks keep the overlay in step with playback: a pause shows the play button
     * and thumbnail again, and a start hides them.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        startIv.setVisibility(View.VISIBLE);
        backgroundIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        startIv.setVisibility(View.GONE);
        backgroundIv.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    /**
     * Leaving the foreground pauses a playing video, and onStop stops playback only if the video
     * is still playing at that point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }
}
