/*
 * Stand-in for the UniversalVideoView library's video view, which is not served here: a small
 * working replacement on android.widget.VideoView. It has no full-screen switching, so no
 * VideoViewCallback is ever called.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Plays a video (setVideoPath, start, pause, seekTo ... of VideoView) with a controller view. */
public class UniversalVideoView extends VideoView {

    /** Playback and full-screen events, as screens that show a video receive them. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uses the controller view's controls; a tap on the video shows or hides them. */
    public void setMediaController(UniversalMediaController controllerView) {
        setMediaController(controllerView.controller);
        controllerView.controller.setAnchorView(controllerView);
    }

    /**
     * Turning to full screen with the device is not supported here, so the only setting is off;
     * the screens that show a video all turn it off.
     */
    public void setAutoRotation(boolean auto) {
    }
}
