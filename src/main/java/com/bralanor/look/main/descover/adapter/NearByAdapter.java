/*
 * Lists nearby places from NearByData, showing the name, the distance text and an address built by
 * joining city, area and address with no separator. Tapping the route area opens a
 * MapChooseFragment dialog that receives the current location from MapUtil followed by the place's
 * lat and lng.
 */
package com.bralanor.look.main.descover.adapter;

import android.content.Context;
import android.view.View;

import com.bralanor.library.activities.ProxyActivity;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.descover.entity.NearByData;
import com.bralanor.look.main.dialog.MapChooseFragment;
import com.bralanor.look.utils.MapUtil;

import java.util.List;

public class NearByAdapter extends CommonAdapter<NearByData> {
    public NearByAdapter(Context context, List<NearByData> datas) {
        super(context, R.layout.item_near_by, datas);
    }

    @Override
    public void convert(ViewHolder holder, final int position, final NearByData nearByData) {
        holder.setText(R.id.tv_name,nearByData.name);
        holder.setText(R.id.tv_space,nearByData.getDistance());
        holder.setText(R.id.tv_address,nearByData.city+nearByData.area + nearByData.address);
        holder.setOnClickListener(R.id.fl_route, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current location is read from MapUtil.getAMapLocation twice, once for
                // latitude and once for longitude, and is passed before the place's own
                // coordinates.
                MapChooseFragment fragment = MapChooseFragment.instance(MapUtil.getAMapLocation().getLatitude(),MapUtil.getAMapLocation().getLongitude(),nearByData.lat,nearByData.lng);
                // The cast means the adapter must be built with a ProxyActivity as its context,
                // because the dialog is shown on that activity's support fragment manager under
                // MapChooseFragment.TAG.
                fragment.show(((ProxyActivity)mContext).getSupportFragmentManager(),MapChooseFragment.TAG);
            }
        });
    }
}
