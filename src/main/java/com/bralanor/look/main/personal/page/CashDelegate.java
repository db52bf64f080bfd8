/*
 * Shows the current user's deposit. onBindView sets up the title bar, registers the page with
 * EventBus and requests the deposit list. The response callback stores the record in mDepositData
 * and calls initUI, which either shows the amount or shows an empty state with the refund button
 * greyed out and disabled. The EventBus registration made in onBindView is undone in onDestroy.
 */
package com.bralanor.look.main.personal.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.RefundDialogEvent;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.DepositData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashDelegate extends LatteDelegate {
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cash_num)
    TextView mTvCashNum;
    @BindView(R.id.tv_cash_title)
    TextView mTvCashTitle;
    @BindView(R.id.btn_refund)
    Button mBtnRefund;
    /**
     * Stays null unless a response carries exactly one record; initUI and onRefundDialogClick both
     * branch on it.
     */
    private DepositData mDepositData;

    @Override
    public Object setLayout() {
        return R.layout.delegate_cash;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText(R.string.my_cash);
        // Matched by the unregister in onDestroy, so the @Subscribe method receives events only
        // while the page is alive.
        EventBus.getDefault().register(this);
        getDeposits();
    }

    private void getDeposits() {
        // The request is asynchronous and its result arrives in the callback below; an error
        // response is reported by HttpUtil and returns before initUI runs.
        RetrofitClient.getInstance().create(MyApi.class)
                .getDeposits(PersonalInfo.get().id, 0, 1)
                .enqueue(new Callback<List<DepositData>>() {
                    @Override
                    public void onResponse(Call<List<DepositData>> call, Response<List<DepositData>> response) {
                        List<DepositData> body;
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        body = response.body();
                        // Only a list of exactly one element is accepted; a null body, an empty
                        // list or a longer list leaves mDepositData as it was, which on first load
                        // means initUI shows the empty state.
                        if (body != null && body.size() == 1) {
                            mDepositData = body.get(0);
                        }
                        initUI();
                    }

                    @Override
                    public void onFailure(Call<List<DepositData>> call, Throwable t) {
                        // On a network failure only a toast is shown; initUI is not called, so the
                        // views keep their layout defaults.
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        if (mDepositData == null) {
            // No record: show placeholder text, hide the subtitle and make the refund button grey,
            // disabled and unclickable.
            mTvCashNum.setText("暂无押金");
            mTvCashTitle.setVisibility(View.GONE);
            mBtnRefund.setEnabled(false);
            mBtnRefund.setBackgroundResource(R.drawable.shape_arc_rec_cash_gray_button);
            mBtnRefund.setTextColor(ResourceUtil.getColor(R.color.color999999));

        } else {
            // realMoney is shown as the server sent it, with no formatting.
            mTvCashNum.setText(mDepositData.realMoney);
        }
    }


    @OnClick(R.id.iv_start)
    public void onStartClicked() {
        pop();
    }

    @OnClick(R.id.btn_refund)
    public void onRefundClick() {
    }

    @Subscribe
    public void onRefundDialogClick(RefundDialogEvent event) {
        if (mDepositData == null) {
            return;
        }
    }

    /**
     * The argument bundle is empty; the page reads no arguments.
     */
    public static CashDelegate newInstance() {
        Bundle args = new Bundle();
        CashDelegate fragment = new CashDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
