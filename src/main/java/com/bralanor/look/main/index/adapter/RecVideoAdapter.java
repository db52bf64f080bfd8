/*
 * Shows recommended-video rows, much like LikeVideoAdapter, but with a different image path. Glide
 * first applies a RoundedCorners(20) transform to the cover bitmap. The result is wrapped in a
 * rounded drawable and set as the image, not the background. A tap goes to onVRClick when
 * setVrVideo has been called or the item reports isVr, and to onVideoClick otherwise; a null
 * listener ignores taps.
 */
package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
public class RecVideoAdapter extends CommonAdapter<VideoItemData> {

    private OnItemClick mClick;

    /**
     * This flag can only be switched on, through setVrVideo, and once set it applies to every row.
     */
    private boolean mIsVrVideo;

    public void setVrVideo() {
        mIsVrVideo = true;
    }

    public RecVideoAdapter(Context context, List<VideoItemData> datas, OnItemClick click) {
        super(context, R.layout.item_rec_video, datas);
        this.mClick = click;
    }

    @Override
    public void convert(ViewHolder holder, int position, final VideoItemData videoItemData) {
        final ImageView imageView = holder.getView(R.id.iv_hot_recommend);
        Glide.with(mContext)
                .asBitmap()
                .load(videoItemData.cover)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(PhotoUtil.VIDEO_COVER_RADIUS);
                        // The drawable goes in as the image, so no background reset is needed
                        // here, unlike LikeVideoAdapter.
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.setText(R.id.tv_content_hot_recommend, videoItemData.title)
                .setText(R.id.tv_title_hot_recommend, videoItemData.title);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag set, even an item whose isVr returns false goes to onVRClick;
                // without it, isVr alone decides.
                if (mIsVrVideo || videoItemData.isVr()) {
                    if (mClick != null) mClick.onVRClick(videoItemData);
                } else {
                    if (mClick != null) mClick.onVideoClick(videoItemData);
                }
            }
        });
    }
}
