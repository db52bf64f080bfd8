/*
 * Lets the user top up an amount by Alipay or WeChat Pay and shows the outcome in a confirm
 * dialog. A button click runs charge, which creates a charge order on the server. The order's id
 * goes to payByMoney, which requests a prepay record for the chosen method and hands it to the
 * matching SDK. Alipay results come back from a worker thread through mHandler, and WeChat results
 * arrive as a WXPayResult event. Both end in paySuccess or payFail, which dismiss the loader shown
 * in charge. The delegate stays registered on EventBus from onBindView until onDestroy so it
 * receives those events and the dialog's ConfirmCode.
 */
package com.bralanor.look.main.shop.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.entity.WXPrepayData;
import com.bralanor.look.eventbus.ConfirmCode;
import com.bralanor.look.eventbus.WXPayResult;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.dialog.ConfirmFragment;
import com.bralanor.look.main.shop.entity.AliPrepayData;
import com.bralanor.look.main.shop.entity.ChargeData;
import com.bralanor.look.main.shop.entity.PayResult;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.InputUtil;
import com.bralanor.look.utils.ShareHelper;
import com.bralanor.look.utils.WXUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChargeDelegate extends LatteDelegate {
    /**
     * Argument key for the goods type. onBindView reads it with a default of 0, and newInstance is
     * the shown way of setting it.
     */
    public static final String KEY_GOODS_TYPE = "KEY_GOODS_TYPE";

    //支付宝支付标识
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.iv_start) ImageView mIvStart;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_title_charge) TextView mTvTitleCharge;
    @BindView(R.id.iv_zhi_fu_bao) ImageView mIvZhiFuBao;
    @BindView(R.id.iv_wei_xin) ImageView mIvWeiXin;

    @BindView(R.id.et_charge_num) EditText mEtChargeNum;

    /**
     * Possible values of mPayMethod; changPayMethod keeps the two icon selections in step with it.
     */
    private final int PAY_ALI = 1;
    private final int PAY_WX = 2;

    /**
     * Read once from the arguments. A value of 60 changes the amount label, and 50 versus any
     * other value decides the first argument that charge sends.
     */
    private int mGoodsType;

    /**
     * Starts as PAY_WX, matching the WeChat icon that onBindView selects.
     */
    private int mPayMethod = PAY_WX; //2 微信

    @Override
    public Object setLayout() {
        return R.layout.delegate_charge;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mTvTitle.setText("充值");
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        // changPayMethod returns early when the type is unchanged, and mPayMethod already holds
        // PAY_WX. The next call therefore does nothing, so the icon is selected here directly.
        mIvWeiXin.setSelected(true);
        changPayMethod(PAY_WX);
        mPayMethod = PAY_WX;

        EventBus.getDefault().register(this);

        // getArguments is used without a null check, so the delegate needs an arguments bundle;
        // newInstance always supplies one.
        mGoodsType = getArguments().getInt(KEY_GOODS_TYPE, 0);
        if (mGoodsType == 60) {
            mTvTitleCharge.setText("充值金额(充值可以获取积分 1：100)");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onBindView, so payment and dialog events stop reaching
        // this delegate once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The early return skips view updates when the type has not changed. Otherwise exactly one of
     * the two icons ends up selected.
     */
    private void changPayMethod(int payType) {
        if (mPayMethod == payType) {
            return;
        }

        mPayMethod = payType;

        mIvZhiFuBao.setSelected(payType == PAY_ALI);
        mIvWeiXin.setSelected(payType == PAY_WX);
    }

    @OnClick({
            R.id.iv_start,
            R.id.fl_zhi_fu_bao_pay,
            R.id.iv_zhi_fu_bao,
            R.id.fl_wei_xin_pay,
            R.id.iv_wei_xin,
            R.id.btn
    })
    public void onViewClicked(View view) {
        // Hides the keyboard on every handled click, including taps that only switch the payment
        // method.
        InputUtil.hideSoftInput(_mActivity, mEtChargeNum);

        switch (view.getId()) {

            case R.id.iv_zhi_fu_bao:
            case R.id.fl_zhi_fu_bao_pay:
                changPayMethod(PAY_ALI);
                break;

            case R.id.iv_wei_xin:
            case R.id.fl_wei_xin_pay:
                changPayMethod(PAY_WX);
                break;

            case R.id.iv_start:
                pop();
                break;

            case R.id.btn:
                charge();
                break;
        }
    }

    /**
     * An empty amount is rejected first, then WeChat Pay is rejected if the app is missing. In
     * either case no server order is created. The amount text is sent as typed; only emptiness is
     * checked here.
     */
    private void charge() {
        if (TextUtils.isEmpty(mEtChargeNum.getText())) {
            ToastUtils.showLong("请输入充值金额");
            return;
        }

        if (mPayMethod == PAY_WX && !WXUtils.isWeChatAppInstalled(_mActivity)) {
            ToastUtils.showShort("未发现微信");
            return;
        }

        String chargeNum = mEtChargeNum.getText().toString();

        // The loader stays visible across the order and prepay requests. It is dismissed by an
        // onFailure callback, paySuccess or payFail.
        LookLoader.show(_mActivity);
        // Goods type 50 sends 3 as the first argument and any other type sends 4; for example,
        // type 60 sends 4.
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .charge(mGoodsType == 50 ? 3 : 4, PersonalInfo.get().id, chargeNum)
                .enqueue(new Callback<ChargeData>() {
                    @Override
                    public void onResponse(Call<ChargeData> call, Response<ChargeData> response) {
                        // A true result from HttpUtil.showErrorResponseSecondUi ends the flow
                        // before the body is read.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        ChargeData data = response.body();
                        // The new charge id becomes the trade number for the prepay request.
                        payByMoney(data.id);
                    }

                    @Override
                    public void onFailure(Call<ChargeData> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * Dispatches on the method selected when the order response arrives, not when the button was
     * clicked.
     */
    private void payByMoney(long outTradeNo) {
        switch (mPayMethod) {
            case PAY_ALI:
                getAliPrepay(outTradeNo);
                break;

            case PAY_WX:
                getWXPrepay(outTradeNo);
                break;
        }
    }

    /**
     * The result field of the server's Alipay prepay response is passed unchanged to aliPay as the
     * order string.
     */
    private void getAliPrepay(long outTradeNo) {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .getAliPayPrepay(outTradeNo, 2)
                .enqueue(new Callback<AliPrepayData>() {
                    @Override
                    public void onResponse(Call<AliPrepayData> call, Response<AliPrepayData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        AliPrepayData data = response.body();
                        aliPay(data.result);
                    }

                    @Override
                    public void onFailure(Call<AliPrepayData> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Follows the same request pattern as getAliPrepay, but forwards the whole WeChat prepay
     * record to wxPay.
     */
    private void getWXPrepay(long outTradeNo) {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .getWxPayPrepay(outTradeNo, 2)
                .enqueue(new Callback<WXPrepayData>() {
                    @Override
                    public void onResponse(Call<WXPrepayData> call, Response<WXPrepayData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }

                        WXPrepayData data = response.body();
                        wxPay(data);
                    }

                    @Override
                    public void onFailure(Call<WXPrepayData> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq and sends it. The outcome is not
     * returned here; it arrives later as a WXPayResult event handled by onWxPaySuccess.
     */
    private void wxPay(WXPrepayData prepayData) {
        /* 微信支付 */
        PayReq payReq = new PayReq();
        payReq.appId = prepayData.appid;
        payReq.partnerId = prepayData.partnerid;
        payReq.prepayId = prepayData.prepayid;
        payReq.nonceStr = prepayData.noncestr;
        // PayReq holds the timestamp as a string, so string concatenation converts the numeric
        // field.
        payReq.timeStamp = prepayData.timestamp + "";
        payReq.packageValue = prepayData.packageX;
        payReq.sign = prepayData.sign;
        payReq.packageValue = prepayData.packageX;

        ShareHelper.sendReq(payReq);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow finishes. It therefore runs on a new thread and
     * posts its result map to mHandler instead of touching views itself.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread alipayThread = new Thread(payRunnable);
        alipayThread.start();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that
     * constructed this delegate; this is how the Alipay result gets back from the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A ZhiFuBapPaySuccess event is posted for other subscribers before the
                        // success dialog is shown.
                        EventBus.getDefault().post(new ZhiFuBapPaySuccess());
                        paySuccess();
                    } else {
                        payFail("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void onBackClick() {
        pop();
    }

    /**
     * Maps the WeChat result code: 0 leads to paySuccess, while 1 and 2 lead to payFail with
     * different messages. Any other value does nothing and leaves the loader shown.
     */
    @Subscribe
    public void onWxPaySuccess(WXPayResult result) {
        switch (result.mResult) {
            case 0:
                paySuccess();
                break;

            case 1:
                payFail("支付取消");
                break;

            case 2:
                payFail("支付失败");
                break;
        }
    }

    /**
     * Passes code 1 to the dialog, the value onConfirmClick checks before popping; payFail passes
     * 2 instead.
     */
    private void paySuccess() {
        LookLoader.dismiss();
        ConfirmFragment
                .getInstance("支付成功", 1)
                .showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    private void payFail(String reason) {
        LookLoader.dismiss();
        ConfirmFragment
                .getInstance(reason, 2)
                .showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    /**
     * Only code 1 closes this page. Other codes, such as the 2 used by payFail, leave it open for
     * another attempt.
     */
    @Subscribe
    public void onConfirmClick(ConfirmCode code) {
        if (code.mCode == 1) {
            pop();
        }
    }

    /**
     * Stores goodsType under KEY_GOODS_TYPE, which gives onBindView the arguments bundle it reads.
     */
    public static ChargeDelegate newInstance(int goodsType) {
        Bundle args = new Bundle();
        args.putInt(KEY_GOODS_TYPE, goodsType);
        ChargeDelegate fragment = new ChargeDelegate();
        fragment.setArguments(args);
        return fragment;
    }

}
