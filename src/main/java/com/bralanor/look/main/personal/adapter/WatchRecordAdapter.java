/*
 * Fills each watch-record row with only its cover image, which Glide loads from the item's cover
 * value into the row's ImageView.
 */
package com.bralanor.look.main.personal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.index.entity.MyViewOrderData;

import java.util.List;

public class WatchRecordAdapter extends CommonAdapter<MyViewOrderData> {

  public WatchRecordAdapter(Context context, List<MyViewOrderData> datas) {
    super(context, R.layout.item_watch_record, datas);
  }

  @Override
  public void convert(ViewHolder holder, final int position, final MyViewOrderData data) {
    ImageView iv = holder.getView(R.id.iv);
    // Glide.with(mContext) ties the load to that context's lifecycle where Glide can track it; no
    // title or other text is bound for this row.
    Glide.with(mContext).load(data.cover).into(iv);
  }
}
