/*
 * Loads each Banner slide with Glide; a BannerData slide is loaded from its img field, and any
 * other object is passed to Glide unchanged.
 */
package com.bralanor.look.main.index.binder;

import android.content.Context;
import android.widget.ImageView;

import com.bralanor.library.ui.image.GlideApp;
import com.bralanor.look.main.index.entity.BannerData;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path instanceof BannerData ? ((BannerData) path).img : path).into(imageView);
    }
}
