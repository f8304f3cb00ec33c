package devicestub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the camera device, which a host without a camera does not have. A "frame" is the
 * picture (PNG or JPEG) at the path named by the system property "mgmerchant.camera.picture",
 * read anew on every call; with the property unset or the file unreadable the camera gives no
 * frame (null).
 */
public final class FrameSource {

    private FrameSource() {
    }

    /** The current camera frame, or null when there is none. */
    public static Bitmap nextFrame() {
        String path = System.getProperty("mgmerchant.camera.picture");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
