/*
 * Plays one product video inline under a cover image and offers a button that hands playback to a
 * full-screen player activity. The image and video URLs come in through the arguments bundle.
 * onCreateView injects the views, then initView loads the cover and attaches the media controller,
 * and when a video URL exists it sizes the area and sets the path. The saved position
 * mSeekPosition links the callbacks: the pause and stop callbacks record it, and the start button
 * seeks to it before playing.
 */
package com.briterel.mgmerchant.fragment.good;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.ui.BBVideoPlayer;
import com.briterel.mgmerchant.util.ScreenUtil;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Video Fragment
 */

public class VideoFragment extends Fragment implements View.OnClickListener,
        UniversalVideoView.VideoViewCallback{
    /**
     * Holds the position saved at the last pause or stop that happened while playing; the start
     * button seeks to it only when it is above zero.
     */
    private int mSeekPosition;

    @ViewInject(R.id.startPic)
    ImageView mStartPic;
    @ViewInject(R.id.videoLayout)
    FrameLayout mVideoLayout;
    @ViewInject(R.id.videoView)
    UniversalVideoView mVideoView;
    @ViewInject(R.id.backImgIv)
    ImageView mBackImgIv;
    @ViewInject(R.id.controllerUmc)
    UniversalMediaController mControllerUmc;
    @ViewInject(R.id.scalePic)
    ImageView mScalePic;


    String videoUrl;

    public static VideoFragment newInstance(String imgUrl,String videoUrl) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("videoUrl",videoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video,null);
        // Injection must run before the listeners are set, because the annotated fields stay null
        // until xUtils fills them from this view.
        x.view().inject(this,view);
        mStartPic.setOnClickListener(this);
        mScalePic.setOnClickListener(this);
        initView();
        return view;
    }
    private void initView(){
        videoUrl = getArguments().getString("videoUrl");
        String imageUrl = getArguments().getString("imgUrl");
        GlideUtils.loadImageView(getActivity(),  imageUrl,
                mBackImgIv);
        mVideoView.setMediaController(mControllerUmc);
        mVideoView.setAutoRotation(false);
        setVideoAreaSize(videoUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startPic:
                // With no video URL the button does nothing, because setVideoAreaSize returned
                // early and never gave the player a source.
                if (!TextUtils.isEmpty(videoUrl)) {
                    if(mSeekPosition>0){
                        mVideoView.seekTo(mSeekPosition);
                    }
                    mBackImgIv.setVisibility(View.GONE);
                    mStartPic.setVisibility(View.GONE);
                    mVideoView.start();
                }
                break;
            case R.id.scalePic:
                if (!TextUtils.isEmpty(videoUrl)) {
                    mStartPic.setVisibility(View.VISIBLE);
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                    // Inline playback is stopped, once its position is read, before the full-screen
                    // player opens; the position is passed as a string extra, not an int.
                    Intent intent = new Intent(getActivity(), BBVideoPlayer.class);
                    Bundle bundleFullPlay = new Bundle();
                    bundleFullPlay.putString("url", videoUrl);
                    bundleFullPlay.putString("position",mVideoView.getCurrentPosition()+"");
                    mVideoView.stopPlayback();
                    intent.putExtras(bundleFullPlay);
                    startActivity(intent);
                }
                break;
        }
    }
    private void setVideoAreaSize(final String videoUrl) {
        // A null or empty URL leaves the area at its layout size and the player without a path.
        if (videoUrl == null||TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Posting runs the resize and the path setup on a later pass of the main thread, after the
        // inflated hierarchy is in place.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int widthPc = ScreenUtil.getScreenWidth(getActivity());
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = widthPc;
                videoLayoutParams.height = widthPc;
                mVideoLayout.setLayoutParams(videoLayoutParams);

                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

    }

    /**
     * The video view calls this when playback pauses. It saves the position only if the player
     * still reports playing, then shows the cover and the start button again so the user can
     * resume.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        mBackImgIv.setVisibility(View.VISIBLE);
        mStartPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        mBackImgIv.setVisibility(View.GONE);
        mStartPic.setVisibility(View.GONE);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading

    }
    /**
     * Stopping the fragment ends playback but keeps the position in mSeekPosition for the start
     * button to seek to.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
        }
    }
}
