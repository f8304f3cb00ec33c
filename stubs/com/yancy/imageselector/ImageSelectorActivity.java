/*
 * Stand-in for the ImageSelector library's picker screen (the library is not served here; see
 * ImageSelector, a small working replacement). A grid of the device's pictures, newest first, with
 * an optional camera cell; a tap returns that picture's path.
 */
package com.yancy.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    /** Result extra: an ArrayList<String> holding the path of the picked picture. */
    public static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private final List<String> paths = new ArrayList<>();
    private ImageConfig config;
    private GridView grid;
    /** Where the camera writes the picture being taken. */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImageSelector.config;
        if (config == null) {
            // The process was restarted since the picker was opened: nothing to show pictures with.
            finish();
            return;
        }
        setTitle("选择图片");
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.BLACK);
        setContentView(grid);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (config.isShowCamera() && position == 0) {
                    takePicture();
                } else {
                    // A tap on a picture ends the picker at once with that one path, unlike the
                    // ImageSelector library, which also offers picking several pictures and
                    // cropping.
                    finishWith(paths.get(position - (config.isShowCamera() ? 1 : 0)));
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paths.addAll(found);
                        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /** Paths of the pictures in the device's media store that exist as files, newest first. */
    private List<String> queryImages() {
        List<String> found = new ArrayList<>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    found.add(path);
                }
            }
            c.close();
        }
        return found;
    }

    private void takePicture() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // A new media store entry in the configured folder receives the shot.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + config.getFilePath());
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), config.getFilePath());
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getAbsolutePath());
        }
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            Cursor c = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
                c.close();
            }
        }
        if (path != null) {
            finishWith(path);
        } else {
            // No picture was taken: drop the empty entry.
            getContentResolver().delete(cameraUri, null, null);
        }
        cameraUri = null;
    }

    private void finishWith(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && ImageSelector.config == config) {
            // Let go of the app's loader (and the screen it belongs to).
            ImageSelector.config = null;
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return config.isShowCamera() && position == 0 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Three square cells across the screen, which the grid fills.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            if (getItemViewType(position) == 1) {
                TextView camera = convertView != null ? (TextView) convertView : new TextView(ImageSelectorActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setText("拍照");
                return camera;
            }
            ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            config.getImageLoader().displayImage(ImageSelectorActivity.this,
                    paths.get(position - (config.isShowCamera() ? 1 : 0)), image);
            return image;
        }
    }
}
