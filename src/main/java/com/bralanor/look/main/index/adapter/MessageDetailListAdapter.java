/*
 * Lists the messages of one conversation. Every row shows the same avatar, the message time, title
 * and content. A dot is shown when the message is not read.
 */
package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.MsgData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageDetailListAdapter extends CommonAdapter<MsgData> {
    /**
     * This single URL is shared by all rows, not taken from each MsgData.
     */
    private String mImageUrl;

    public MessageDetailListAdapter(Context context, List<MsgData> datas) {
        super(context, R.layout.item_message_detail_list, datas);
    }

    /**
     * Only stores the URL; call it before binding rows, since every row
     * loads this one avatar.
     */
    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    @Override
    public void convert(ViewHolder holder, int position, MsgData data) {
        final CircleImageView civ = holder.getView(R.id.civ);
        // A null URL until setImageUrl runs means no avatar is loaded.
        Glide.with(mContext)
                .load(mImageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        civ.setImageDrawable(resource);
                    }
                });
        holder.setText(R.id.tv_time, data.getTime())
                .setText(R.id.tv_name, data.title)
                .setText(R.id.tv_content, data.content)
                .setVisible(R.id.view_msg, !data.isRead());
    }
}
