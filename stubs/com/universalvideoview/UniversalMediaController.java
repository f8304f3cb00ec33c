/*
 * Stand-in for the UniversalVideoView library's controller view, which is not served here: a small
 * working replacement. Declared in layouts over the video's lower part; the play/pause button, seek
 * bar and times are those of android.widget.MediaController, shown anchored to this view.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

/** Playback controls of a {@link UniversalVideoView}. */
public class UniversalMediaController extends FrameLayout {

    /** Built in code: a MediaController declared in a layout can't show its controls. */
    final MediaController controller;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MediaController(context);
    }
}
