package com.bralanor.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.bralanor.library.ui.camera.CameraImageBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;

/**
 * Takes a photo with the camera (result 10004, its file in CameraImageBean) or picks one from the
 * gallery (result 10005, read with Matisse.obtainResult).
 */
public class PhotoUtil {
    public static final int TAKE_PHOTO = 10004;
    public static final int CHOOSE_PHOTO = 10005;
    public static final int VIDEO_COVER_RADIUS = 8;

    public static void takePhoto(Activity activity) {
        takePhoto(activity, TAKE_PHOTO);
    }

    /** Starts the camera writing to a new file in the app's pictures folder. */
    public static void takePhoto(Activity activity, int requestCode) {
        // Under the external cache folder; mkdirs does nothing when the folder already exists.
        final File dir = new File(activity.getExternalCacheDir(), "camera");
        dir.mkdirs();
        final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Kept before the camera starts, since the result intent does not carry the file; only the
        // latest photo is kept.
        CameraImageBean.getInstance().setPath(Uri.fromFile(file));
        // The authority must match a FileProvider declared as packageName + ".fileprovider"
        // covering this folder, or getUriForFile throws IllegalArgumentException.
        final Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode);
    }

    public static void choosePhoto(Activity activity) {
        // Images only and at most one, returned with CHOOSE_PHOTO.
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(1).forResult(CHOOSE_PHOTO);
    }
}
