/*
 * Plays one video from the "url" extra, starting at the millisecond offset in the "position"
 * extra. setVideoAreaSize sizes the area to a 720:405 ratio and starts playback, and the prepared
 * listener then seeks to currPosition. onStop records the playing position and stops, and
 * onRestart passes that position back through currPosition, so the same listener resumes from it.
 */
package com.briterel.mgmerchant.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * 播放视频
 * */

@ContentView(R.layout.activity_bbvideo_player)
public class BBVideoPlayer extends BaseActivity{

	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	private int mSeekPosition;
private String url;
private int currPosition;
private boolean isFullscreen;
private boolean stopped;

	@InitView(R.id.videoView)
	private  UniversalVideoView mVideoView;

	@InitView(R.id.media_controller)
	private UniversalMediaController mMediaController;

	@InitView(R.id.video_layout)
	private View mVideoLayout;


	@InitView(R.id.img_gridviewitem_return)
	private ImageView back;
	private int cachedHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=this.getIntent().getExtras();
		if (bundle!=null) {
			url=bundle.getString("url");
			// The position arrives as a string, so a missing or non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			currPosition=Integer.valueOf(bundle.getString("position"));
		}
		try {
			InitViewUtil.initView(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mVideoView.setMediaController(mMediaController);
		setVideoAreaSize(url);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BBVideoPlayer.this.finish();
			}
		});
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.seekTo(currPosition);
			}
		});
	}
	private void setVideoAreaSize(final String url) {
// A null or empty URL closes the activity instead of playing.
if (url!=null&& !TextUtils.isEmpty(url)) {
	// This is posted so the width is read after layout has measured the view. Read directly in
	// onCreate, it would still be zero.
	mVideoLayout.post(new Runnable() {
		@Override
		public void run() {
			int width = mVideoLayout.getWidth();
				// Keeps a 720:405 aspect ratio. For example, a layout 1080 px wide gets a height
				// of 1080 × 405 / 720 = 607.5, truncated to 607.
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = cachedHeight;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(url);
				mVideoView.requestFocus();
				mVideoView.start();
		}
	});
}else {
	this.finish();
}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a video that is playing is recorded and stopped. A paused or finished video leaves
		// stopped false, so onRestart does nothing.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.stopPlayback();
			stopped = true;
		}
	}

	/** Playback that onStop stopped starts again, from the position it had. */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (stopped) {
			stopped = false;
			currPosition = mSeekPosition;
			mVideoView.setVideoPath(url);
			mVideoView.start();
		}
	}


}
