/*
 * Stand-in for the ImageSelector library's thumbnail loader hook (the library is not served here;
 * see ImageSelector, a small working replacement).
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

/** Shows the picture at a file path in a grid cell of the picker; supplied by the app. */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
