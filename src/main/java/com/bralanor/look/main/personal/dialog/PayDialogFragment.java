/*
 * Lets the user pick a payment method. On the pay button it asks the server for what that method
 * needs: an Alipay order string, a WeChat prepay order, or a wallet charge that completes at once.
 * Alipay runs on a worker thread and reports back on the main thread. WeChat answers later through
 * a WXPayResult event, which mWaitingWx matches. Each of these paths ends in finish, which hides
 * the loader that pay showed. The fragment stays on the EventBus from onCreate to onDestroy so the
 * WeChat answer can reach it.
 */
package com.bralanor.look.main.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.dialog.BasicBottomDialogFragment;
import com.bralanor.look.entity.WXPrepayData;
import com.bralanor.look.eventbus.PayDialogEvent;
import com.bralanor.look.eventbus.WXPayResult;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.PacketPaySuccess;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.main.shop.entity.AliPrepayData;
import com.bralanor.look.main.shop.entity.PayResult;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.ShareHelper;
import com.bralanor.look.utils.WXUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays an unpaid order again, by Alipay, WeChat or the Look wallet, through the same prepay and
 * wallet calls as checkout. The outcome is posted as a PayDialogEvent and the dialog closes.
 */
public class PayDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "PayDialogFragment";
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    private static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";
    /**
     * These codes exist only inside this dialog. mPayMethod holds one of them and starts as
     * Alipay.
     */
    private static final int PAY_ALI = 1;
    private static final int PAY_WX = 2;
    private static final int PAY_PACKET = 3;

    /**
     * Read from the arguments in onCreate, and left at 0 when there are no arguments.
     */
    private long mOrderId;
    private int mOrderType;
    private int mPayMethod = PAY_ALI;
    /** True while a WeChat payment is out, so that only its answer is taken. */
    private boolean mWaitingWx;
    private ImageView mIvZhiFuBao;
    private ImageView mIvWeiXin;
    private ImageView mIvLook;

    public static PayDialogFragment instance(long orderId, int orderType) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_ORDER_TYPE, orderType);
        PayDialogFragment fragment = new PayDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderId = getArguments().getLong(KEY_ORDER_ID);
            mOrderType = getArguments().getInt(KEY_ORDER_TYPE);
        }
        // Registered for the fragment's whole life, not the dialog view's, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay, null);
        mIvZhiFuBao = rootView.findViewById(R.id.iv_zhi_fu_bao);
        mIvWeiXin = rootView.findViewById(R.id.iv_wei_xin);
        mIvLook = rootView.findViewById(R.id.iv_look);
        // One listener serves all five views, and onClick tells them apart by id.
        int[] ids = {R.id.fl_zhi_fu_bao_pay, R.id.fl_wei_xin_pay, R.id.fl_look_pay, R.id.btn, R.id.tv_cancel};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Marks the remembered method on the new view, which is Alipay until the user picks
        // another.
        select(mPayMethod);

        return BasicBottomDialogFragment.bottomDialog(getActivity(), rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_zhi_fu_bao_pay:
                select(PAY_ALI);
                break;
            case R.id.fl_wei_xin_pay:
                select(PAY_WX);
                break;
            case R.id.fl_look_pay:
                select(PAY_PACKET);
                break;
            case R.id.btn:
                pay();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one icon ends up selected while payMethod is one of the three codes.
     */
    private void select(int payMethod) {
        mPayMethod = payMethod;
        mIvZhiFuBao.setSelected(payMethod == PAY_ALI);
        mIvWeiXin.setSelected(payMethod == PAY_WX);
        mIvLook.setSelected(payMethod == PAY_PACKET);
    }

    private void pay() {
        // As at checkout, nothing is asked of the server when WeChat can't be opened.
        if (mPayMethod == PAY_WX && !WXUtils.isWeChatAppInstalled(getActivity())) {
            ToastUtils.showShort("未发现微信");
            return;
        }
        // The loader is hidden only in finish. It therefore stays up while the Alipay or WeChat
        // app runs, until their answer arrives.
        LookLoader.show(getActivity());
        MyApi api = RetrofitClient.getInstance().create(MyApi.class);
        if (mPayMethod == PAY_ALI) {
            api.getAliPayPrepay(mOrderId, mOrderType).enqueue(new PayCallback<AliPrepayData>() {
                @Override
                void onBody(AliPrepayData body) {
                    // The result field of the prepay reply is the order string handed to Alipay.
                    aliPay(body.result);
                }
            });
        } else if (mPayMethod == PAY_WX) {
            api.getWxPayPrepay(mOrderId, mOrderType).enqueue(new PayCallback<WXPrepayData>() {
                @Override
                void onBody(WXPrepayData body) {
                    wxPay(body);
                }
            });
        } else {
            // No outside app is involved here: a successful call is the payment itself.
            // PacketPaySuccess is posted for other listeners before the dialog finishes.
            api.pointOrPacketPay(3, PersonalInfo.get().id, mOrderId, mOrderType).enqueue(new PayCallback<Void>() {
                @Override
                void onBody(Void body) {
                    EventBus.getDefault().post(new PacketPaySuccess());
                    finish(PayDialogEvent.PAY_SUCCESS, "支付成功");
                }
            });
        }
    }

    private void aliPay(final String orderInfo) {
        // The activity is captured before the thread starts because PayTask needs it.
        final Activity activity = getActivity();
        final Handler handler = new Handler(Looper.getMainLooper());
        // payV2 blocks until Alipay answers, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A status of "9000" is treated as success. "6001" is reported as a
                        // cancel, and any other status as a failure.
                        String status = new PayResult(result).getResultStatus();
                        if (TextUtils.equals(status, "9000")) {
                            EventBus.getDefault().post(new ZhiFuBapPaySuccess());
                            finish(PayDialogEvent.PAY_SUCCESS, "支付成功");
                        } else {
                            finish(PayDialogEvent.PAY_FAIL, TextUtils.equals(status, "6001") ? "支付取消" : "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void wxPay(WXPrepayData data) {
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.nonceStr = data.noncestr;
        // PayReq takes the timestamp as text, so the long becomes its decimal string.
        req.timeStamp = data.timestamp + "";
        req.packageValue = data.packageX;
        req.sign = data.sign;
        // Set before the request is sent so the answer is accepted whenever it arrives.
        mWaitingWx = true;
        // If the request can't be handed to WeChat, the flag is cleared and the payment fails at
        // once, since no answer will come.
        if (!ShareHelper.sendReq(req)) {
            mWaitingWx = false;
            finish(PayDialogEvent.PAY_FAIL, "支付失败");
        }
    }

    @Subscribe
    public void onWXPayResult(WXPayResult result) {
        // A result that arrives while no request is out, or a repeat after the first, is ignored.
        if (!mWaitingWx) {
            return;
        }
        mWaitingWx = false;
        if (result.mResult == WXPayResult.PAY_SUCCESS) {
            finish(PayDialogEvent.PAY_SUCCESS, "支付成功");
        } else {
            finish(PayDialogEvent.PAY_FAIL, result.mResult == WXPayResult.PAY_CANCEL ? "支付取消" : "支付失败");
        }
    }

    /**
     * Hides the loader, posts the event, then dismisses. The state-loss variant doesn't throw if
     * the answer arrives after the activity has saved its state.
     */
    private void finish(int type, String msg) {
        LookLoader.dismiss();
        EventBus.getDefault().post(new PayDialogEvent(type, msg));
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands a good answer to onBody; an error answer or a failed call ends the payment as failed,
     * with the server's message when it sent one.
     */
    private abstract class PayCallback<T> implements Callback<T> {
        abstract void onBody(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A 2xx answer counts as good. For the wallet call the body is Void and is passed as
            // null.
            if (response.isSuccessful()) {
                onBody(response.body());
                return;
            }
            HttpUtil.ErrorResponse error = HttpUtil.getErrorResponse(response);
            finish(PayDialogEvent.PAY_FAIL, error != null && error.msg != null ? error.msg : "支付失败");
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A network failure shows the generic failure text, since there is no server message.
            finish(PayDialogEvent.PAY_FAIL, "支付失败");
        }
    }
}
