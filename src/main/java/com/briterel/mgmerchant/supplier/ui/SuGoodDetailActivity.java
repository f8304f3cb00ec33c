/*
 * Shows one supplier goods item and lets the supplier take it off sale or put it on sale. onCreate
 * binds the views, and initView reads the "index" and "goodId" extras, labels or hides the action
 * button by index, wires the video player and posts the detail request. A successful reply reaches
 * dealInfo, which fills the text fields, sizes the video area and builds the stock-row list. The
 * goodBean field stays null until that reply arrives, and the play icon does nothing before then.
 * The action button goes through dealNextStep to a confirm dialog, and then to a request that on
 * success posts a CartEvent and closes the screen; player callbacks toggle the play icon and cover
 * image.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.adapter.SuGoodStoreAdpter;
import com.briterel.mgmerchant.supplier.bean.SuGoodEditBean;
import com.briterel.mgmerchant.supplier.bean.SuGoodsDetailBean;
import com.briterel.mgmerchant.ui.BaseActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.ImgFromVideoUtil;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;
import com.briterel.mgmerchant.widget.MyListView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//供应商商品详情
public class SuGoodDetailActivity extends BaseActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback{

    @ViewInject(R.id.startIv)
    ImageView startIv;

    @ViewInject(R.id.returnIv)
    ImageView returnIv;

    @ViewInject(R.id.goodButton)
    Button goodButton;

    @ViewInject(R.id.goodKindTv)
    TextView goodKindTv;

    @ViewInject(R.id.goodNameTv)
    TextView goodNameTv;

    @ViewInject(R.id.goodPriceTv)
    TextView goodPriceTv;

    @ViewInject(R.id.videoTimeTv)
    TextView videoTimeTv;

    @ViewInject(R.id.qualityLv)
    MyListView qualityLv;

    @ViewInject(R.id.backgroundIv)
    ImageView backgroundIv;

    @ViewInject(R.id.video_layout)
    FrameLayout videoLayout;

    // Empty until the details bring the goods' stock rows; a goods without them sends no rows.
    private List<SuGoodEditBean> attrList = new ArrayList<>();

    /**
     * Goods id from the intent; it is sent with the detail request and with both the off-sale and
     * on-sale requests.
     */
    private String goodId;

    /**
     * Body of the detail reply; it stays null until dealInfo runs, and the play-icon click checks
     * it before starting the player.
     */
    private SuGoodsDetailBean.BodyBean goodBean;

    /**
     * Height in pixels, computed in setVideoAreaSize from the measured width of the video frame.
     */
    private int cachedHeight;//视频区域高度

    // 视频控制器与播放器
    UniversalVideoView mVideoView;
    UniversalMediaController mVideoCont;

    /**
     * State of the goods from the "index" extra, 0 when the extra is absent: 1 is already on sale,
     * 2 is waiting to go on sale, 3 hides the action button; dealNextStep and the stock adapter
     * both branch on it.
     */
    private int index;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_su_good_detail);
        x.view().inject(this);

        mActivity = this;

        // 视频控制器与播放器
        mVideoCont = (UniversalMediaController) findViewById(R.id.videoContSu);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);

        initView();
    }

    private void initView(){
        index = getIntent().getIntExtra("index",0);

        goodId = getIntent().getStringExtra("goodId");

        // Only 1 and 2 relabel the button and 3 hides it; any other value keeps the layout's text
        // and still takes the on-sale branch in dealNextStep.
        if(index == 1) {//已经上架商品
            goodButton.setText("下架商品");
        }else if(index == 2){//待上架
            goodButton.setText("上架商品");
        }else if(index == 3){
            goodButton.setVisibility(View.GONE);
        }

        mVideoView.setMediaController(mVideoCont);
        mVideoView.setAutoRotation(false);
        // Once the player has the video ready, the play icon and cover are shown, so playback
        // starts only when the user taps startIv.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startIv.setVisibility(View.VISIBLE);
                backgroundIv.setVisibility(View.VISIBLE);
            }
        });

        startIv.setOnClickListener(this);
        returnIv.setOnClickListener(this);
        goodButton.setOnClickListener(this);

        // The screen is filled only for NET_REQUEST_SUCCESS with a success status; any other
        // message or status leaves the fields empty. The local goodBean inside the handler shadows
        // the field, which is set only in dealInfo.
        NetUtils.postRequest("https://api.example/app/goods/supplierGoodsView", RequestParams.goodsDetailMap(goodId), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case Constant.NET_REQUEST_SUCCESS:
                        SuGoodsDetailBean goodBean = JSON.parseObject(msg.obj.toString(), SuGoodsDetailBean.class);
                        if(goodBean.getStatus() == Constant.RESULT_SUCCESS){
                            dealInfo(goodBean);
                        }
                        break;

                }
            }
        });

    }

    private void dealInfo( SuGoodsDetailBean suGoodBean ){
        goodBean = suGoodBean.getBody();

        ImgFromVideoUtil.getBitmapFromNet(goodBean.getVideo_src(), -1, -2, backgroundIv);//给视频设置封面

        if( !TextUtils.isEmpty(goodBean.getVideo_src()) ){
            setVideoAreaSize(goodBean.getVideo_src());//调整视频区域大小
        }

        goodNameTv.setText(goodBean.getGoods_name());
        goodKindTv.setText(goodBean.getCat_name());
        // The price is shown as the server string with 元 appended, with no number formatting.
        goodPriceTv.setText(goodBean.getShop_price()+"元");
        videoTimeTv.setText(goodBean.getVideo_duration());

        Mlog.debug(goodBean.getVideo_src()+"PPPP");

        // Null or empty stock rows leave attrList as the initial empty list and set no adapter, so
        // the list stays blank.
        if(goodBean.getStock_attrs() != null && goodBean.getStock_attrs().size()>0){

            attrList = goodBean.getStock_attrs();

            // Copies each row's store_number into its stock field before the adapter sees the
            // rows.
            for(int i=0; i<attrList.size(); i++){
                attrList.get(i).setStock(attrList.get(i).getStore_number());
            }

            // The adapter gets the stock rows and the item_base_params row layout;
            // dialogShow(true) is passed only for goods waiting to go on sale (index 2), and false
            // for every other index.
            SuGoodStoreAdpter adpter = new SuGoodStoreAdpter(mActivity,attrList,R.layout.item_base_params);
            if(index == 2){//待上架
                adpter.dialogShow(true);
            }else{
                adpter.dialogShow(false);
            }

            qualityLv.setAdapter(adpter);
        }
    }

    /**
     * Resizes the frame to a 720:405 (16:9) shape of its own width, and only then hands the URL to
     * the player. The null and empty check repeats the caller's, so a direct call with no URL does
     * nothing.
     */
    private void setVideoAreaSize( final String videoUrl) {
        if(videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
            // Posting defers the work until after layout, when getWidth returns the measured
            // width; run earlier, it could return 0 and collapse the frame to zero height.
            videoLayout.post(new Runnable() {
                @Override
                public void run() {
                    int width = videoLayout.getWidth();
                    // Example: a frame 1080 px wide gives 1080 × 405 / 720 = 607.5, which is
                    // truncated to 607.
                    cachedHeight = (int) (width * 405f / 720f);
                    ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = cachedHeight;
                    videoLayout.setLayoutParams(videoLayoutParams);

                    mVideoView.setVideoPath(videoUrl);
                    mVideoView.requestFocus();
                }
            });
        }
    }



    @Override
    public void onClick(View view) {

        switch(view.getId()){
            case R.id.startIv:{
                // Ignored until the detail reply has set goodBean; the player only gets a path in
                // setVideoAreaSize, after that point.
                if(goodBean != null){
                    startIv.setVisibility(View.GONE);
                    backgroundIv.setVisibility(View.GONE);
                    mVideoView.start();
                }
                break;
            }
            case R.id.returnIv:{
                finish();
                break;
            }
            case R.id.goodButton:{
                dealNextStep();
                break;
            }
        }
    }

    //下一步操作，e.g. 下架 上架
    private void dealNextStep(){
        // Index 1 takes the off-sale request, and every other index, including 0 and 3, takes the
        // on-sale request. Each branch asks for confirmation first, and the request is sent only
        // from the dialog callback.
        if(index == 1){//下架商品
            DialogUtils.deleteDemo(mContext, "确定下架该商品?", "确定", new DialogUtils.ShareTypeCallback() {
                @Override
                public void getShareType(String type) {
                    // Off-sale sends only the goods id.
                    NetUtils.postRequest("https://api.example/app/goods/goodsShelves", RequestParams.goodsDetailMap(goodId), new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch(msg.what){
                                case Constant.NET_REQUEST_SUCCESS:
                                    LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);

                                    // On success, a CartEvent with type "7" goes to the default
                                    // EventBus for any registered subscribers, and then the screen
                                    // closes. On failure, the same reply is parsed again as
                                    // OrderFailEntity to show the server's message.
                                    if( entity.getStatus() == Constant.RESULT_SUCCESS ){

                                        ToastUtil.getShortToastByString(mContext,"下架成功");
                                        CartEvent event = new CartEvent();
                                        event.setType("7");
                                        EventBus.getDefault().post(event);

                                        finish();

                                    }else{
                                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                        ToastUtil.getShortToastByString(mContext,failEntity.getBody().getMessage());
                                    }
                                    break;

                            }
                        }
                    });
                }
            });

        }else{
            Mlog.debug(attrList.toString()+"LLL");
            DialogUtils.deleteDemo(mActivity, "确认上架该商品?", "确认", new DialogUtils.ShareTypeCallback() {
                @Override
                public void getShareType(String type) {
                    // On-sale sends the goods id plus attrList.toString(), so the text sent is
                    // whatever the list's toString produces; with no stock rows it is the initial
                    // empty ArrayList's "[]".
                    NetUtils.postRequest("https://api.example/app/goods/goodsOnSale", RequestParams.upGoodsMap(goodId,attrList.toString()), new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch(msg.what){
                                case Constant.NET_REQUEST_SUCCESS:
                                    LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);

                                    // Same success and failure handling as the off-sale branch: an
                                    // event of type "7", then finish, or a toast with the server's
                                    // message.
                                    if( entity.getStatus() == Constant.RESULT_SUCCESS ){

                                        ToastUtil.getShortToastByString(mContext,"上架成功");
                                        CartEvent event = new CartEvent();
                                        event.setType("7");
                                        EventBus.getDefault().post(event);

                                        finish();

                                    }else{
                                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                        ToastUtil.getShortToastByString(mContext,failEntity.getBody().getMessage());
                                    }
                                    break;

                            }
                        }
                    });
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }


    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    /**
     * Pause and start callbacks keep the play icon and cover in step with playback: both are shown
     * on pause and hidden on start.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {//treat this as pause only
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
}
