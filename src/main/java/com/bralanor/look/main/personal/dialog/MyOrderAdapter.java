/*
 * Binds each OrderData to one order-list row: number, goods image, name, unit price, quantity,
 * status text and a total, and picks the action buttons from the order's status. Pay taps only
 * post a PayEvent on the default EventBus. Cancel and confirm-receipt taps call MyApi through
 * RetrofitClient and, on success, post an OrderStatusEvent; they never change the adapter's list,
 * so a subscriber has to reload it. Tapping the whole row hands the order id and type to the
 * listener registered with setClick.
 */
package com.bralanor.look.main.personal.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.adapter.CommonAdapter;
import com.bralanor.look.adapter.ViewHolder;
import com.bralanor.look.eventbus.OrderStatusEvent;
import com.bralanor.look.eventbus.PayEvent;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.OrderData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderAdapter extends CommonAdapter<OrderData> {
    public void setClick(OrderDetailClick click) {
        mClick = click;
    }

    /**
     * Row-tap listener; null until setClick is called, and row taps are ignored while it is null.
     */
    private OrderDetailClick mClick;

    /**
     * Rows inflate R.layout.item_order. The network callbacks cast this context to Activity, so it
     * must be an Activity or a finished cancel or confirm call throws ClassCastException.
     */
    public MyOrderAdapter(Context context, List<OrderData> list) {
        super(context, R.layout.item_order, list);
    }

    @Override
    public void convert(ViewHolder holder, int position, OrderData orderData) {
        holder.setText(R.id.tv_order_num, "订单编号:" + orderData.num);
        ImageView imageView = holder.getView(R.id.iv_my_order);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.order_no)
                .fallback(R.drawable.order_no)
                .error(R.drawable.order_no);
        // The order_no drawable is shown while loading, when goodImg is null, and when loading
        // fails.
        Glide.with(mContext).load(orderData.goodImg).apply(options).into(imageView);
        holder.setText(R.id.tv_name, orderData.goodName);
        // A payPoints of 0 marks a cash order and shows the money price; otherwise the unit price
        // is the points count, e.g. payPoints 50 shows "50积分".
        holder.setText(R.id.tv_price, orderData.payPoints == 0 ? "¥" + orderData.goodPrice : orderData.payPoints + "积分");
        holder.setText(R.id.tv_num, "×" + orderData.totalNumber);
        holder.setText(R.id.tv_status, orderData.getStatus());

        //合计
        if (orderData.payPoints == 0) {
            // Cash orders show realMoney as received; it is not multiplied by the quantity.
            holder.setText(R.id.tv_total_num, "共" + orderData.totalNumber + "件商品 合计：")
                    .setText(R.id.tv_total_price, "¥" + orderData.realMoney);

        } else {
            // Points orders multiply per-item points by quantity: payPoints 50 and totalNumber 3
            // show "150积分".
            holder.setText(R.id.tv_total_num, "共" + orderData.totalNumber + "件商品 合计：")
                    .setText(R.id.tv_total_price, (orderData.payPoints * orderData.totalNumber + "积分"));
        }

        Button blueButton = holder.getView(R.id.btn_1);
        Button grayButton = holder.getView(R.id.btn_2);

        // Status 1 offers pay and cancel, 3 offers confirm receipt, anything else hides both
        // buttons; every branch sets the visibility of both buttons, so what shows depends only on
        // this order's status.
        switch (orderData.status) {
            case 1: {
                blueButton.setVisibility(View.VISIBLE);
                blueButton.setText("立即支付");
                blueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only announces the payment request with the order id and type; the
                        // payment itself is left to whoever subscribes to PayEvent.
                        EventBus.getDefault().post(new PayEvent(orderData.id, orderData.orderType));
                    }
                });

                grayButton.setVisibility(View.VISIBLE);
                grayButton.setText("取消订单");
                grayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(orderData);
                    }
                });
            }
            break;
            case 3: {
                blueButton.setVisibility(View.VISIBLE);
                blueButton.setText("确认收货");
                blueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receipt(orderData);
                    }
                });
                grayButton.setVisibility(View.GONE);
            }
            break;
            default: {
                blueButton.setVisibility(View.GONE);
                grayButton.setVisibility(View.GONE);
            }
            break;
        }
        // Set on every bind so the captured orderData is this row's; mClick is read at tap time,
        // so a listener set after binding still receives taps.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.onClick(orderData.id, orderData.orderType);
                }
            }
        });
    }

    /**
     * Cancels the order on the server; this API takes orderType before id.
     */
    private void deleteOrder(OrderData orderData) {
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .deleteOrder(orderData.orderType, orderData.id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // When HttpUtil reports the response as an error, the success event is not
                        // posted.
                        if (HttpUtil.showErrorResponseSecondUi((Activity) mContext, response)) {
                            return;
                        }
                        //刷新
                        EventBus.getDefault().post(new OrderStatusEvent(OrderStatusEvent.DELETE_SUCCESS));
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A transport failure only shows the exception message; no event is posted
                        // and the row stays as it was.
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }


    /**
     * Confirms receipt for the current user from PersonalInfo; this call takes id, then user id,
     * then orderType, unlike deleteOrder.
     */
    private void receipt(OrderData orderData) {
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .receipt(orderData.id, PersonalInfo.get().id, orderData.orderType)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi((Activity) mContext, response)) {
                            return;
                        }
                        //刷新
                        EventBus.getDefault().post(new OrderStatusEvent(OrderStatusEvent.REVEIVED_SUCCESS));
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Receives the id and orderType of the tapped order.
     */
    public interface OrderDetailClick {
        void onClick(long orderId, int orderType);
    }
}
