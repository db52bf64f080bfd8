/*
 * Shows a bottom dialog with take, choose and cancel buttons, passes the first two to a listener
 * with an integer request code, and then dismisses itself. The listener comes from the hosting
 * context in onAttach or from setListener, and onDetach clears it. The request code starts at -1.
 * When the fragment is built with instance(int), initView reads the code from the arguments
 * bundle, so the listener can tell which request a callback belongs to.
 */
package com.bralanor.look.main.personal.dialog;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.bralanor.look.R;
import com.bralanor.look.dialog.BasicBottomDialogFragment;

public class PhotoDialogFragment extends BasicBottomDialogFragment {

    /**
     * Stays null until onAttach finds a matching context or setListener is called. Every callback
     * checks it first, so a host without the interface only sees the dialog dismiss.
     */
    private OnPhotoDialogClickListener mListener;

    public static String TAG = PhotoDialogFragment.class.getSimpleName();
    private int mRequestCode = -1;
    private static final String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";

    @Override
    protected int setViewId() {
        return R.layout.dialog_photo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPhotoDialogClickListener) {
            this.mListener = (OnPhotoDialogClickListener) context;
        }
    }

    public void setListener(OnPhotoDialogClickListener listener, int requestCode) {
        this.mListener = listener;
        this.mRequestCode = requestCode;
        takePhoto();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    public static PhotoDialogFragment instance() {
        return new PhotoDialogFragment();
    }

    public static PhotoDialogFragment instance(int requestCode) {
        PhotoDialogFragment dialogFragment = new PhotoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Instances made by instance() have no arguments, so mRequestCode stays -1 for them. With
        // arguments, getInt returns the stored code.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mRequestCode = bundle.getInt(KEY_REQUEST_CODE);
        }
    }

    @OnClick(R.id.photodialog_btn_take)
    public void takePhoto() {
        if (this.mListener != null) {
            this.mListener.onTakePhotoClick(this.mRequestCode);
        }
        // The isAdded check keeps dismiss from running when takePhoto is called while the fragment
        // is not attached, as can happen through setListener.
        if (isAdded()) {
            dismiss();
        }
    }

    @OnClick(R.id.photodialog_btn_native)
    public void pickPhoto() {
        if (this.mListener != null) {
            this.mListener.onChoosePhotoClick(this.mRequestCode);
        }

        if (isAdded()) {
            dismiss();
        }
    }

    @OnClick(R.id.photodialog_btn_cancel)
    public void cancel() {
        dismiss();
    }

    public interface OnPhotoDialogClickListener {
        void onTakePhotoClick(int requestCode);

        void onChoosePhotoClick(int requestCode);
    }
}
