/*
 * Binds each points record to an item_packet row, showing its title, its point value with a points
 * suffix, and the text returned by getTime.
 */
package com.bralanor.look.main.shop.adapter;

import android.content.Context;

import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.shop.entity.PointListData;

import java.util.List;

public class PointAdapter extends CommonAdapter<PointListData> {

    public PointAdapter(Context context, List<PointListData> data) {
        super(context, R.layout.item_packet, data);
    }

    @Override
    public void convert(ViewHolder holder, int position, PointListData pointListData) {
        holder.setText(R.id.tv_name_my_packet, pointListData.title).setText(R.id.tv_num_my_packet, pointListData.point + "积分").setText(R.id.tv_time_my_packet, pointListData.getTime());
    }
}
