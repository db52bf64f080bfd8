/*
 * Binds each packet entry's title, amount and time into an item_packet row.
 */
package com.bralanor.look.main.personal.adapter;

import android.content.Context;

import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.personal.entity.PacketListData;

import java.util.List;

public class MyPacketAdapter extends CommonAdapter<PacketListData> {

  public MyPacketAdapter(Context context, List<PacketListData> datas) {
    super(context, R.layout.item_packet, datas);
  }

  @Override
  public void convert(ViewHolder holder, final int position, final PacketListData data) {
    // The amount is concatenated after a space, which turns data.money into text with a leading
    // space, for example 12.5 becomes " 12.5".
    holder.setText(R.id.tv_name_my_packet, data.title)
        .setText(R.id.tv_num_my_packet, " " + data.money)
        .setText(R.id.tv_time_my_packet, data.getTime());
  }
}
