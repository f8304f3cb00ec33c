/*
 * Gets a video frame as a Bitmap in two ways: asynchronously from a URL straight into an
 * ImageView, or synchronously by probing one frame per second and saving it as a JPEG. Each path
 * creates its own MediaMetadataRetriever and releases it before finishing.
 */
package com.briterel.mgmerchant.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ImgFromVideoUtil {

    /**
     * 通过视频网址获取视频url的第一帧的图片
     *
     * @param videourl
     * @param width
     * @param height
     * @param imgeview
     */
    public static void getBitmapFromNet(final String videourl, final int width, final int height, final ImageView imgeview) {
        //在后台线程中读取视频帧
        AsyncTask<String, String, Bitmap> task = new AsyncTask<String, String, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // Any failure while opening or reading the source leaves bitmap null, and
                // onPostExecute then leaves the ImageView unchanged.
                Bitmap bitmap = null;
                int kindType = MediaStore.Images.Thumbnails.MINI_KIND;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    //根据API的版本是否大于14采用不同的方法去获取视频某一刻的bitmap
                    if (Build.VERSION.SDK_INT >= 14) {
                        // The overload that takes a header map accepts network URLs, while the
                        // single-string form expects a local path.
                        retriever.setDataSource(videourl, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(videourl);
                    }
                    bitmap = retriever.getFrameAtTime();
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                } catch (IllegalArgumentException ex) {
                    // Assume this is a corrupt video file
                } catch (RuntimeException ex) {
                    // Assume this is a corrupt video file.
                } finally {
                    // Released in finally so native retriever resources are freed whether or not a
                    // frame was read.
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        // Ignore failures while cleaning up.
                    }
                }
                //通过ThumbnailUtils来获取缩放的bitmap图片
                if (kindType == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    imgeview.setImageBitmap(bitmap);
                }
            }
        };
        // Runs on AsyncTask's default executor; the AsyncTask must be started from the main
        // thread, where onPostExecute later sets the image.
        task.execute();
    }


    /**
     * 获取视频中第一张能保存到外部存储的帧
     * @param videoPath
     * @return
     */
    public static Bitmap getBitmapFromVideo(String videoPath) {
        // Blocks while decoding and writing files, so callers should run it off the main thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        //获得视频总时长
        String duration = retriever.extractMetadata(retriever.METADATA_KEY_DURATION);
        // Duration is in milliseconds and is cut to whole seconds: 3500 ms gives frames at 1, 2
        // and 3 s, and a clip under one second skips the loop and returns null.
        int videoDuration = Integer.valueOf(duration) / 1000;
        Bitmap bitmap = null;
        //按秒依次读取视频中的图片
        for (int i = 1; i <= videoDuration; i++) {
            // The time is in microseconds; OPTION_CLOSEST picks the frame nearest that moment
            // rather than the nearest key frame.
            bitmap = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                // Each attempt writes to the external storage root as "<second>.jpg", overwriting
                // any file of that name.
                String path = Environment.getExternalStorageDirectory() + File.separator + i +".jpg";
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write, or a null frame that throws in compress, moves on to the
                    // next second.
                    continue;
                }
                // The first frame that was saved is returned, so the retriever is released before
                // leaving.
                try { retriever.release(); } catch (Exception ex) { }
                return bitmap;
        }
        try { retriever.release(); } catch (Exception ex) { }
        return null;
    }
}
