/*
 * Binds each address entry to an item_address row: the recipient name followed by a masked phone
 * number, the full address, a default marker, and an edit icon whose taps go to the callback set
 * by setClick. The callback is read only when a tap happens, so it can be set or replaced after
 * rows are bound.
 */
package com.bralanor.look.main.shop.adapter;

import android.content.Context;
import android.view.View;

import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.main.shop.entity.AddressData;

import java.util.List;

public class AddressAdapter extends CommonAdapter<AddressData> {
    public interface OnEditClick {
        void click(AddressData addressData);
    }

    private OnEditClick mClick;

    public void setClick(OnEditClick click) {
        mClick = click;
    }

    public AddressAdapter(Context context, List<AddressData> data) {
        super(context, R.layout.item_address, data);
    }

    @Override
    public void convert(ViewHolder holder, int position, final AddressData addressData) {
        String showPhone;
        String phone = addressData.phone;
        // Numbers of 11 or more characters keep their first two and last four, so 12345678901
        // becomes 12****8901. Lengths 7 to 10 keep their first one and last three, so 1234567
        // becomes 1****567. Shorter numbers show unchanged.
        if (phone.length() >= 11) {
            showPhone = phone.substring(0, 2) + "****" + phone.substring(phone.length() - 4);
        } else if (phone.length() >= 7) {
            showPhone = phone.substring(0, 1) + "****" + phone.substring(phone.length() - 3);
        } else {
            showPhone = phone;
        }
        holder.setText(R.id.tv_name_and_phone, addressData.name + " " + showPhone).setText(R.id.tv_address, addressData.getAddressDetail());
        holder.setVisible(R.id.tv_default_address,addressData.isDefault());
        holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps on the edit icon do nothing.
                if (mClick != null) {
                    mClick.click(addressData);
                }
            }
        });
    }
}
