/*
 * Shows coupon rows with a discount, a name, a validity time and a claim button. Tapping the
 * button sends the logged-in user's id and the coupon id to the getCoupon endpoint. A successful
 * response posts GetCouponSuccess on the default EventBus so other screens can react. An error
 * response or a network failure produces no event.
 */
package com.bralanor.look.main.index.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.eventbus.GetCouponSuccess;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.Coupons;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponsAdapter extends CommonAdapter<Coupons> {
    /**
     * The context must be an Activity, because getCoupon casts mContext to Activity when it
     * handles a response.
     */
    public CouponsAdapter(Context context, List<Coupons> datas) {
        super(context, R.layout.item_coupons, datas);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(ViewHolder holder, int position, final Coupons coupons) {
        TextView discount = holder.getView(R.id.tv_discount);
        TextView name = holder.getView(R.id.tv_name);
        TextView time = holder.getView(R.id.tv_time);
        TextView get= holder.getView(R.id.tv_get);
        // discount is multiplied by 10 and shown with one decimal before 折, so 0.85 becomes
        // "8.5折".
        discount.setText(String.format("%.1f折",coupons.discount*10));
        name.setText(coupons.name);
        time.setText(coupons.getEffectiveTime());
        // The listener is set again on every bind, so a recycled row always claims the coupon it
        // currently shows.
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon(coupons.id);
            }
        });
    }

    private void getCoupon(long id) {
        RetrofitClient.getInstance().create(HomeApi.class)
                .getCoupon(PersonalInfo.get().id, id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // When HttpUtil reports an error response, it handles the message and the
                        // method returns before the success event is posted.
                        if (HttpUtil.showErrorResponseSecondUi((Activity) mContext, response)) return;
                        EventBus.getDefault().post(new GetCouponSuccess());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Transport failures only show the throwable's message as a short toast.
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }
}
