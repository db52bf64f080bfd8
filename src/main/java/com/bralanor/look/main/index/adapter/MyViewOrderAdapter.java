/*
 * Shows watch-history rows: each has the video cover drawn as a rounded background, the title and
 * the watch position text from getWatchPositionStr. Rows have no click handling.
 */
package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bralanor.library.util.PhotoUtil;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.MyViewOrderData;

import java.util.List;

/**
 * 我的观看
 */
public class MyViewOrderAdapter extends CommonAdapter<MyViewOrderData> {
    public MyViewOrderAdapter(Context context, List<MyViewOrderData> datas) {
        super(context, R.layout.item_view_order, datas);
    }

    @Override
    public void convert(ViewHolder holder, int position, MyViewOrderData data) {
        final ImageView imageView = holder.getView(R.id.iv_my_view_order);
        // Clearing the background stops a recycled row from showing the previous cover until the
        // new bitmap arrives.
        imageView.setBackground(null);
        Glide.with(mContext)
                .asBitmap()
                .load(data.cover)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        // Applied after setCircular, this radius is the last corner setting on the
                        // drawable.
                        circularBitmapDrawable.setCornerRadius(PhotoUtil.VIDEO_COVER_RADIUS);
                        // The cover goes into the background, matching the background reset above.
                        imageView.setBackground(circularBitmapDrawable);
                    }
                });
        holder.setText(R.id.tv_name_my_view_order, data.title)
                .setText(R.id.tv_time_my_view_order, data.getWatchPositionStr());
    }
}
