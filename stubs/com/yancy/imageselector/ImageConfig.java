/*
 * Stand-in for the ImageSelector library's picker settings (the library is not served here; see
 * ImageSelector, a small working replacement).
 */
package com.yancy.imageselector;

/** How the picker shows pictures, whether it offers the camera and where camera shots go. */
public class ImageConfig {

    private final ImageLoader imageLoader;
    private final boolean showCamera;
    private final String filePath;

    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        showCamera = builder.showCamera;
        filePath = builder.filePath;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /** Folder of camera shots, below the shared storage's root, e.g. "/ImageSelector/Pictures". */
    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean showCamera;
        private String filePath = "/ImageSelector/Pictures";

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        /** One picture per pick; this picker has no other mode. */
        public Builder singleSelect() {
            return this;
        }

        /** Offers a "拍照" cell first that takes a new picture with the camera. */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
