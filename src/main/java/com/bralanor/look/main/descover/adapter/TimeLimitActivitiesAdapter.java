/*
 * Shows activities, one per item_activities_list row: the first image URL is decoded as a bitmap
 * and given rounded corners before it goes into R.id.iv_activities, and the title and the text
 * from getEndTime fill the text views.
 */
package com.bralanor.look.main.descover.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.descover.entity.ActivitiesData;

import java.util.List;

public class TimeLimitActivitiesAdapter extends CommonAdapter<ActivitiesData>{
    public TimeLimitActivitiesAdapter(Context context, List<ActivitiesData> datas) {
        super(context, R.layout.item_activities_list, datas);
    }

    @Override
    public void convert(ViewHolder holder, int position, ActivitiesData activitiesData) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_activities);
        // asBitmap is called before load because it sets the request type that load then fills.
        // The RoundedCorners radius of 20 is in pixels, not dp, so the corners look smaller on
        // denser screens.
        Glide.with(mContext)
                .asBitmap()
                .load(activitiesData.getFirstImagUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(iv);
        holder.setText(R.id.tv_title,activitiesData.title);
        holder.setText(R.id.tv_end_time,activitiesData.getEndTime());
    }
}
