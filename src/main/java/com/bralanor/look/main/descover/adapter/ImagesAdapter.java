/*
 * Shows a list of image URLs, one per item_watch_record row, with Glide loading each URL into
 * R.id.iv through the adapter's mContext.
 */
package com.bralanor.look.main.descover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;

import java.util.List;

public class ImagesAdapter extends CommonAdapter<String>{
    public ImagesAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_watch_record, datas);
    }

    @Override
    public void convert(ViewHolder holder, final int position, final String url) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        // Glide ties the request to mContext, and loading into the same ImageView again replaces
        // any earlier request on it.
        Glide.with(mContext).load(url).into(iv);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
