/*
 * Shows one order's detail screen: it reads the order id and type from its arguments, fetches the
 * detail through MyApi while a LookLoader spinner is up, then fills status, address, goods,
 * prices, timestamps and action buttons in initView. The status number drives which timestamps and
 * buttons appear; 1 offers pay and cancel, 3 offers confirm receipt. Confirming receipt reloads
 * the detail, cancelling closes the screen, and both broadcast an OrderStatusEvent so other
 * screens can refresh; paying only posts a PayEvent. Tapping the order number copies it to the
 * clipboard.
 */
package com.bralanor.look.main.personal.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.OrderStatusEvent;
import com.bralanor.look.eventbus.PayEvent;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.MyOrderDetailData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderDetailDelegate extends LatteDelegate {
    /**
     * Argument keys written by newInstance and read back in onBindView.
     */
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";

    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_status_info)
    TextView mTvStatusInfo;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;

    @BindView(R.id.cl_address)
    ConstraintLayout mClAddress;
    @BindView(R.id.tv_name_and_phone)
    TextView mTvNameAndPhone;
    @BindView(R.id.tv_default_address)
    TextView mTvDefaultAddress;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.iv_my_order)
    ImageView mIvOrder;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvGoodPrice;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNumStr;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPriceStr;
    @BindView(R.id.tv_real_price)
    TextView mTvRealPrice;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_deliver_time)
    TextView mTvDeliverTime;

    @BindView(R.id.cl_btn)
    ConstraintLayout mClBtns;
    @BindView(R.id.btn_1)
    Button mBtnBlue;
    @BindView(R.id.btn_2)
    Button mBtnGray;

    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private long mOrderId;
    private int mOrderType;
    /**
     * Null until the first successful fetch and replaced by each later one; the button listeners
     * are only attached in initView after it is set, and copyOrderNo checks it itself.
     */
    private MyOrderDetailData mMyOrderDetailData;


    @Override
    public Object setLayout() {
        return R.layout.delegate_my_order_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mTvTitle.setText(R.string.order_detail);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);

        // A missing argument reads as 0, and that 0 is then what gets requested.
        mOrderId = getArguments().getLong(KEY_ID, 0);
        mOrderType = getArguments().getInt(KEY_ORDER_TYPE, 0);
        getMyOrderDetail();
    }

    private void getMyOrderDetail() {
        // The loader is dismissed at the end of initView on success, or in onFailure.
        LookLoader.show(_mActivity);
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .getMyOrderDetail(mOrderId, mOrderType)
                .enqueue(new Callback<MyOrderDetailData>() {
                    @Override
                    public void onResponse(Call<MyOrderDetailData> call, Response<MyOrderDetailData> response) {
                        // On an error response nothing is stored and initView does not run.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        mMyOrderDetailData = response.body();
                        initView();
                    }

                    @Override
                    public void onFailure(Call<MyOrderDetailData> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mTvStatus.setText(mMyOrderDetailData.getStatus());
        mTvStatusInfo.setText(mMyOrderDetailData.getStatusInfo());
        mIvStatus.setBackgroundResource(mMyOrderDetailData.getStatusDraId());

        // When the order is not in the normal state the whole address block is hidden; otherwise
        // the recipient is shown and the default-address tag and edit icon are hidden, leaving the
        // address read-only.
        if (!mMyOrderDetailData.isNormal()) {
            //非正常状态
            mClAddress.setVisibility(View.GONE);
        } else {
            //正常状态
            mTvNameAndPhone.setText(mMyOrderDetailData.userName + " " + mMyOrderDetailData.userPhone);
            mTvDefaultAddress.setVisibility(View.GONE);
            mIvEdit.setVisibility(View.GONE);
            mTvAddress.setText(mMyOrderDetailData.getAddress());
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.order_no)
                .fallback(R.drawable.order_no)
                .error(R.drawable.order_no);
        Glide.with(this).load(mMyOrderDetailData.goodImg).apply(options).into(mIvOrder);
        mTvName.setText(mMyOrderDetailData.goodName);
        // isPoint selects points pricing; payPoints is a string here and is parsed for the totals
        // below.
        mTvGoodPrice.setText(mMyOrderDetailData.isPoint() ? mMyOrderDetailData.payPoints + "积分" : "¥" + mMyOrderDetailData.goodPrice);
        mTvNum.setText("×" + mMyOrderDetailData.totalNumber);
        mTvTotalNumStr.setText("共" + mMyOrderDetailData.totalNumber + "件商品，合计：");
        if (mMyOrderDetailData.isPoint()) {
            // Integer.parseInt throws NumberFormatException on a non-numeric payPoints; with "30"
            // and totalNumber 2 both the total and the paid row show "60积分".
            mTvTotalPriceStr.setText(Integer.parseInt(mMyOrderDetailData.payPoints) * mMyOrderDetailData.totalNumber + "积分");
            mTvRealPrice.setText(Integer.parseInt(mMyOrderDetailData.payPoints) * mMyOrderDetailData.totalNumber + "积分");
        } else {
            // Cash orders show realMoney in both rows rather than goodPrice times quantity.
            mTvTotalPriceStr.setText("¥" + mMyOrderDetailData.realMoney);
            mTvRealPrice.setText("¥" + mMyOrderDetailData.realMoney);
        }
        mTvOrderNum.setText("订单编号：" + mMyOrderDetailData.num);
        mTvCreateTime.setText("创建时间：" + mMyOrderDetailData.getCreateTime());
        // Timestamps follow the status: 1 shows neither, 2 shows payment, 3 and 4 show payment and
        // shipping; any other status leaves both rows as the layout defines them.
        switch (mMyOrderDetailData.status) {
            case 1: {
                mTvPayTime.setVisibility(View.GONE);
                mTvDeliverTime.setVisibility(View.GONE);
            }
            break;
            case 2: {
                mTvPayTime.setText("付款时间：" + mMyOrderDetailData.getPayTime());
                mTvDeliverTime.setVisibility(View.GONE);
            }
            break;
            case 3:
            case 4: {
                mTvPayTime.setText("付款时间：" + mMyOrderDetailData.getPayTime());
                mTvDeliverTime.setText("发货时间：" + mMyOrderDetailData.getShipTime());
            }
            break;
            default:
        }

        // Status 1 offers pay and cancel, 3 offers confirm receipt; any other status hides the
        // whole button bar.
        switch (mMyOrderDetailData.status) {
            case 1: {
                mBtnBlue.setVisibility(View.VISIBLE);
                mBtnBlue.setText("立即支付");
                mBtnBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is only requested through PayEvent; this screen is not refreshed
                        // by it.
                        EventBus.getDefault().post(new PayEvent(mMyOrderDetailData.id, mMyOrderDetailData.orderType));
                    }
                });

                mBtnGray.setVisibility(View.VISIBLE);
                mBtnGray.setText("取消订单");
                mBtnGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder();
                    }
                });
            }
            break;
            case 3: {
                mBtnBlue.setVisibility(View.VISIBLE);
                mBtnBlue.setText("确认收货");
                mBtnBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receipt();
                    }
                });
                mBtnGray.setVisibility(View.GONE);
            }
            break;
            default: {
                mClBtns.setVisibility(View.GONE);
            }
            break;
        }

        // Dismissed only after every view is filled, so the spinner covers the whole rebuild.
        LookLoader.dismiss();
    }

    /**
     * Handles the back arrow and the order-number text; both clicks arrive through the view
     * binding.
     */
    @OnClick({R.id.iv_start, R.id.tv_order_num})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start: {
                pop();
            }
            break;
            case R.id.tv_order_num: {
                //复制
                copyOrderNo();
            }
            break;
            default:
        }
    }


    /**
     * After confirmation it notifies other screens through OrderStatusEvent and re-fetches the
     * detail so this screen shows the new status; the call takes id, user id, then orderType.
     */
    private void receipt() {
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .receipt(mMyOrderDetailData.id, PersonalInfo.get().id, mMyOrderDetailData.orderType)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        //刷新
                        EventBus.getDefault().post(new OrderStatusEvent(OrderStatusEvent.REVEIVED_SUCCESS));
                        getMyOrderDetail();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Deletion takes orderType before id; on success the event lets list screens refresh and pop()
     * closes this detail, whose order was just deleted.
     */
    private void deleteOrder() {
        RetrofitClient.getInstance()
                .create(MyApi.class)
                .deleteOrder(mMyOrderDetailData.orderType, mMyOrderDetailData.id)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        //刷新
                        EventBus.getDefault().post(new OrderStatusEvent(OrderStatusEvent.DELETE_SUCCESS));
                        pop();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    private void copyOrderNo() {
        // Before the detail arrives there is no number to copy.
        if (mMyOrderDetailData == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the order number as plain text; the first argument is only the clip's
        // label.
        ClipData clipData = ClipData.newPlainText("Simple test", mMyOrderDetailData.num);
        cm.setPrimaryClip(clipData);
        ToastUtils.showShort("订单号已复制");
    }


    /**
     * Puts the id and type into the argument bundle that onBindView reads; an instance built any
     * other way requests id 0 and type 0.
     */
    public static MyOrderDetailDelegate newInstance(long orderId, int orderType) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, orderId);
        bundle.putInt(KEY_ORDER_TYPE, orderType);
        MyOrderDetailDelegate myOrderDetailDelegate = new MyOrderDetailDelegate();
        myOrderDetailDelegate.setArguments(bundle);
        return myOrderDetailDelegate;
    }
}
