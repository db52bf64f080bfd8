package com.bralanor.look.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bralanor.look.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's bottom dialogs: inflates setViewId(), binds it with ButterKnife, then calls
 * initView(). The window spans the screen's width at its bottom.
 */
public abstract class BasicBottomDialogFragment extends DialogFragment {
    private Unbinder mUnbinder;

    protected abstract int setViewId();

    /**
     * Runs once the views are bound.
     */
    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title must be removed before the dialog gets its content, and onCreateView runs
            // before DialogFragment sets that content.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(setViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are made here because the dialog's window is set up after onCreateView;
        // at this point they apply to the shown dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A plain white background replaces the theme's framed one, so MATCH_PARENT reaches
            // both screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Does nothing when the dialog is not shown, where the support library would throw.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    /** A dialog of the myDialog style showing the view at the bottom, across the screen. */
    public static Dialog bottomDialog(Activity activity, View view) {
        final Dialog dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding lets the view span the full width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran, and cleared so a second call does nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
