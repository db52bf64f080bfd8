/*
 * Base page fragment: turns setLayout() into a view, binds it, and wraps Android permission checks
 * and photo intents so a job runs only after its permissions are granted. The intents' results
 * reach the host activity, which calls the static dispatchActivityResult. That method either
 * decodes a scanned QR code and hands its text to the registered callback, or forwards a photo
 * result to the page kept in a static weak reference.
 */
package com.bralanor.library.delegates;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.ui.camera.CameraImageBean;
import com.bralanor.library.util.PhotoUtil;
import com.bralanor.library.util.callback.CallbackManager;
import com.bralanor.library.util.callback.CallbackType;
import com.bralanor.library.util.callback.IGlobalCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every page: inflates setLayout(), binds its views with ButterKnife and hands the root
 * view to onBindView. The start...WithCheck methods ask for the permissions a job needs first.
 */
public abstract class LatteDelegate extends SupportFragment {
    /**
     * Request codes for requestPermissions; each job needs its own value so onPermissionsGranted
     * can tell which job to resume.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_STORAGE = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_CHOOSE_PHOTO = 4;
    private static final int REQUEST_SCAN = 5;
    /** Result code of the picture taken to scan a code. */
    private static final int SCAN_PHOTO = 10006;
    /** The page that asked for the camera or the gallery, which gets their results. */
    private static WeakReference<LatteDelegate> sResultDelegate = new WeakReference<>(null);
    /**
     * Set in onCreateView and released in onDestroyView; stays null if no view was bound.
     */
    private Unbinder mUnbinder = null;

    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView;
        // setLayout() is called up to three times here, so it must return the same kind of value
        // each time; a View is used as given, not inflated.
        if (setLayout() instanceof Integer) {
            rootView = inflater.inflate((Integer) setLayout(), container, false);
        } else if (setLayout() instanceof View) {
            rootView = (View) setLayout();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        // Views are bound before onBindView so the subclass can use its injected fields there.
        mUnbinder = ButterKnife.bind(this, rootView);
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * If any one permission is missing, the whole array is requested again; when all are held the
     * job resumes at once without a round trip, and an empty list counts as all held.
     */
    private void withPermissions(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(_mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions sends the answer to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial cancels the job and shows a toast, with a location-specific message for
        // REQUEST_LOCATION.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLong(requestCode == REQUEST_LOCATION ? "定位权限已被拒绝" : "权限已被拒绝，请前往设置中开启应用权限");
                return;
            }
        }
        // An empty result, which Android gives when the request is interrupted, resumes nothing.
        if (grantResults.length > 0) {
            onPermissionsGranted(requestCode);
        }
    }

    private void onPermissionsGranted(int requestCode) {
        // REQUEST_STORAGE has no case, so granting it runs nothing afterwards.
        switch (requestCode) {
            case REQUEST_LOCATION:
                location();
                break;
            case REQUEST_CAMERA:
                // The page is remembered weakly, so the static dispatcher can hand it the result
                // without keeping a destroyed page alive.
                sResultDelegate = new WeakReference<>(this);
                takePhoto();
                break;
            case REQUEST_CHOOSE_PHOTO:
                sResultDelegate = new WeakReference<>(this);
                choosePhoto();
                break;
            case REQUEST_SCAN:
                // The scan photo uses its own code and its result goes to the callback, so no page
                // is remembered.
                PhotoUtil.takePhoto(_mActivity, SCAN_PHOTO);
                break;
            default:
                break;
        }
    }

    public void startLocationWithCheck() {
        withPermissions(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Called once the location permission is granted. */
    protected void location() {
    }

    public void startStorageWithCheck() {
        withPermissions(REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void startCameraWithCheck() {
        withPermissions(REQUEST_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void startChoosePhotoWithCheck() {
        withPermissions(REQUEST_CHOOSE_PHOTO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Takes a picture of a QR code and hands its text to the ON_SCAN_PERSON callback. */
    public void startScanWithCheck(LatteDelegate delegate) {
        // The request is made on the given delegate, so that delegate receives the permission
        // answer and starts the camera.
        delegate.withPermissions(REQUEST_SCAN, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The camera's photo arrives in onActivityResult with code 10004. */
    public void takePhoto() {
        PhotoUtil.takePhoto(_mActivity);
    }

    /** The picked photo arrives in onActivityResult with code 10005. */
    public void choosePhoto() {
        PhotoUtil.choosePhoto(_mActivity);
    }

    /** Hands a camera or gallery result from the host activity to the page that asked for it. */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan photo returns code 10006. With RESULT_OK the saved file is decoded; a cancel or
        // an unreadable code gives null and a toast; with no ON_SCAN_PERSON callback registered, a
        // decoded text is dropped.
        if (requestCode == SCAN_PHOTO) {
            final IGlobalCallback callback = CallbackManager.getInstance().getCallback(CallbackType.ON_SCAN_PERSON);
            final String text = resultCode == Activity.RESULT_OK ? decode(CameraImageBean.getInstance().getPath().getPath()) : null;
            if (text == null) {
                ToastUtils.showLong("未识别到二维码");
            } else if (callback != null) {
                callback.executeCallback(text);
            }
        } else if (sResultDelegate.get() != null && (requestCode == PhotoUtil.TAKE_PHOTO || requestCode == PhotoUtil.CHOOSE_PHOTO)) {
            sResultDelegate.get().onActivityResult(requestCode, resultCode, data);
        }
    }

    private static String decode(String path) {
        // A missing or undecodable file gives a null bitmap and so a null text.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // One ARGB int per pixel, row by row; a 4000x3000 photo fills 12,000,000 entries.
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // ZXing binarises the luminance and tries each format it supports; when no code is
            // found it throws, which is caught below as null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends LatteDelegate> T getParentDelegate() {
        // Unchecked cast: null without a parent fragment, and a ClassCastException at the caller
        // if the parent is not a T.
        return (T) getParentFragment();
    }
}
