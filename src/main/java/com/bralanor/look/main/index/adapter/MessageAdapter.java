package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.MsgCateData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MsgCateData> {

    private OnMessageClick mClick;

    public void setClick(OnMessageClick click) {
        this.mClick = click;
    }

    public MessageAdapter(Context context, List<MsgCateData> datas) {
        super(context, R.layout.item_message, datas);
    }

    @Override
    public void convert(ViewHolder holder, int position, final MsgCateData messageData) {
        // Glide loads into a detached CustomTarget, so a recycled row can still receive an image
        // for an earlier item.
        final CircleImageView civ = (CircleImageView) holder.getView(R.id.civ);
        Glide.with(mContext)
                .load(messageData.logo)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        civ.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        holder.setText(R.id.tv_title, messageData.name)
                .setText(R.id.tv_content, messageData.message)
                .setText(R.id.tv_time, messageData.getTime())
                .setVisible(R.id.view_msg, false);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set through setClick, row clicks do nothing.
                if (mClick != null) mClick.click(messageData);
            }
        });
    }

    public interface OnMessageClick{
        void click(MsgCateData data);
    }
}
