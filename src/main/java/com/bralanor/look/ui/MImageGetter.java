/*
 * Html.ImageGetter that loads each image source with Glide as a bitmap and shows it in the given
 * TextView once the bitmap arrives.
 */
package com.bralanor.look.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MImageGetter implements Html.ImageGetter {
  Context context;
  TextView container;

  public MImageGetter(TextView textView, Context context) {
    this.context = context;
    this.container = textView;
  }

  // 先返回空的 drawable，图片加载完成后再填充并刷新文本
  @Override
  public Drawable getDrawable(String source) {
    // The returned drawable has empty bounds until the bitmap arrives, so the image takes no space
    // at first.
    LevelListDrawable drawable = new LevelListDrawable();
    Glide.with(context)
        .asBitmap()
        .load(source)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
            drawable.addLevel(1, 1, bitmapDrawable);
            // Bounds are set to the bitmap's pixel size, so the image is shown at its natural
            // pixel dimensions.
            drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
            drawable.setLevel(1);
            container.invalidate();
            // Setting the same text again makes the TextView lay out anew and pick up the new
            // drawable bounds.
            container.setText(container.getText());
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {

          }
        });
    return drawable;
  }

}
