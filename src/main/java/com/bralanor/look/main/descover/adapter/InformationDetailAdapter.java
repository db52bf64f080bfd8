/*
 * Shows comments, one per item_information_detail row: Glide loads the avatar URL into a
 * CircleImageView, which crops it to a circle, and the nickname, the content and the text from
 * getTime fill the text views.
 */
package com.bralanor.look.main.descover.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.descover.entity.CommentData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InformationDetailAdapter extends CommonAdapter<CommentData>{
    public InformationDetailAdapter(Context context, List<CommentData> datas) {
        super(context, R.layout.item_information_detail, datas);
    }

    @Override
    public void convert(ViewHolder holder, int position, CommentData commentData) {
        // The cast requires R.id.iv in this layout to be a CircleImageView; any other view type
        // throws a ClassCastException here.
        CircleImageView avatar = (CircleImageView) holder.getView(R.id.iv);
        Glide.with(mContext).load(commentData.avatar).into(avatar);
        holder.setText(R.id.tv_name,commentData.nickname);
        holder.setText(R.id.tv_comment,commentData.content);
        holder.setText(R.id.tv_time,commentData.getTime());
    }
}
