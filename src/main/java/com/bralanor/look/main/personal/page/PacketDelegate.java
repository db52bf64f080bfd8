/*
 * Shows the user's wallet screen: a balance read from the wallets endpoint, and a paged list of
 * wallet records loaded in pages of 10 into a RecyclerView, with SwipeToLoadLayout's load-more
 * asking for the next page. mOffset holds how many records the adapter already has and is sent as
 * the offset of the next request. Each payment-result event on EventBus resets it to 0, so the
 * next response replaces the list instead of extending it. The fragment registers with EventBus in
 * onBindView and unregisters in onDestroy.
 */
package com.bralanor.look.main.personal.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.ConfirmCode;
import com.bralanor.look.eventbus.WXPayResult;
import com.bralanor.look.main.personal.adapter.MyPacketAdapter;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.PacketData;
import com.bralanor.look.main.personal.entity.PacketListData;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PacketDelegate extends LatteDelegate implements OnLoadMoreListener {
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_remain_num)
    TextView mTvRemain;
    @BindView(R.id.tv_nodata)
    TextView mTvNoData;
    /**
     * Offset sent with the next page request; kept equal to the adapter's item count after each
     * successful load, and 0 means the next response rebuilds the list from the start.
     */
    private int mOffset;
    /**
     * Created by the first non-null list response and reused afterwards, so a null adapter also
     * marks that nothing has been shown yet.
     */
    private MyPacketAdapter mAdapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_packet;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Registration comes before the two requests below, so a payment event can reach the three
        // subscriber methods while the first loads are still in flight.
        EventBus.getDefault().register(this);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("我的钱包");
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        getRemainMoney();
        getPacketRecords();
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
    }

    private void getPacketRecords() {
        RetrofitClient.getInstance().create(MyApi.class)
                .getWalletLog(PersonalInfo.get().id, mOffset, 10)
                .enqueue(new Callback<List<PacketListData>>() {
                    @Override
                    public void onResponse(Call<List<PacketListData>> call, Response<List<PacketListData>> response) {
                        // Ends the load-more indicator before any early return, so an error
                        // response does not leave it spinning.
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // When this helper returns true, it has already handled the error
                        // response, and nothing else in this callback runs.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<PacketListData> datas = response.body();
                        // A null body, or an empty first page, swaps the list for the no-data
                        // view; an empty later page falls through so initPacketList can report the
                        // end of the list instead.
                        if (datas == null || (datas.size() == 0 && mOffset == 0)) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            // Tapping the no-data text shows the list again and repeats the
                            // request with the same mOffset.
                            mTvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTvNoData.setVisibility(View.GONE);
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    getPacketRecords();
                                }
                            });
                            return;
                        }
                        mTvNoData.setVisibility(View.GONE);
                        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                        initPacketList(datas);
                    }

                    @Override
                    public void onFailure(Call<List<PacketListData>> call, Throwable t) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Example: the first page brings 10 items, so mOffset becomes 10 and load-more asks from
     * offset 10; if that page brings 4, it is appended and mOffset becomes 14.
     */
    private void initPacketList(List<PacketListData> data) {
        if (data == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }

        if (mAdapter == null) {
            mAdapter = new MyPacketAdapter(_mActivity, data);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecyclerView.setAdapter(mAdapter);
            mOffset = mAdapter.getItemCount();
        } else {
            // Offset 0 with an existing adapter only happens after a payment event reset it, so
            // every existing row is replaced.
            if (mOffset == 0) {
                mAdapter.refreshAllDatas(data);
                mOffset = mAdapter.getItemCount();
            } else {
                // An empty later page leaves mOffset unchanged, so the next load-more asks for the
                // same offset again.
                if (data.size() == 0) {
                    ToastUtils.showLong(R.string.add_finish);
                    return;
                }
                mAdapter.addDatas(data);
                mOffset = mAdapter.getItemCount();
            }
        }
    }

    private void getRemainMoney() {
        RetrofitClient.getInstance().create(MyApi.class)
                .getWallets(PersonalInfo.get().id)
                .enqueue(new Callback<PacketData>() {
                    @Override
                    public void onResponse(Call<PacketData> call, Response<PacketData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        // Concatenating with an empty string makes a String, so the CharSequence
                        // overload of setText is used. There is no null check on the body here,
                        // unlike getPacketRecords.
                        mTvRemain.setText(response.body().money + "");
                    }

                    @Override
                    public void onFailure(Call<PacketData> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });

    }

    @Override
    public void onLoadMore() {
        getPacketRecords();
    }

    @OnClick(R.id.iv_start)
    public void onBackClick() {
        pop();
    }

    @OnClick(R.id.tv_charge)
    public void onChargeClick() {
        PageRouter.charge(this, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onBindView, so events stop reaching this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each payment result reloads the balance and the records from the first page.
     */
    @Subscribe
    public void onWxPaySuccess(WXPayResult event) {
        getRemainMoney();
        mOffset = 0;
        getPacketRecords();
    }

    @Subscribe
    public void paySuccess(ConfirmCode code) {
        getRemainMoney();
        mOffset = 0;
        getPacketRecords();
    }

    @Subscribe
    public void onZhiFuBaoPaySuccess(ZhiFuBapPaySuccess event) {
        getRemainMoney();
        mOffset = 0;
        getPacketRecords();
    }

    /**
     * Arguments are an empty Bundle; nothing here reads them back.
     */
    public static PacketDelegate newInstance() {
        Bundle args = new Bundle();
        PacketDelegate fragment = new PacketDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
