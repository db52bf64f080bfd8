/*
 * Supplies a pager with one ImageView per URL. Each view is created on demand in instantiateItem,
 * filled by Glide, and removed again in destroyItem. Each page's ImageView is also the key object
 * the pager tracks, which is why isViewFromObject compares identity. A tap on a page reports the
 * container, a null view, the page's URL and its position to the listener, if one is set.
 */
package com.bralanor.look.main.shop.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralanor.look.listener.OnItemClickListener;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    private List<String> mImagesUrl;

    private OnItemClickListener mOnItemClickListener;

    public ImageAdapter(List<String> imagesUrl) {
        mImagesUrl = imagesUrl;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mImagesUrl == null ? 0 : mImagesUrl.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(container.getContext()).load(mImagesUrl.get(position)).into(imageView);
        // The page is attached here and detached in destroyItem, so the two must stay paired.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(container, null, mImagesUrl.get(position), position);
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
