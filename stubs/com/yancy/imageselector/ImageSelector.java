/*
 * Stand-in for the ImageSelector library, which is not served here: a small working replacement
 * that lets the user pick one picture from the device (or take one) and hands its file path back.
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public final class ImageSelector {

    /** Request code of the picker; its result holds ImageSelectorActivity.EXTRA_RESULT. */
    public static final int IMAGE_REQUEST_CODE = 1002;

    /** The settings of the open picker (they hold the app's loader, so they can't go in an Intent). */
    static ImageConfig config;

    private ImageSelector() {
    }

    /** Opens the picker for a result with {@link #IMAGE_REQUEST_CODE}. */
    public static void open(Activity activity, ImageConfig imageConfig) {
        config = imageConfig;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
