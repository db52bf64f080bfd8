/*
 * Fills each item_information row from a NewsData, setting the title, the author after a fixed
 * prefix, the intro and the text from getCreateTime, and loading the image from getFirstImagUrl
 * into R.id.iv with Glide.
 */
package com.bralanor.look.main.descover.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.descover.entity.NewsData;

import java.util.List;

public class InformationAdapter extends CommonAdapter<NewsData> {
    public InformationAdapter(Context context, List<NewsData> datas) {
        super(context, R.layout.item_information, datas);
    }

    @Override
    public void convert(ViewHolder holder, int position, NewsData newsData) {
        holder.setText(R.id.tv_title,newsData.title);
        // The author is joined to a fixed prefix by string concatenation, so a null author shows
        // as the text "null" after the prefix.
        holder.setText(R.id.tv_author,"文/" + newsData.author);
        holder.setText(R.id.tv_des,newsData.intro);
        holder.setText(R.id.tv_time,newsData.getCreateTime());
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        Glide.with(mContext).load(newsData.getFirstImagUrl()).into(iv);
    }
}
