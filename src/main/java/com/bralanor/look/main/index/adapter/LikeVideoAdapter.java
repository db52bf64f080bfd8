/*
 * Shows recommended-video rows. Each row loads the cover as a bitmap, wraps it in a rounded
 * drawable and sets it as the image view's background. The title fills both text views. A tap goes
 * to the OnItemClick given at construction: onVRClick when the item reports isVr, onVideoClick
 * otherwise.
 */
package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bralanor.library.util.PhotoUtil;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.listener.OnItemClick;

import java.util.List;

/**
 * 为你推荐
 */
public class LikeVideoAdapter extends CommonAdapter<VideoItemData> {

    /**
     * This may be null, and clicks are then ignored.
     */
    private OnItemClick mClick;

    public LikeVideoAdapter(Context context, List<VideoItemData> datas, OnItemClick click) {
        super(context, R.layout.item_rec_video, datas);
        this.mClick = click;
    }

    @Override
    public void convert(ViewHolder holder, int position, final VideoItemData videoItemData) {
        final ImageView imageView = holder.getView(R.id.iv_hot_recommend);
        // Clearing the background first stops a recycled row from showing the previous cover while
        // the new one loads.
        imageView.setBackground(null);
        Glide.with(mContext)
                .asBitmap()
                .load(videoItemData.cover)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        // setCornerRadius is called after setCircular, so VIDEO_COVER_RADIUS is
                        // the last corner setting applied to the drawable.
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(PhotoUtil.VIDEO_COVER_RADIUS);
                        // The cover is drawn as the background, which is why the background, not
                        // the image, is cleared above.
                        imageView.setBackground(circularBitmapDrawable);
                    }
                });
        // The same title string goes into both the content and the title text views.
        holder.setText(R.id.tv_content_hot_recommend, videoItemData.title)
                .setText(R.id.tv_title_hot_recommend, videoItemData.title);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoItemData.isVr()) {
                    if (mClick != null) mClick.onVRClick(videoItemData);
                } else {
                    if (mClick != null) mClick.onVideoClick(videoItemData);
                }
            }
        });
    }
}
