// Stand-in for the Matisse image picker (com.zhihu.matisse): from(...).choose(...).maxSelectable(n)
// .forResult(code) opens the system gallery picker (ACTION_PICK on MediaStore images), and
// obtainResult reads the picked Uris (ClipData for several, else getData()) from the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity mActivity;
    private final Fragment mFragment;
    private int mMaxSelectable = 1;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    /** Only images are offered by the system picker this opens. */
    public Matisse choose(Set<MimeType> mimeTypes) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        // Not checked here; Matisse throws IllegalArgumentException below 1.
        mMaxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        // No upper count here; Matisse stops selection at maxSelectable.
        Intent intent = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        if (mFragment != null) mFragment.startActivityForResult(intent, requestCode);
        else mActivity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        return uris;
    }
}
