package com.bralanor.look.ui.progress;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * A modal progress loader; dismiss() closes every loader still open and does nothing when none is.
 */
public class LookLoader {
    /**
     * Static and shared, so dismiss() closes loaders opened by any screen. Each dialog holds its
     * context until it is dismissed.
     */
    private static final ArrayList<AppCompatDialog> LOADERS = new ArrayList<>();

    public static void show(Context context) {
        // A finishing activity cannot show a window, so nothing is shown or added.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Only dismiss() can close it, so every show() needs a matching dismiss().
        dialog.setCancelable(false);
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void dismiss() {
        for (AppCompatDialog dialog : LOADERS) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of a finished activity is already gone.
                e.printStackTrace();
            }
        }
        // Emptied even when a dismiss threw, so stale dialogs are not dismissed again.
        LOADERS.clear();
    }
}
