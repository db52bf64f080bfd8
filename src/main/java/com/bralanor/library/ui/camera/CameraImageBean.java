package com.bralanor.library.ui.camera;

import android.net.Uri;

/**
 * The file of the last photo taken with the camera.
 */
public final class CameraImageBean {
    private static final CameraImageBean INSTANCE = new CameraImageBean();
    /**
     * Null until the first takePhoto; each new photo replaces the last.
     */
    private Uri mPath = null;

    public static CameraImageBean getInstance() {
        return INSTANCE;
    }

    public Uri getPath() {
        return mPath;
    }

    public void setPath(Uri path) {
        this.mPath = path;
    }
}
