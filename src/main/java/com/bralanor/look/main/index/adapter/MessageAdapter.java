/*
 * Shows message-category rows with a circular logo, a name, the latest message and its time. The
 * unread marker view is hidden in every row. A tap passes the row's MsgCateData to the
 * OnMessageClick given through setClick; until one is set, taps do nothing.
 */
package com.bralanor.look.main.index.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.MsgCateData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MsgCateData> {

    private OnMessageClick mClick;

    /**
     * The listener is read when a tap happens, so setting it after rows are bound still takes
     * effect.
     */
    public void setClick(OnMessageClick click) {
        this.mClick = click;
    }

    public MessageAdapter(Context context, List<MsgCateData> datas) {
        super(context, R.layout.item_message, datas);
    }

    @Override
    public void convert(ViewHolder holder, int position, final MsgCateData messageData) {
        // Glide loads into the view itself, so a recycled row's earlier load is cancelled.
        final CircleImageView civ = holder.getView(R.id.civ);
        Glide.with(mContext)
                .load(messageData.logo)
                .into(civ);
        holder.setText(R.id.tv_title, messageData.name)
                .setText(R.id.tv_content, messageData.message)
                .setText(R.id.tv_time, messageData.getTime())
                .setVisible(R.id.view_msg, false);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) mClick.click(messageData);
            }
        });
    }

    public interface OnMessageClick{
        void click(MsgCateData data);
    }
}
