// Stand-in for the city picker library (com.lljjcoder): init(Context) reads the regions from the
// app's assets/region.json; showCityPicker() shows a dialog with province, city and district wheels
// (NumberPickers) and reports the choice (a bean is null where a list is empty) or the cancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context mContext;
    private List<ProvinceBean> mProvinces = new ArrayList<>();
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
        try (Reader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8")) {
            mProvinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException e) {
            Log.e("CityPickerView", "cannot read assets/region.json; the wheels stay empty", e);
        }
    }

    /** The default configuration (three wheels) is the only one. */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        final NumberPicker province = new NumberPicker(mContext), city = new NumberPicker(mContext),
                district = new NumberPicker(mContext);
        LinearLayout wheels = new LinearLayout(mContext);
        for (NumberPicker p : new NumberPicker[]{province, city, district}) {
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(province, mProvinces);
        fill(city, cities(province));
        fill(district, districts(province, city));
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(city, cities(province));
                fill(district, districts(province, city));
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(district, districts(province, city));
            }
        });
        // The wheels are shown as NumberPickers in an AlertDialog here, while the library shows
        // its own wheel views in a PopupWindow.
        new AlertDialog.Builder(mContext).setView(wheels)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) mListener.onSelected(pick(mProvinces, province),
                                pick(cities(province), city), pick(districts(province, city), district));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mListener != null) mListener.onCancel();
                    }
                })
                .show();
    }

    private List<CityBean> cities(NumberPicker province) {
        ProvinceBean p = pick(mProvinces, province);
        return p == null ? new ArrayList<CityBean>() : p.getCityList();
    }

    private List<DistrictBean> districts(NumberPicker province, NumberPicker city) {
        CityBean c = pick(cities(province), city);
        return c == null ? new ArrayList<DistrictBean>() : c.getCityList();
    }

    private static <T> T pick(List<T> items, NumberPicker picker) {
        return picker.getValue() < items.size() ? items.get(picker.getValue()) : null;
    }

    /** Shows the names of items on the wheel (one blank entry when there are none). */
    private static void fill(NumberPicker picker, List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = items.get(i).toString();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
